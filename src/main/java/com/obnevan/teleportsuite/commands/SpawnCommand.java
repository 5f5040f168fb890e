/*
 * Sends the player to the stored spawn through TeleportCountdown after the player and permission
 * checks. The arrival message is sent from the completion callback, so it appears only if the
 * countdown finishes.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportCountdown;
import com.obnevan.teleportsuite.TeleportSuitePlugin;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnCommand implements CommandExecutor {

    private final TeleportSuitePlugin plugin;

    public SpawnCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("teleportsuite.spawn")) {
            player.sendMessage(plugin.message("no-permission"));
            return true;
        }

        Location spawn = plugin.getHomeManager().getSpawn();
        // Null means no /setspawn has stored a spawn yet.
        if (spawn == null) {
            player.sendMessage(plugin.message("spawn-not-set"));
            return true;
        }

        // No extra placeholders, since the spawn countdown text only uses %seconds%, which the
        // countdown adds itself. Starting cancels any countdown this player already has running.
        TeleportCountdown.start(plugin, player, spawn, "teleport-countdown-spawn",
                new String[]{}, () -> player.sendMessage(plugin.message("spawn-teleported")));
        return true;
    }
}
