// Stand-in for a Bukkit player: a named sender on the server's online list, shown on the console.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
    private final String name;
    private final List<Player> online;

    public Player(String name, List<Player> online)
    {
        this.name = name;
        this.online = online;
    }

    @Override
    public void sendMessage(String message)
    {
        System.out.println("[" + name + "] " + message);
    }

    public void kickPlayer(String reason)
    {
        online.remove(this);
        System.out.println(name + " was kicked: " + reason);
    }
}
