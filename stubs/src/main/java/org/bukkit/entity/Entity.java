// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID id;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private Entity leashHolder;
    private boolean dead;

    public Entity(UUID id, Location location) { this.id = id; this.location = location; }
    public UUID getUniqueId() { return id; }
    public String getName() { return getClass().getSimpleName(); }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public boolean teleport(Location location) { this.location = location; return true; }
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    /**
     * Null when unleashed; Paper throws IllegalStateException instead.
     */
    public Entity getLeashHolder() { return leashHolder; }
    /**
     * Always succeeds here; Paper returns false for non-mobs.
     */
    public boolean setLeashHolder(Entity holder) { leashHolder = holder; return true; }
    public boolean isDead() { return dead; }
    public void remove() { dead = true; getWorld().entities.remove(this); }
}
