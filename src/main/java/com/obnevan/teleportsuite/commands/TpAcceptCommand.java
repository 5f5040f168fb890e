/*
 * Accepts the pending request stored under the sender's UUID, removes it, tells both players, and
 * starts a countdown for whichever of them must move. There is no permission check here, unlike
 * /tpa. A TPA request moves the requester to the accepter; a TPAHERE request moves the accepter to
 * the requester.
 */
package com.obnevan.teleportsuite.commands;

import com.obnevan.teleportsuite.TeleportCountdown;
import com.obnevan.teleportsuite.TeleportRequest;
import com.obnevan.teleportsuite.TeleportSuitePlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpAcceptCommand implements CommandExecutor {

    private final TeleportSuitePlugin plugin;

    public TpAcceptCommand(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.message("player-only"));
            return true;
        }
        Player accepter = (Player) sender;

        TeleportRequest request = plugin.getTpaManager().getRequest(accepter.getUniqueId());
        if (request == null) {
            accepter.sendMessage(plugin.message("tpa-none-pending"));
            return true;
        }

        // The request is removed even when the requester has gone offline, so a stale request does
        // not stay pending.
        Player requester = Bukkit.getPlayer(request.getRequesterUuid());
        plugin.getTpaManager().removeRequest(accepter.getUniqueId());

        if (requester == null || !requester.isOnline()) {
            accepter.sendMessage(plugin.message("tpa-requester-offline"));
            return true;
        }

        accepter.sendMessage(plugin.message("tpa-accepted-self", "%player%", requester.getName()));
        requester.sendMessage(plugin.message("tpa-accepted-other", "%player%", accepter.getName()));

        // The destination is taken from getLocation now; if the other player walks away during the
        // countdown, the teleport still goes to this spot. The callback is null, so no message is
        // sent on arrival.
        if (request.getType() == TeleportRequest.Type.TPA) {
            // requester goes to the accepter: the player who has to wait is the requester
            TeleportCountdown.start(plugin, requester, accepter.getLocation(), "teleport-countdown-player",
                    new String[]{"%player%", accepter.getName()}, null);
        } else {
            // TPAHERE: the accepter has to go to the requester
            TeleportCountdown.start(plugin, accepter, requester.getLocation(), "teleport-countdown-player",
                    new String[]{"%player%", requester.getName()}, null);
        }
        return true;
    }
}
