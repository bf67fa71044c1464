// Stand-in for the Paper API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Ignores the plugin and returns no task, unlike Paper's, which returns a BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) { Bukkit.server.tasks.put(this, new long[] {Bukkit.server.ticks + delay, period}); }
}
