/*
 * Handles a player asking another online player to come to them: it checks the sender, permission
 * and target name, then files a TPAHERE request under the target's UUID in the plugin's request
 * manager. Both players are told, and a delayed task removes that same request once the configured
 * timeout passes.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportRequest;
import com.obnevan.teleportsuite.TeleportSuitePlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpaHereCommand implements CommandExecutor {
    private final TeleportSuitePlugin plugin;

    public TpaHereCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern binding gives the player as requester, so the console and other non-player
        // senders stop here.
        if (!(sender instanceof Player requester)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }

        if (!requester.hasPermission("teleportsuite.tpahere")) {
            requester.sendMessage(plugin.message("no-permission"));
            return true;
        }

        if (args.length < 1) {
            requester.sendMessage(plugin.message("tpahere-usage"));
            return true;
        }

        // Only a full-name match finds the target, not a name prefix.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            requester.sendMessage(plugin.message("player-not-found"));
            return true;
        }

        // Players are compared by UUID, not by name.
        if (target.getUniqueId().equals(requester.getUniqueId())) {
            requester.sendMessage(plugin.message("tpa-self"));
            return true;
        }

        // The request holds the requester's UUID and name and is stored under the target.
        TeleportRequest request = new TeleportRequest(requester.getUniqueId(), requester.getName(), TeleportRequest.Type.TPAHERE);
        plugin.getTpaManager().addRequest(target.getUniqueId(), request);

        // One value drives both the time shown to the target and the expiry delay, so they agree;
        // for example, 30 seconds becomes 600 ticks.
        int seconds = plugin.getTpaTimeoutSeconds();
        requester.sendMessage(plugin.message("tpahere-sent", "%player%", target.getName()));
        target.sendMessage(plugin.message("tpahere-received", "%player%", requester.getName(), "%seconds%", String.valueOf(seconds)));

        // Expire this request after the timeout (20 ticks per second) unless it has been replaced
        Bukkit.getScheduler().runTaskLater(plugin, () -> plugin.getTpaManager().removeIfSame(target.getUniqueId(), request), 20L * seconds);
        // Returning true stops Bukkit from showing the command's usage text.
        return true;
    }
}
