// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends Entity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location location) { super(UUID.nameUUIDFromBytes(name.getBytes()), location); this.name = name; }
    @Override public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
    public void sendMessage(String message) { Bukkit.server.out.println(name + ": " + message); }

    /**
     * Judged from the block under the feet; Paper reports the client's own on-ground flag.
     */
    public boolean isOnGround() {
        Vector feet = getLocation().toVector();
        return !getWorld().getBlockAt(feet.getBlockX(), getLocation().getBlockY() - 1, feet.getBlockZ()).isPassable();
    }
}
