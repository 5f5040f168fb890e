package com.obnevan.teleportsuite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Homes per player UUID, and the server spawn, kept in homes.yml in the data folder. The file is read
 * here once and written after every change, so nothing is left to save on disable.
 */
public class HomeManager {

    private final TeleportSuitePlugin plugin;
    private final File file;
    private final YamlConfiguration data;

    public HomeManager(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "homes.yml");
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    /** Null until /setspawn has been run. */
    public Location getSpawn() {
        return read("spawn");
    }

    public void setSpawn(Location location) {
        write("spawn", location);
    }

    public boolean hasHome(UUID uuid, String name) {
        return data.contains(homePath(uuid, name));
    }

    /** Null when the player has no home of that name. */
    public Location getHome(UUID uuid, String name) {
        return read(homePath(uuid, name));
    }

    /** In the order the homes were set; empty for a player with none. */
    public List<String> getHomeNames(UUID uuid) {
        ConfigurationSection homes = data.getConfigurationSection("homes." + uuid);
        return homes == null ? new ArrayList<>() : new ArrayList<>(homes.getKeys(false));
    }

    /**
     * Updating a home the player has always succeeds. A new home succeeds only while the player has
     * fewer than maxHomes homes.
     */
    public boolean setHome(UUID uuid, String name, Location location, int maxHomes) {
        if (!hasHome(uuid, name) && getHomeNames(uuid).size() >= maxHomes) {
            return false;
        }
        write(homePath(uuid, name), location);
        return true;
    }

    /** Says whether there was a home to remove. */
    public boolean deleteHome(UUID uuid, String name) {
        if (!hasHome(uuid, name)) {
            return false;
        }
        data.set(homePath(uuid, name), null);
        save();
        return true;
    }

    private String homePath(UUID uuid, String name) {
        return "homes." + uuid + "." + name;
    }

    private Location read(String path) {
        ConfigurationSection section = data.getConfigurationSection(path);
        if (section == null) {
            return null;
        }
        return new Location(Bukkit.getWorld(section.getString("world")),
                section.getDouble("x"), section.getDouble("y"), section.getDouble("z"),
                (float) section.getDouble("yaw"), (float) section.getDouble("pitch"));
    }

    private void write(String path, Location location) {
        data.set(path + ".world", location.getWorld().getName());
        data.set(path + ".x", location.getX());
        data.set(path + ".y", location.getY());
        data.set(path + ".z", location.getZ());
        data.set(path + ".yaw", location.getYaw());
        data.set(path + ".pitch", location.getPitch());
        save();
    }

    private void save() {
        try {
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save homes.yml: " + e.getMessage());
        }
    }
}
