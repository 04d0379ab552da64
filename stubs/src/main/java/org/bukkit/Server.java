// Stand-in for the Bukkit server: runs one plug-in's tasks at 20 ticks a second and its console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
    private record Task(Runnable job, long due, long period)
    {
    }

    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> players = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Queue<String> console = new ConcurrentLinkedQueue<>();
    private final Map<String, Object> commands;
    private final JavaPlugin plugin;
    private long tick;
    private boolean running = true;

    /** Starts in the working folder with the plug-in's jar or classes folder. */
    public static void main(String[] args) throws Exception
    {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("."), new File(args[0]));
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines()
            .forEach(server.console::add));
        reader.setDaemon(true);
        reader.start();
        for (long next = System.currentTimeMillis(); server.running; next += 50)
        {
            server.tick();
            Thread.sleep(Math.max(0, next + 50 - System.currentTimeMillis()));
        }
    }

    /** Reads the plug-in's plugin.yml, creates its main class with its data in plugins/NAME, enables it. */
    public Server(File folder, File pluginFile) throws Exception
    {
        Bukkit.server = this;
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream())
        {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.onEnable();
    }

    /** Runs the console lines typed since the last tick, then each task that is due. */
    public void tick() throws Exception
    {
        tick++;
        for (String line; (line = console.poll()) != null; )
            dispatch(line);
        for (Task task : new ArrayList<>(tasks))
            if (task.due() <= tick)
            {
                tasks.remove(task);
                task.job().run();
                if (task.period() > 0)
                    schedule(task.job(), task.period(), task.period());
            }
    }

    public void dispatch(String line) throws Exception
    {
        String[] words = line.trim().split(" +");
        // A console line "join NAME" stands for a player joining, which a real server console has
        // no command for; for a declared command the result of onCommand is ignored, whereas
        // Bukkit sends the command's usage message when it returns false.
        if (words[0].equals("join") && words.length == 2)
        {
            Player player = new Player(words[1], players);
            players.add(player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
        else if (words[0].equals("stop"))
            shutdown();
        else if (commands.containsKey(words[0]))
            plugin.onCommand(System.out::println, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        else
            System.out.println("Unknown command: " + line);
    }

    public void schedule(Runnable job, long delay, long period)
    {
        tasks.add(new Task(job, tick + delay, period));
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public void broadcastMessage(String message)
    {
        System.out.println(message);
        players.forEach(player -> player.sendMessage(message));
    }

    public Collection<? extends Player> getOnlinePlayers()
    {
        return new ArrayList<>(players);
    }

    /**
     * Unlike a real server, this only prints, disables the one plug-in and ends the tick loop;
     * online players are not kicked.
     */
    public void shutdown()
    {
        System.out.println("Stopping the server");
        plugin.onDisable();
        running = false;
    }

    public boolean isRunning()
    {
        return running;
    }
}
