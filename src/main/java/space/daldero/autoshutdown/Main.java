/*
 * Plugin entry point. On enable it writes the default config if none exists and starts a PollTask
 * that checks the shutdown schedule every 200 ticks. It then broadcasts the startup message on the
 * next tick and registers itself for join events. The /when reply and the join greeting both fill
 * their templates against the nearest configured shutdown.
 */
package space.daldero.autoshutdown;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
    @Override
    public void onEnable()
    {
        saveDefaultConfig();
        new PollTask(this).runTaskTimer(this, 200, 200);

        new LogTask(getConfig().getString("startupmessage"), this).runTask(this);

        Bukkit.getPluginManager().registerEvents(this,this);
    }

    @Override
    public void onDisable()
    {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (command.getName().equalsIgnoreCase("when"))
        {
            FileConfiguration config = getConfig();
            sender.sendMessage(TimeUtils.EditText(config.getString("whenmessage"), config));
            return true;
        }
        // Any other command returns false, so Bukkit shows that command's usage text.
        return false;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent evt)
    {
        FileConfiguration config = getConfig();
        evt.getPlayer().sendMessage(TimeUtils.EditText(config.getString("welcomemessage"), config));
    }
}
