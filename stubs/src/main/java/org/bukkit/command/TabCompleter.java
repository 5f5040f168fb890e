package org.bukkit.command;

import java.util.List;

/** Stand-in for the server API's TabCompleter: what is offered for the last argument. */
public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
