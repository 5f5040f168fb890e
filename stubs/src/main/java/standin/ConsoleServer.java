package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the server program that loads plugins: a console server. It loads the plugin jars or
 * classes folders named on its command line, enables them, ticks 20 times a second and, between
 * ticks, handles the console lines that README lists, acting as players or as the console.
 */
public class ConsoleServer implements Server {

    private static final String LINES = "Lines: join NAME | op NAME | NAME /command args | /command args"
            + " | NAME tab /command args | NAME move X Y Z | NAME quit | grade NAME GROUP | stop";

    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    /** Online players by lower-case name. */
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final CommandSender console = ConsoleServer::print;

    /** Runs in directory: plugins keep their data in directory/plugins/NAME/. */
    public ConsoleServer(File directory, String... plugins) throws Exception {
        Bukkit.setServer(this);
        pluginManager = new PluginManager(this, directory);
        for (String plugin : plugins) {
            pluginManager.loadPlugin(new File(plugin));
        }
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            plugin.setEnabled(true);
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), args);
        print(LINES);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) {
                    server.stop();
                    return;
                }
                server.handle(line);
            }
            server.tick();
            Thread.sleep(50);
        }
    }

    public void tick() {
        scheduler.tick();
    }

    public void stop() {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            plugin.setEnabled(false);
        }
    }

    public void handle(String line) {
        String[] words = line.trim().split(" +");
        OnlinePlayer player = players.get(words[0].toLowerCase());
        try {
            if (words[0].startsWith("/")) {
                dispatch(console, line.trim().substring(1), false);
            } else if (words[0].equals("join") && words.length == 2) {
                // No PlayerJoinEvent is called here, and no PlayerQuitEvent on quit, unlike on a
                // Bukkit server.
                players.putIfAbsent(words[1].toLowerCase(), new OnlinePlayer(words[1]));
                print(words[1] + " joined the game");
            } else if (words[0].equals("op") && words.length == 2 && getPlayerExact(words[1]) != null) {
                players.get(words[1].toLowerCase()).op = true;
                print("Made " + words[1] + " a server operator");
            } else if (words[0].equals("grade") && words.length == 3) {
                if (pluginManager.getPlugin("GradePlugin") instanceof GradePlugin grades) {
                    grades.setGroup(words[1], words[2]);
                    print(words[1] + " is now in group " + words[2]);
                } else {
                    print("GradePlugin is not loaded");
                }
            } else if (player == null || words.length < 2) {
                print("No such player online, or not a line this server knows. " + LINES);
            } else if (words[1].equals("quit")) {
                player.online = false;
                players.remove(words[0].toLowerCase());
                print(player.name + " left the game");
            } else if (words[1].equals("move") && words.length == 5) {
                Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), player.location.getYaw(), player.location.getPitch());
                pluginManager.callEvent(new PlayerMoveEvent(player, player.location, to));
                // The player moves to the typed point even if a listener cancelled the event or
                // changed its destination, both of which a Bukkit server would honour.
                player.location = to;
            } else if (words[1].equals("tab") && words.length > 2) {
                dispatch(player, line.substring(line.indexOf('/') + 1), true);
            } else if (words[1].startsWith("/")) {
                dispatch(player, line.trim().substring(line.trim().indexOf('/') + 1), false);
            } else {
                print(LINES);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /** Runs a command line (without its slash), or prints what tab completion offers for its last argument. */
    private void dispatch(CommandSender sender, String commandLine, boolean tab) {
        // As a server does: a command ignores trailing spaces, while completion offers for an empty last word.
        String[] parts = commandLine.split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(parts[0].toLowerCase());
            if (command != null && plugin.isEnabled()) {
                if (!tab) {
                    // The executor's return value is ignored, while a Bukkit server sends the
                    // command's usage message when it returns false.
                    command.getExecutor().onCommand(sender, command, parts[0], args);
                } else if (command.getTabCompleter() != null) {
                    print("Tab completion: " + command.getTabCompleter().onTabComplete(sender, command, parts[0], args));
                }
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    /** Prints a line with its colour codes left out, as a console shows it. */
    private static void print(String line) {
        System.out.println(line.replaceAll("\u00a7.", ""));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(player -> player.uuid.equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** A player on this server, who joins at 0 64 0 and whose UUID follows from the name, as offline servers do. */
    private class OnlinePlayer implements Player {

        private final String name;
        private final UUID uuid;
        private Location location = new Location(world, 0, 64, 0, 0, 0);
        private boolean online = true;
        private boolean op;

        OnlinePlayer(String name) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public boolean hasPermission(String node) {
            // Only the node's default from the PluginManager decides; unlike Bukkit, no per-player
            // permission settings are consulted.
            return switch (pluginManager.getPermissionDefault(node)) {
                case "true" -> true;
                case "false" -> false;
                case "not op" -> !op;
                default -> op;
            };
        }

        @Override
        public boolean teleport(Location to) {
            // No PlayerTeleportEvent is called, so no listener can cancel the teleport as on a
            // Bukkit server, and it always succeeds.
            location = to;
            print(name + " teleported to " + to.getX() + " " + to.getY() + " " + to.getZ() + " in " + to.getWorld().getName());
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }
    }
}
