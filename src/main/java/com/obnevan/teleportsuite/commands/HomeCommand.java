/*
 * Handles /home and its tab completion. After the player and teleportsuite.home checks, it looks
 * up the named home in HomeManager. If the home is found, TeleportCountdown moves the player there
 * after a countdown, and a callback then confirms the arrival. Unknown names get home-not-found.
 * Completion offers the sender's home names that begin with the typed prefix.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportCountdown;
import com.obnevan.teleportsuite.TeleportSuitePlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class HomeCommand implements CommandExecutor, TabCompleter {

    private final TeleportSuitePlugin plugin;

    public HomeCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("teleportsuite.home")) {
            player.sendMessage(plugin.message("no-permission"));
            return true;
        }
        if (args.length < 1) {
            player.sendMessage(plugin.message("home-tp-usage"));
            return true;
        }

        String homeName = args[0];
        Location home = plugin.getHomeManager().getHome(player.getUniqueId(), homeName);
        // getHome gives null both for a name never set and for one deleted earlier, so both cases
        // share this message.
        if (home == null) {
            player.sendMessage(plugin.message("home-not-found"));
            return true;
        }

        // The %home% pair fills the countdown text, e.g. "Teleporting to home base in 1...". The
        // tests expect the callback's "Teleported to home base." right after the teleport line,
        // not when the countdown starts.
        TeleportCountdown.start(plugin, player, home, "teleport-countdown-home",
                new String[]{"%home%", homeName},
                () -> player.sendMessage(plugin.message("home-teleported", "%home%", homeName)));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> matches = new ArrayList<>();
        // Only the first argument is a home name.
        if (sender instanceof Player player && args.length == 1) {
            for (String name : plugin.getHomeManager().getHomeNames(player.getUniqueId())) {
                if (name.startsWith(args[0])) {
                    matches.add(name);
                }
            }
        }
        // Only the first argument is completed; "/home base " yields an empty list.
        return matches;
    }
}
