/*
 * Scheduled task that, on each run, has the manager update all composter holograms; it keeps no
 * state of its own.
 */
package com.dordera.autocomposter.tasks;

import com.dordera.autocomposter.data.ComposterManager;

import org.bukkit.scheduler.BukkitRunnable;

public class HologramUpdater extends BukkitRunnable {
    private final ComposterManager manager;
    public HologramUpdater(ComposterManager manager) { this.manager = manager; }

    @Override
    public void run() {
        manager.updateAllHolograms();
    }
}
