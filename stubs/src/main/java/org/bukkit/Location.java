// Stand-in for the Paper API.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x, y, z;

    /**
     * Keeps no yaw or pitch, unlike Bukkit's Location.
     */
    public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }
    public World getWorld() { return world; }
    public double getY() { return y; }
    public int getBlockY() { return (int) Math.floor(y); }
    public Location add(double x, double y, double z) { this.x += x; this.y += y; this.z += z; return this; }
    public Vector toVector() { return new Vector(x, y, z); }
    public double distance(Location other) { if (other.world != world) throw new IllegalArgumentException("other world"); return toVector().subtract(other.toVector()).length(); }
    @Override public Location clone() { return new Location(world, x, y, z); }
}
