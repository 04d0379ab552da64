// Stand-in for the Bukkit scheduler's task: the server's tick loop runs it.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
    public void runTask(JavaPlugin plugin)
    {
        runTaskLater(plugin, 1);
    }

    public void runTaskLater(JavaPlugin plugin, long delay)
    {
        runTaskTimer(plugin, delay, 0);
    }

    /** Runs after delay ticks, then every period ticks; a period of 0 runs it once. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period)
    {
        plugin.getServer().schedule(this, delay, period);
    }
}
