// Stand-in for Bukkit's Location.
package org.bukkit;

public class Location {
    private final World world;

    /** Only the world is kept; no run reads the coordinates. */
    public Location(World world, double x, double y, double z) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
