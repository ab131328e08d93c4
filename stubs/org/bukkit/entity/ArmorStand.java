// Stand-in for the Paper API: an armor stand, here only a holder of its name and flags.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {
    /**
     * Flags are only stored, with no getters, unlike Paper's armor stand.
     */
    private boolean invisible, marker, gravity = true, customNameVisible, small, invulnerable, persistent;

    public ArmorStand(Location location) { super(location); }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public void setMarker(boolean marker) { this.marker = marker; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public void setSmall(boolean small) { this.small = small; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
}
