/*
 * Keeps the in-memory registry of custom composters, keyed by world name and block coordinates. It
 * gives each composter a floating name-tag armor stand that shows its cooldown and stock.
 * Holograms are looked up by their stored UUID and spawned again when missing. loadAll and saveAll
 * move the whole registry to and from data.yml in the plugin folder. A block counts as custom only
 * when it is a composter and its key is registered.
 */
package com.dordera.autocomposter.data;

import com.dordera.autocomposter.CustomComposterPlugin;
import com.dordera.autocomposter.util.ItemUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

public class ComposterManager {

    private final CustomComposterPlugin plugin;
    /**
     * Keys come from keyFor, and the same string is the section name in data.yml, so loaded and
     * newly added entries share one key space.
     */
    private final Map<String, ComposterData> dataByKey = new HashMap<>();

    private final File dataFile;
    private FileConfiguration dataCfg;

    public static final int RANGE = 12;
    public static final long CHECK_COOLDOWN_MS = 5000L; // 5 seconds

    public ComposterManager(CustomComposterPlugin plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
    }

    private String keyFor(Location loc) {
        // For a block at 10, 64, -3 in a world named world, the key is world,10,64,-3.
        return loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
    }

    public boolean isCustomComposter(Block block) {
        if (block == null || block.getType() != Material.COMPOSTER) return false;
        return dataByKey.containsKey(keyFor(block.getLocation()));
    }

    public ComposterData get(Block block) {
        return dataByKey.get(keyFor(block.getLocation()));
    }

    public ComposterData add(Block block) {
        ComposterData data = new ComposterData(block.getLocation());
        // Setting the next check time to the current moment makes the hologram read Ready straight
        // away.
        data.nextCheckAtMillis = System.currentTimeMillis(); // ready now
        dataByKey.put(keyFor(block.getLocation()), data);
        spawnOrRefreshHologram(data);
        return data;
    }

    public void remove(Block block) {
        ComposterData data = dataByKey.remove(keyFor(block.getLocation()));
        if (data != null) despawnHologram(data);
    }

    public void dropCustomItemNaturally(Block block) {
        block.getWorld().dropItemNaturally(block.getLocation().add(0.5, 0.8, 0.5), ItemUtil.createCustomComposterItem());
    }

    // -------- Hologram handling -----------

    public void spawnOrRefreshHologram(ComposterData data) {
        if (data.location.getWorld() == null) return;
        // Skips a chunk whose entities aren't loaded, where a stand that exists can't be found and
        // a second one would be spawned.
        int cx = data.location.getBlockX() >> 4, cz = data.location.getBlockZ() >> 4;
        if (!data.location.getWorld().isChunkLoaded(cx, cz) || !data.location.getWorld().getChunkAt(cx, cz).isEntitiesLoaded()) return;
        ArmorStand as = findHologram(data);
        // A fresh stand goes at the block centre, 1.75 above its base, as a small invisible marker
        // without gravity. Its UUID is stored so later lookups find it.
        if (as == null) {
            // create new
            Location holoLoc = data.location.clone().add(0.5, 1.75, 0.5);
            as = data.location.getWorld().spawn(holoLoc, ArmorStand.class, stand -> {
                stand.setInvisible(true);
                stand.setMarker(true);
                stand.setGravity(false);
                stand.setCustomNameVisible(true);
                stand.setSmall(true);
                stand.setInvulnerable(true);
                stand.setPersistent(true);
            });
            data.hologramUuid = as.getUniqueId();
        }
        updateHologramText(data, as);
    }

    public void updateAllHolograms() {
        for (ComposterData data : dataByKey.values()) {
            // Respawns a missing stand, so a hologram killed comes back on the next tick; none is
            // found or spawned while its chunk is unloaded.
            ArmorStand as = findOrRespawn(data);
            if (as != null) updateHologramText(data, as);
        }
    }

    private void updateHologramText(ComposterData data, ArmorStand as) {
        long now = System.currentTimeMillis();
        // The remaining cooldown is clamped at zero and truncated to whole seconds. For example,
        // 4,700 ms left shows Cooldown: 4s in yellow, and 800 ms left gives 0 and shows Ready in
        // green.
        long ms = Math.max(0, data.nextCheckAtMillis - now);
        long s = ms / 1000L;
        NamedTextColor color = s <= 0 ? NamedTextColor.GREEN : NamedTextColor.YELLOW;
        String status = s <= 0 ? "Ready" : ("Cooldown: " + s + "s");
        String stock = "Seeds: " + data.totalSeeds() + "  Coal: " + data.coal;
        as.customName(Component.text(status + "  " + stock, color));
    }

    public void despawnAllHolograms() {
        for (ComposterData data : dataByKey.values()) {
            despawnHologram(data);
        }
    }

    private void despawnHologram(ComposterData data) {
        ArmorStand as = findHologram(data);
        if (as != null && !as.isDead()) as.remove();
        // The UUID is cleared whether or not a stand was found, so the next spawnOrRefreshHologram
        // spawns a new one.
        data.hologramUuid = null;
    }

    private ArmorStand findHologram(ComposterData data) {
        if (data.hologramUuid == null || data.location.getWorld() == null) return null;
        // Finds the entity only while its chunk is loaded; otherwise this returns null.
        Entity e = Bukkit.getEntity(data.hologramUuid);
        // isValid rejects a dead or unloaded entity, so a killed stand counts as missing.
        return (e instanceof ArmorStand as && as.isValid()) ? as : null;
    }

    private ArmorStand findOrRespawn(ComposterData data) {
        ArmorStand as = findHologram(data);
        if (as != null) return as;
        spawnOrRefreshHologram(data);
        // Looked up again, since the spawn step may have returned early without storing a UUID.
        return findHologram(data);
    }

    // -------- Persistence -----------

    public void loadAll() {
        dataByKey.clear();
        if (!dataFile.exists()) {
            // On first run this creates the plugin folder and starts an empty configuration. No
            // hologram task is scheduled because nothing was loaded.
            dataFile.getParentFile().mkdirs();
            dataCfg = new YamlConfiguration();
            return;
        }
        dataCfg = YamlConfiguration.loadConfiguration(dataFile);
        ConfigurationSection root = dataCfg.getConfigurationSection("composters");
        if (root != null) {
            for (String k : root.getKeys(false)) {
                ComposterData d = ComposterData.loadFrom(root.getConfigurationSection(k));
                // Entries whose world is not loaded are left out of the map, so the next saveAll
                // does not write them.
                if (d != null) dataByKey.put(k, d);
            }
        }
        // After load, spawn or refresh holograms one second later
        Bukkit.getScheduler().runTaskLater(CustomComposterPlugin.get(), () -> {
            for (ComposterData data : dataByKey.values()) {
                spawnOrRefreshHologram(data);
            }
        } , 20L);
    }

    public void saveAll() {
        // A fresh configuration is built on each save, so entries removed from the map also
        // disappear from the file.
        dataCfg = new YamlConfiguration();
        ConfigurationSection root = dataCfg.createSection("composters");
        for (Map.Entry<String, ComposterData> e : dataByKey.entrySet()) {
            ConfigurationSection sec = root.createSection(e.getKey());
            e.getValue().saveTo(sec);
        }
        try {
            dataCfg.save(dataFile);
        } catch (IOException ex) {
            plugin.getLogger().warning("Failed to save data.yml: " + ex.getMessage());
        }
    }

    public Collection<ComposterData> all() {
        // Returns a read-only view backed by the map, so it reflects later adds and removes.
        return Collections.unmodifiableCollection(dataByKey.values());
    }
}
