package org.bukkit.command;

/** Stand-in for the server API's Command: what a sender ran. The plugin reads nothing from it. */
public abstract class Command {
}
