// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void save() {
        Bukkit.getServer().print("* world " + name + " saved");
    }
}
