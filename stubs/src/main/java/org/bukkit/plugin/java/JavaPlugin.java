package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the server API's JavaPlugin: a plugin's data folder, its config.yml with the jar's
 * config.yml as defaults, its declared commands and its logger.
 */
public abstract class JavaPlugin implements Plugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private File dataFolder;
    private URLClassLoader loader;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the PluginManager that loads the plugin, before it is enabled. */
    public void init(Server server, String name, File dataFolder, URLClassLoader loader, Iterable<String> commandNames) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.loader = loader;
        commandNames.forEach(command -> commands.put(command, new PluginCommand()));
        logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                System.out.println(record.getLevel() + " [" + name + "] " + record.getMessage());
            }
        };
    }

    public void onEnable() {}

    public void onDisable() {}

    /**
     * Unlike Bukkit's JavaPlugin, which acts only when the state changes, this calls onEnable or
     * onDisable again on every call, even when the plugin is already in that state.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.enabled = true;
            onEnable();
        } else {
            onDisable();
            this.enabled = false;
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Null for a command that plugin.yml doesn't declare. */
    public PluginCommand getCommand(String command) {
        return commands.get(command);
    }

    /** Copies the jar's config.yml into the data folder, unless a file is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            // A plugin whose jar or classes folder has no config.yml gets a NullPointerException
            // here, where Bukkit's saveDefaultConfig throws an IllegalArgumentException.
            try (InputStream in = loader.findResource("config.yml").openStream()) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            URL defaults = loader.findResource("config.yml");
            if (defaults != null) {
                try (Reader reader = new InputStreamReader(defaults.openStream(), StandardCharsets.UTF_8)) {
                    config.setDefaults(YamlConfiguration.loadConfiguration(reader));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }
}
