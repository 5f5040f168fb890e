package org.bukkit;

/** Stand-in for the server API's World: a world is known by its name alone. */
public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
