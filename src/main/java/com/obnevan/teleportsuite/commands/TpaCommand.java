/*
 * Creates a TPA request from the sender to an online player named in the first argument and stores
 * it under the target's UUID. Both players are told, and a delayed task drops the request if it is
 * still pending when the timeout ends. Every path returns true, so Bukkit never prints the
 * plugin.yml usage text.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportRequest;
import com.obnevan.teleportsuite.TeleportSuitePlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpaCommand implements CommandExecutor {

    private final TeleportSuitePlugin plugin;

    public TpaCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player requester = (Player) sender;
        if (!requester.hasPermission("teleportsuite.tpa")) {
            requester.sendMessage(plugin.message("no-permission"));
            return true;
        }
        if (args.length < 1) {
            requester.sendMessage(plugin.message("tpa-usage"));
            return true;
        }

        // Only players currently online are found; an offline or misspelled name gives
        // player-not-found.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            requester.sendMessage(plugin.message("player-not-found"));
            return true;
        }
        // Compared by UUID, so a player cannot target themselves.
        if (target.getUniqueId().equals(requester.getUniqueId())) {
            requester.sendMessage(plugin.message("tpa-self"));
            return true;
        }

        TeleportRequest request = new TeleportRequest(requester.getUniqueId(), requester.getName(), TeleportRequest.Type.TPA);
        plugin.getTpaManager().addRequest(target.getUniqueId(), request);

        // Read once, so the message and the expiry delay agree even if the config is reloaded in
        // between. The same request instance is handed to the expiry task, so it refers to this
        // request and not to one sent later.
        int seconds = plugin.getTpaTimeoutSeconds();
        requester.sendMessage(plugin.message("tpa-sent", "%player%", target.getName()));
        target.sendMessage(plugin.message("tpa-received",
                "%player%", requester.getName(),
                "%seconds%", String.valueOf(seconds)));

        // If the request is still pending once the timeout has expired, drop it silently.
        Bukkit.getScheduler().runTaskLater(plugin, () ->
                plugin.getTpaManager().removeIfSame(target.getUniqueId(), request), seconds * 20L);
        return true;
    }
}
