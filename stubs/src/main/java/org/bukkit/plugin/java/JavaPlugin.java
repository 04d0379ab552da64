// Stand-in for the Bukkit plug-in base class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
    private Server server;
    private Logger logger;
    private File dataFolder;
    private FileConfiguration config;

    public void init(Server server, String name, File dataFolder)
    {
        this.server = server;
        this.logger = Logger.getLogger(name);
        this.dataFolder = dataFolder;
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    public Server getServer()
    {
        return server;
    }

    public Logger getLogger()
    {
        return logger;
    }

    public FileConfiguration getConfig()
    {
        // Unlike Bukkit, which also uses the config.yml inside the plug-in as defaults for missing
        // keys, this stub reads only the data folder's file.
        if (config == null)
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    /** Copies the config.yml inside the plug-in to the data folder, only when none is there yet. */
    public void saveDefaultConfig()
    {
        File file = new File(dataFolder, "config.yml");
        if (file.exists())
            return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml"))
        {
            Files.copy(in, file.toPath());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
