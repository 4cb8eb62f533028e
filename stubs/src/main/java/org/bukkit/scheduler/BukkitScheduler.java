// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Counts ticks (20 a second); the clock moves only in run(ticks). A period under 1 runs the task once. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(plugin, task, now + Math.max(delay, 1), period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    public void cancelTasks(JavaPlugin plugin) {
        for (BukkitTask t : tasks) {
            if (t.plugin == plugin) {
                t.cancel();
            }
        }
    }

    public void run(long ticks) {
        for (long i = 0; i < ticks; i++) {
            now++;
            for (BukkitTask t : new ArrayList<>(tasks)) {
                if (!t.cancelled && t.next == now) {
                    t.next += t.period;
                    t.cancelled = t.period < 1;
                    t.task.run();
                }
            }
            tasks.removeIf(t -> t.cancelled);
        }
    }
}
