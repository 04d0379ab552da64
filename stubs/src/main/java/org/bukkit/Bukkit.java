// Stand-in for the Bukkit API's static entry point: hands out the running server's plug-in manager.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
    static Server server;

    public static PluginManager getPluginManager()
    {
        return server.getPluginManager();
    }
}
