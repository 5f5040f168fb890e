package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Stand-in for the server API's Player, implemented by standin.ConsoleServer. */
public interface Player extends CommandSender {

    UUID getUniqueId();

    String getName();

    Location getLocation();

    boolean isOnline();

    /** Follows the defaults that the plugins' plugin.yml give; an undeclared node is for ops only. */
    boolean hasPermission(String node);

    /** Moves the player without a move event. */
    boolean teleport(Location location);
}
