// Stand-in for the Paper API: a task that schedules itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        // No double-scheduling check.
        Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }
}
