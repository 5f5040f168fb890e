/*
 * Handles /delhome and its tab completion. The command checks that the sender is a player with
 * teleportsuite.delhome, takes the first argument as the home name, lets HomeManager delete it and
 * reports either home-deleted or home-not-found. Arguments after the name are ignored. Completion
 * offers only the sender's own home names.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportSuitePlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class DelHomeCommand implements CommandExecutor, TabCompleter {

    private final TeleportSuitePlugin plugin;

    public DelHomeCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("teleportsuite.delhome")) {
            player.sendMessage(plugin.message("no-permission"));
            return true;
        }
        // Every branch returns true, so the server never adds the plugin.yml usage line on top of
        // the plugin's own delhome-usage message.
        if (args.length < 1) {
            player.sendMessage(plugin.message("delhome-usage"));
            return true;
        }

        String homeName = args[0];
        // deleteHome returns false when the player has no home of that name.
        if (!plugin.getHomeManager().deleteHome(player.getUniqueId(), homeName)) {
            player.sendMessage(plugin.message("home-not-found"));
            return true;
        }
        // The %home% pair puts the name into the text, e.g. "The home base has been deleted."
        player.sendMessage(plugin.message("home-deleted", "%home%", homeName));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> matches = new ArrayList<>();
        // Only the first argument is a home name.
        if (sender instanceof Player player && args.length == 1) {
            for (String name : plugin.getHomeManager().getHomeNames(player.getUniqueId())) {
                // The prefix match is case-sensitive, so "B" does not offer "base"; an empty first
                // argument matches every home.
                if (name.startsWith(args[0])) {
                    matches.add(name);
                }
            }
        }
        // Non-players, and any argument after the first, get an empty list. For example, "/delhome
        // base " has a second, empty argument, so nothing is offered.
        return matches;
    }
}
