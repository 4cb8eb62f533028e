// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector {
    protected final double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector getMidpoint(Vector other) {
        return new Vector((x + other.x) / 2, (y + other.y) / 2, (z + other.z) / 2);
    }

    public Location toLocation(World world) {
        return new Location(world, x, y, z);
    }
}
