/*
 * Cancels a player's pending teleport countdown as soon as their position changes, and tells them
 * so only when a countdown was actually stopped.
 */
package com.obnevan.teleportsuite;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class TeleportMoveListener implements Listener {

    private final TeleportSuitePlugin plugin;

    public TeleportMoveListener(TeleportSuitePlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();
        // Turning the head alone changes only yaw and pitch, which doesn't count as moving.
        if (from.getX() == to.getX() && from.getY() == to.getY() && from.getZ() == to.getZ()) {
            return;
        }
        // Any change in x, y or z counts, however small; the message is sent only when cancel
        // reports true, so walking with nothing pending prints nothing.
        if (TeleportCountdown.cancel(event.getPlayer().getUniqueId())) {
            event.getPlayer().sendMessage(plugin.message("teleport-cancelled-move"));
        }
    }
}
