// Stand-in for the Paper API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Carries no unleash reason, unlike Paper's.
 */
public class EntityUnleashEvent {
    private final Entity entity;
    private boolean cancelled;

    public EntityUnleashEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
