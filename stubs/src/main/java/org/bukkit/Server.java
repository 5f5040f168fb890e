package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the server API's Server, implemented by standin.ConsoleServer. */
public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** Online players only. */
    Player getPlayer(UUID uuid);

    /** The online player of that name, in any case. */
    Player getPlayerExact(String name);

    World getWorld(String name);
}
