// Stand-in for the Paper server's scheduler: runs tasks on a tick clock that the host advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static final class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long dueTick;

        Task(JavaPlugin plugin, Runnable runnable, long dueTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.dueTick = dueTick;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** Runs once, delay ticks from now. */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, currentTick + delay, 0));
    }

    /** Runs delay ticks from now, then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + delay, period));
    }

    public void cancelTasks(JavaPlugin plugin) { tasks.removeIf(t -> t.plugin == plugin); }

    /** One server tick: runs every task that is due, then moves the clock on. */
    public void tick() {
        for (Task task : List.copyOf(tasks)) {
            if (task.dueTick > currentTick || !tasks.contains(task)) continue;
            // A throwing task escapes tick and skips later tasks; Bukkit logs and goes on.
            task.runnable.run();
            if (task.period > 0) task.dueTick += task.period;
            else tasks.remove(task);
        }
        currentTick++;
    }
}
