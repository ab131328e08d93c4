// Stand-in for the Paper API: an entity at a location, valid until removed.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private Component customName;
    private boolean dead;

    public Entity(Location location) { this.location = location.clone(); }

    public UUID getUniqueId() { return uniqueId; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Component customName() { return customName; }
    public void customName(Component customName) { this.customName = customName; }
    public boolean isDead() { return dead; }
    /**
     * Only remove() makes it invalid here, while in Paper an entity in an unloaded chunk is
     * invalid too.
     */
    public boolean isValid() { return !dead; }
    public void remove() { dead = true; }
}
