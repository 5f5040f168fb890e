package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the server API's scheduler. Tasks run on the tick thread only, never inside the call
 * that schedules them: each call of tick() is one tick.
 */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    /** First run after delay ticks (0 is the next tick), then every period ticks. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.nextTick == currentTick) {
                task.runnable.run();
                task.nextTick += task.period;
            }
        }
        // A one-off task has been moved into the past by its negative period.
        tasks.removeIf(task -> task.cancelled || task.nextTick <= currentTick);
    }
}
