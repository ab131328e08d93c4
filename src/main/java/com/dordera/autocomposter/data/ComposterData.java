/*
 * Holds the state of one placed composter: its block location, seed and coal counts, a planting
 * counter, the time of its next check and the UUID of its hologram stand. It moves that state to
 * and from a configuration section. saveTo writes one flat section per composter, and loadFrom
 * reads it back, with missing counts defaulting to zero and a missing check time to 0.
 */
package com.dordera.autocomposter.data;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

public class ComposterData {
    public Location location;
    public int wheatSeeds = 0;
    public int carrotSeeds = 0;
    public int potatoSeeds = 0;
    public int coal = 0; // whole coal items

    public int plantedSinceCoal = 0;

    public long nextCheckAtMillis = 0L;

    public UUID hologramUuid = null;

    public ComposterData(Location location) {
        this.location = location;
    }

    public int totalSeeds() { return wheatSeeds + carrotSeeds + potatoSeeds; }

    public void saveTo(ConfigurationSection sec) {
        sec.set("world", location.getWorld().getName());
        sec.set("x", location.getBlockX());
        sec.set("y", location.getBlockY());
        sec.set("z", location.getBlockZ());
        sec.set("wheat", wheatSeeds);
        sec.set("carrot", carrotSeeds);
        sec.set("potato", potatoSeeds);
        sec.set("coal", coal);
        sec.set("plantedSinceCoal", plantedSinceCoal);
        sec.set("nextCheckAt", nextCheckAtMillis);
        sec.set("hologram", hologramUuid == null ? null : hologramUuid.toString());
    }

    public static ComposterData loadFrom(ConfigurationSection sec) {
        String worldName = sec.getString("world");
        World w = Bukkit.getWorld(worldName);
        // A composter whose world is not loaded at read time yields null, and the manager's
        // loadAll skips it.
        if (w == null) return null;
        int x = sec.getInt("x"), y = sec.getInt("y"), z = sec.getInt("z");
        // Only integer block coordinates are stored, so the rebuilt location sits on the block's
        // corner, matching the getBlockX, getBlockY and getBlockZ values that were saved.
        ComposterData data = new ComposterData(new Location(w, x, y, z));
        data.wheatSeeds = sec.getInt("wheat", 0);
        data.carrotSeeds = sec.getInt("carrot", 0);
        data.potatoSeeds = sec.getInt("potato", 0);
        data.coal = sec.getInt("coal", 0);
        data.plantedSinceCoal = sec.getInt("plantedSinceCoal", 0);
        data.nextCheckAtMillis = sec.getLong("nextCheckAt", 0);
        String h = sec.getString("hologram", null);
        if (h != null) {
            // A malformed UUID string leaves the hologram UUID null, so the next
            // spawnOrRefreshHologram spawns a new stand.
            try { data.hologramUuid = UUID.fromString(h); } catch (IllegalArgumentException ignored) {}
        }
        return data;
    }
}
