/*
 * Run by PollTask at the scheduled time. It kicks every online player with the configured kick
 * message, then shuts the server down.
 */
package space.daldero.autoshutdown;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ShutdownTask extends BukkitRunnable
{
    private final JavaPlugin plugin;

    public ShutdownTask(JavaPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void run()
    {
        plugin.getServer().getOnlinePlayers().forEach(p -> p.kickPlayer(plugin.getConfig().getString("kickmessage")));
        plugin.getServer().shutdown();
    }
}
