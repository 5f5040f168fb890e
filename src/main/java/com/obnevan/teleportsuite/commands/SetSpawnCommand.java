/*
 * Stores the sender's current location as the server spawn after the player and
 * teleportsuite.setspawn checks. Arguments are ignored. SpawnCommand reads the same value back
 * from HomeManager.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportSuitePlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetSpawnCommand implements CommandExecutor {

    private final TeleportSuitePlugin plugin;

    public SetSpawnCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("teleportsuite.setspawn")) {
            player.sendMessage(plugin.message("no-permission"));
            return true;
        }

        // Applied at once, with no countdown, unlike /spawn.
        plugin.getHomeManager().setSpawn(player.getLocation());
        player.sendMessage(plugin.message("spawn-set"));
        return true;
    }
}
