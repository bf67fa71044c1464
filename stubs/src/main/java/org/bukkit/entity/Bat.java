// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

public class Bat extends Entity {
    public Bat(Location location) { super(UUID.randomUUID(), location); }
    /**
     * These setters store nothing, unlike Paper's.
     */
    public void setInvisible(boolean invisible) {}
    public void setSilent(boolean silent) {}
    public void setInvulnerable(boolean invulnerable) {}
    public void setGravity(boolean gravity) {}
    public void setAI(boolean ai) {}
    public void setAwake(boolean awake) {}
    public void setCollidable(boolean collidable) {}
}
