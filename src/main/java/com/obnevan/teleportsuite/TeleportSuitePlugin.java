/*
 * Entry point that wires the teleport commands to shared state and answers config lookups for
 * them. onEnable writes config defaults, creates the home and request managers, binds each command
 * name to its executor and registers the move listener. Executors reach the managers through the
 * getters at command time, so those return null until onEnable has run. Per-player limits come
 * from a grade-keyed config section when GradeBridge reports a grade, otherwise from a flat key
 * with a built-in default. message() finds chat text in config, then in the built-in table, then
 * falls back to the key, fills placeholder pairs and converts & colour codes.
 */
package com.obnevan.teleportsuite;

import com.obnevan.teleportsuite.commands.DelHomeCommand;
import com.obnevan.teleportsuite.commands.HomeCommand;
import com.obnevan.teleportsuite.commands.HomesCommand;
import com.obnevan.teleportsuite.commands.SetHomeCommand;
import com.obnevan.teleportsuite.commands.SetSpawnCommand;
import com.obnevan.teleportsuite.commands.SpawnCommand;
import com.obnevan.teleportsuite.commands.TpAcceptCommand;
import com.obnevan.teleportsuite.commands.TpDenyCommand;
import com.obnevan.teleportsuite.commands.TpaCommand;
import com.obnevan.teleportsuite.commands.TpaHereCommand;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TeleportSuitePlugin extends JavaPlugin {

    private HomeManager homeManager;
    private TpaManager tpaManager;

    /**
     * Built-in texts used when config.yml has no "messages.<key>" entry; each key must match the
     * string the commands pass to message(). Filled once when the class loads and shared by every
     * instance.
     */
    private static final Map<String, String> DEFAULT_MESSAGES = new HashMap<>();

    static {
        // Spawn / home / tpa
        DEFAULT_MESSAGES.put("spawn-set", "&aThe server spawn has been set here.");
        DEFAULT_MESSAGES.put("spawn-teleported", "&aTeleported to spawn.");
        DEFAULT_MESSAGES.put("spawn-not-set", "&cNo spawn has been set by an administrator (/setspawn).");
        DEFAULT_MESSAGES.put("home-set", "&aYour home &e%home% &ahas been set.");
        DEFAULT_MESSAGES.put("home-updated", "&aYour home &e%home% &ahas been updated.");
        DEFAULT_MESSAGES.put("home-teleported", "&aTeleported to home &e%home%&a.");
        DEFAULT_MESSAGES.put("home-not-found", "&cThis home doesn't exist. Use /homes to see the list.");
        DEFAULT_MESSAGES.put("home-limit-reached", "&cYou have reached the limit of &e%max%&c homes. Delete one with /delhome <name>.");
        DEFAULT_MESSAGES.put("home-deleted", "&aThe home &e%home% &ahas been deleted.");
        DEFAULT_MESSAGES.put("home-usage", "&cUsage: /sethome <name>");
        DEFAULT_MESSAGES.put("home-tp-usage", "&cUsage: /home <name>");
        DEFAULT_MESSAGES.put("delhome-usage", "&cUsage: /delhome <name>");
        DEFAULT_MESSAGES.put("homes-list", "&aYour homes (%count%/%max%): &e%list%");
        DEFAULT_MESSAGES.put("homes-empty", "&cYou have no homes. Use /sethome <name> to create one.");
        DEFAULT_MESSAGES.put("no-permission", "&cYou do not have permission to use this command.");
        DEFAULT_MESSAGES.put("player-only", "&cThis command can only be used by players.");
        DEFAULT_MESSAGES.put("player-not-found", "&cThat player is not online.");
        DEFAULT_MESSAGES.put("tpa-usage", "&cUsage: /tpa <player>");
        DEFAULT_MESSAGES.put("tpahere-usage", "&cUsage: /tpahere <player>");
        DEFAULT_MESSAGES.put("tpa-self", "&cYou can't send a teleport request to yourself.");
        DEFAULT_MESSAGES.put("tpa-sent", "&aTeleport request sent to &e%player%&a.");
        // Here %seconds% is the request timeout, filled by TpaCommand, not a countdown value.
        DEFAULT_MESSAGES.put("tpa-received", "&e%player% &awants to teleport to you. Type &e/tpaccept &ato accept or &e/tpdeny &ato deny (expires in &e%seconds%s&a).");
        DEFAULT_MESSAGES.put("tpahere-sent", "&aRequest sent to &e%player% &aasking them to teleport to you.");
        DEFAULT_MESSAGES.put("tpahere-received", "&e%player% &awants you to teleport to them. Type &e/tpaccept &ato accept or &e/tpdeny &ato deny (expires in &e%seconds%s&a).");
        DEFAULT_MESSAGES.put("tpa-none-pending", "&cYou have no pending teleport request.");
        DEFAULT_MESSAGES.put("tpa-requester-offline", "&cThat player is no longer online.");
        DEFAULT_MESSAGES.put("tpa-accepted-self", "&aYou accepted the teleport request from &e%player%&a.");
        DEFAULT_MESSAGES.put("tpa-accepted-other", "&e%player% &aaccepted your teleport request.");
        DEFAULT_MESSAGES.put("tpa-denied-self", "&cYou denied the teleport request from &e%player%&c.");
        DEFAULT_MESSAGES.put("tpa-denied-other", "&e%player% &cdenied your teleport request.");
        // Teleport countdown
        DEFAULT_MESSAGES.put("teleport-countdown-spawn", "&aTeleporting to spawn in &f%seconds%&a...");
        // Countdown texts get "%seconds%" and the remaining count appended by TeleportCountdown
        // after the caller's own pairs, so %home% or %player% must be supplied by the caller.
        DEFAULT_MESSAGES.put("teleport-countdown-home", "&aTeleporting to home &f%home% &ain &f%seconds%&a...");
        DEFAULT_MESSAGES.put("teleport-countdown-player", "&aTeleporting to &f%player% &ain &f%seconds%&a...");
        DEFAULT_MESSAGES.put("teleport-cancelled-move", "&cTeleport cancelled: you moved!");
    }

    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config.yml only when no file exists; copyDefaults
        // plus saveConfig then adds bundled keys missing from an existing file without overwriting
        // values already edited.
        saveDefaultConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Created here before any command can run; executors do not cache these objects at
        // construction.
        homeManager = new HomeManager(this);
        tpaManager = new TpaManager();

        // getCommand returns null for a name not declared in plugin.yml, so a missing declaration
        // makes enabling fail with a NullPointerException at this point.
        getCommand("setspawn").setExecutor(new SetSpawnCommand(this));
        getCommand("spawn").setExecutor(new SpawnCommand(this));

        getCommand("sethome").setExecutor(new SetHomeCommand(this));

        // One instance serves as both executor and tab completer, so HomeCommand has to implement
        // both interfaces.
        HomeCommand homeCommand = new HomeCommand(this);
        getCommand("home").setExecutor(homeCommand);
        getCommand("home").setTabCompleter(homeCommand);

        DelHomeCommand delHomeCommand = new DelHomeCommand(this);
        getCommand("delhome").setExecutor(delHomeCommand);
        getCommand("delhome").setTabCompleter(delHomeCommand);

        getCommand("homes").setExecutor(new HomesCommand(this));

        getCommand("tpa").setExecutor(new TpaCommand(this));
        getCommand("tpahere").setExecutor(new TpaHereCommand(this));
        getCommand("tpaccept").setExecutor(new TpAcceptCommand(this));
        getCommand("tpdeny").setExecutor(new TpDenyCommand(this));

        getServer().getPluginManager().registerEvents(new TeleportMoveListener(this), this);

        getLogger().info("TeleportSuite enabled successfully!");
    }

    @Override
    public void onDisable() {
        getLogger().info("TeleportSuite disabled.");
    }

    public HomeManager getHomeManager() {
        return homeManager;
    }

    public TpaManager getTpaManager() {
        return tpaManager;
    }

    /**
     * Maximum number of homes allowed for a player.
     * Resolved from the key "grade-max-homes.<grade>" in config.yml when GradePlugin
     * is installed, otherwise falls back to "max-homes".
     */
    public int getMaxHomes(Player player) {
        // GradeBridge returns a lowercased name, so keys under grade-max-homes must be lowercase
        // to match. Example: grade "vip" with grade-max-homes.vip: 10 gives 10; grade "member"
        // with no entry, or no GradePlugin at all, falls through to max-homes.
        String grade = GradeBridge.getGradeName(player);
        if (grade != null) {
            ConfigurationSection section = getConfig().getConfigurationSection("grade-max-homes");
            if (section != null && section.contains(grade)) {
                // getInt yields 0 when the entry exists but is not a number.
                return section.getInt(grade);
            }
        }
        // The 5 applies only when max-homes is absent from the config.
        return getConfig().getInt("max-homes", 5);
    }

    /** Seconds a TPA/TPAHERE request stays valid before expiring. */
    public int getTpaTimeoutSeconds() {
        // TpaCommand turns this into ticks at 20 per second, so the default 30 becomes 600 ticks.
        return getConfig().getInt("tpa-timeout-seconds", 30);
    }

    /**
     * Teleport countdown in seconds for a player.
     * Resolved from the key "grade-teleport-delay.<grade>" in config.yml when GradePlugin
     * is installed, otherwise falls back to "teleport-delay-seconds".
     * Returning 0 means teleportation is instant (no countdown).
     */
    public int getTeleportDelaySeconds(Player player) {
        // Same lookup as getMaxHomes, against grade-teleport-delay. A negative value acts like 0,
        // because the countdown teleports as soon as its remaining count is at or below zero.
        String grade = GradeBridge.getGradeName(player);
        if (grade != null) {
            ConfigurationSection section = getConfig().getConfigurationSection("grade-teleport-delay");
            if (section != null && section.contains(grade)) {
                return section.getInt(grade);
            }
        }
        return getConfig().getInt("teleport-delay-seconds", 5);
    }

    /**
     * Chat message (pre-coloured with &) identified by the given key.
     * Supports pairs of placeholders (key, value), e.g. "%home%", "base".
     */
    public String message(String key, String... placeholders) {
        // Lookup order is config "messages.<key>", then the built-in table, then the key itself,
        // so an unknown key shows its own name instead of null.
        String fallback = DEFAULT_MESSAGES.getOrDefault(key, key);
        String msg = getConfig().getString("messages." + key, fallback);
        // Placeholders are read as (token, value) pairs; an odd trailing element is skipped
        // because the loop needs i + 1 inside the array. Example: ("%home%", "base") replaces
        // every "%home%" with "base".
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            msg = msg.replace(placeholders[i], placeholders[i + 1]);
        }
        // Colour translation runs after substitution and turns & codes into the section-sign codes
        // the client renders.
        return ChatColor.translateAlternateColorCodes('&', msg);
    }
}
