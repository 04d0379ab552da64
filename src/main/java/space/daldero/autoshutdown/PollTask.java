/*
 * Watches the nearest time in the "shutdowns" list and drives the shutdown sequence. Before that
 * time it sends a warning when the minute count matches a "warnings" entry. At one minute away it
 * sets a flag that silences later runs and schedules the final broadcasts and a ShutdownTask. The
 * flag and the last-seen minute live on the instance, so the same instance must run each time, as
 * Main's repeating timer does.
 */
package space.daldero.autoshutdown;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PollTask extends BukkitRunnable
{
    private final JavaPlugin plugin;
    private boolean shuttingDown = false;
    /**
     * Starts at -1, which no minute count can equal, so the first run always checks warnings.
     */
    private long last = -1;

    public PollTask(JavaPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void run()
    {
        //Do nothing if server is shutting down
        if (!shuttingDown)
        {
            FileConfiguration config = plugin.getConfig();
            List<String> shutdowns = config.getStringList("shutdowns");

            //Just exit if there aren't any shutdowns
            if (shutdowns.size() > 0)
            {
                //Get next shutdown
                shutdowns.sort((a, b) -> (int) (TimeUtils.MinutesTo(a) - TimeUtils.MinutesTo(b)));

                long minutes = TimeUtils.MinutesTo(shutdowns.get(0));

                // A poll every 10 seconds lands at least once in this window of 60 to 119 seconds
                // left, so every offset below stays non-negative. For example, seconds = 95 sends
                // the first messages at 700 ticks and runs ShutdownTask at 1900.
                if (minutes == 1)
                {
                    shuttingDown = true;

                    long seconds = TimeUtils.SecondsTo(shutdowns.get(0));
                    //Schedule final messages and shutdown
                    new LogTask(config.getString("shutdownmessage"), plugin).runTaskLater(plugin, (seconds - 60) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 60) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 30) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 15) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 10) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 5) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 4) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 3) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 2) * 20);
                    new LogTask(config.getString("countdownmessage"), plugin).runTaskLater(plugin, (seconds - 1) * 20);
                    new ShutdownTask(plugin).runTaskLater(plugin, seconds * 20);
                }
                else if (last != minutes)
                {
                    //Check for warning times
                    last = minutes;
                    // Reached only when the minute count changes, so each warning goes out once
                    // even though several polls fall in the same minute.
                    List<Integer> warnings = config.getIntegerList("warnings");

                    if (warnings.size() > 0)
                    {
                        warnings.sort((a, b) -> b-a);
                        warnings.forEach(w ->
                        {
                            if (w == minutes)
                            {
                                // The warning runs 60 seconds later, when #min# (MinutesTo + 1)
                                // equals the matched value w.
                                new LogTask(config.getString("warningmessage"), plugin).runTaskLater(plugin, 1200);
                            }
                        });
                    }
                }
            }
        }
    }
}
