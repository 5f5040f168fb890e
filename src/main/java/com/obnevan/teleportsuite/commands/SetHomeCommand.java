/*
 * Saves the player's current location as a named home after the player, permission and argument
 * checks. It then reports a new home, an overwritten home, or the per-player limit.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportSuitePlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetHomeCommand implements CommandExecutor {

    private final TeleportSuitePlugin plugin;

    public SetHomeCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("teleportsuite.sethome")) {
            player.sendMessage(plugin.message("no-permission"));
            return true;
        }
        if (args.length < 1) {
            player.sendMessage(plugin.message("home-usage"));
            return true;
        }

        // Only the first argument is used; further words are ignored and the name is passed on
        // exactly as typed.
        String homeName = args[0];
        // Read before the save, since setHome may create the home and the answer would no longer
        // tell a new home from an overwrite.
        boolean alreadyExists = plugin.getHomeManager().hasHome(player.getUniqueId(), homeName);
        int maxHomes = plugin.getMaxHomes(player);

        // The per-player limit is handed to setHome; a false result is reported as the limit
        // message carrying the same number.
        boolean success = plugin.getHomeManager()
                .setHome(player.getUniqueId(), homeName, player.getLocation(), maxHomes);

        if (!success) {
            player.sendMessage(plugin.message("home-limit-reached", "%max%", String.valueOf(maxHomes)));
            return true;
        }
        if (alreadyExists) {
            player.sendMessage(plugin.message("home-updated", "%home%", homeName));
        } else {
            player.sendMessage(plugin.message("home-set", "%home%", homeName));
        }
        return true;
    }
}
