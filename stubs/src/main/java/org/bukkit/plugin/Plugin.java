package org.bukkit.plugin;

/** Stand-in for the server API's Plugin. */
public interface Plugin {

    boolean isEnabled();
}
