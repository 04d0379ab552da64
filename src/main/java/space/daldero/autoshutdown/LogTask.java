/*
 * Scheduled task that fills a configured message template and sends it both to every online player
 * and to the plugin log.
 */
package space.daldero.autoshutdown;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class LogTask extends BukkitRunnable
{
    private final JavaPlugin plugin;
    private final String message;

    public LogTask(String message, JavaPlugin plugin)
    {
        this.plugin = plugin;
        this.message = message;
    }

    @Override
    public void run()
    {
        // The template is expanded when the task runs, not when it was scheduled, so #sec# and
        // #min# show the time left at that moment.
        plugin.getServer().broadcastMessage(TimeUtils.EditText(message, plugin.getConfig()));
        plugin.getLogger().info(TimeUtils.EditText(message, plugin.getConfig()));
    }
}
