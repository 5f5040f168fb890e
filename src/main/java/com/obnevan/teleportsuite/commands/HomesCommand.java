/*
 * Shows the sender their home names as one comma-separated line together with their count and
 * their per-player limit. Non-players and players without teleportsuite.homes are refused first.
 * The limit comes from getMaxHomes, so grade overrides show up here.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportSuitePlugin;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HomesCommand implements CommandExecutor {

    private final TeleportSuitePlugin plugin;

    public HomesCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("teleportsuite.homes")) {
            player.sendMessage(plugin.message("no-permission"));
            return true;
        }

        List<String> homes = plugin.getHomeManager().getHomeNames(player.getUniqueId());
        // Computed before the empty check even though only the list message uses it.
        int max = plugin.getMaxHomes(player);

        if (homes.isEmpty()) {
            player.sendMessage(plugin.message("homes-empty"));
            return true;
        }

        // Example: homes ["base", "farm"] with a limit of 5 produce "Your homes (2/5): base,
        // farm", in the order getHomeNames returns.
        String list = String.join(", ", homes);
        player.sendMessage(plugin.message("homes-list",
                "%count%", String.valueOf(homes.size()),
                "%max%", String.valueOf(max),
                "%list%", list));
        return true;
    }
}
