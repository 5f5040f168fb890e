package com.obnevan.teleportsuite;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * At most one countdown task per player UUID. The map is a plain HashMap and relies on being used
 * from the server thread, where runTaskTimer runs its task.
 */
public class TeleportCountdown {

    private static final Map<UUID, BukkitTask> ACTIVE = new HashMap<>();

    private TeleportCountdown() {}

    /**
     * Starts a teleport countdown for the given player. A message is sent every
     * second, and when it reaches zero they get teleported to {@code destination}.
     */
    public static void start(TeleportSuitePlugin plugin, Player player, Location destination,
            String messageKey, String[] placeholders, Runnable onComplete) {
        UUID uuid = player.getUniqueId();
        // If the player already has an active countdown, the latest wins.
        BukkitTask existing = ACTIVE.get(uuid);
        if (existing != null) {
            existing.cancel();
            ACTIVE.remove(uuid);
        }
        // With 0 seconds, the first run teleports straight away and sends no countdown message.
        final int seconds = plugin.getTeleportDelaySeconds(player);

        // Runs on the next tick and then every 20 ticks, which is one second at the normal rate.
        // With seconds = 3 it sends 3, 2 and 1, then teleports on the fourth run.
        BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
            int remaining = seconds;

            @Override
            public void run() {
                // A player who logs off is dropped from ACTIVE without being teleported or getting
                // onComplete.
                if (!player.isOnline()) {
                    stop();
                    return;
                }
                if (remaining <= 0) {
                    // Stopped first, so the entry is already gone while the teleport and
                    // onComplete run.
                    stop();
                    player.teleport(destination);
                    if (onComplete != null) onComplete.run();
                    return;
                }
                // placeholders must not be null. The appended pair fills %seconds% with the value
                // still remaining.
                String[] fullPlaceholders = new String[placeholders.length + 2];
                System.arraycopy(placeholders, 0, fullPlaceholders, 0, placeholders.length);
                fullPlaceholders[placeholders.length] = "%seconds%";
                fullPlaceholders[placeholders.length + 1] = String.valueOf(remaining);
                player.sendMessage(plugin.message(messageKey, fullPlaceholders));
                remaining--;
            }

            private void stop() {
                BukkitTask self = ACTIVE.remove(uuid);
                if (self != null) self.cancel();
            }
        }, 0L, 20L);

        // Stored after scheduling. The first run is a tick later, so the entry is in place before
        // stop() can look for it.
        ACTIVE.put(uuid, task);
    }

    /** Cancels an in-progress countdown for the given player. Returns true if one was active. */
    public static boolean cancel(UUID uuid) {
        BukkitTask task = ACTIVE.remove(uuid);
        if (task != null) {
            task.cancel();
            return true;
        }
        return false;
    }
}
