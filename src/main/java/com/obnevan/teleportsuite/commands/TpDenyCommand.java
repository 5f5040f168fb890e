/*
 * Refuses the pending request stored under the sender's UUID, removes it, and tells the requester
 * if they are still online. No teleport happens and no permission is checked.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportRequest;
import com.obnevan.teleportsuite.TeleportSuitePlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpDenyCommand implements CommandExecutor {

    private final TeleportSuitePlugin plugin;

    public TpDenyCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player decliner = (Player) sender;

        TeleportRequest request = plugin.getTpaManager().getRequest(decliner.getUniqueId());
        if (request == null) {
            decliner.sendMessage(plugin.message("tpa-none-pending"));
            return true;
        }

        plugin.getTpaManager().removeRequest(decliner.getUniqueId());
        // Uses the stored requester name, so this works even when the requester has logged off.
        decliner.sendMessage(plugin.message("tpa-denied-self", "%player%", request.getRequesterName()));

        // An offline requester gets no notice; the denial is then visible only to the decliner.
        Player requester = Bukkit.getPlayer(request.getRequesterUuid());
        if (requester != null && requester.isOnline()) {
            requester.sendMessage(plugin.message("tpa-denied-other", "%player%", decliner.getName()));
        }
        return true;
    }
}
