package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for GradePlugin, another program's plugin that puts players in groups. The stubs jar is its
 * plugin jar too; the console line "grade NAME GROUP" puts a player in a group.
 */
public class GradePlugin extends JavaPlugin {

    /** By lower-case player name. */
    private final Map<String, Group> groups = new HashMap<>();

    /** Null for a player who is in no group. */
    public Group getPlayerGroup(Player player) {
        return groups.get(player.getName().toLowerCase());
    }

    public void setGroup(String player, String group) {
        groups.put(player.toLowerCase(), new Group(group));
    }

    public static class Group {

        private final String name;

        Group(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
