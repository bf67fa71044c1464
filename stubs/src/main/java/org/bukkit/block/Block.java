// Stand-in for the Paper API.
package org.bukkit.block;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;

    public Block(World world, int x, int y, int z, Material type) { this.world = world; this.x = x; this.y = y; this.z = z; this.type = type; }
    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; world.blocks.put(List.of(x, y, z), type); }
    /**
     * Only air is passable here; Paper also counts torches and other blocks without collision.
     */
    public boolean isPassable() { return type == Material.AIR; }
}
