// Stand-in for the Paper server: one server per JVM, reached through static calls as on Paper.
package org.bukkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    private static final BukkitScheduler scheduler = new BukkitScheduler();
    private static final Map<String, World> worlds = new HashMap<>();
    private static final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();

    private Bukkit() {}

    public static PluginManager getPluginManager() { return pluginManager; }

    public static BukkitScheduler getScheduler() { return scheduler; }

    /** Makes an empty world under this name, in place of any world that had it. */
    public static World createWorld(String name) {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }

    public static World getWorld(String name) { return worlds.get(name); }

    /** The entity under this id, if its chunk's entities are loaded. */
    public static Entity getEntity(UUID id) {
        for (World world : worlds.values()) {
            for (Entity e : world.getEntities()) if (e.getUniqueId().equals(id)
                    && world.getChunkAt(e.getLocation().getBlockX() >> 4, e.getLocation().getBlockZ() >> 4).isEntitiesLoaded()) return e;
        }
        return null;
    }

    /**
     * The holder is dropped here; on Paper the inventory keeps it and returns it from getHolder.
     */
    public static Inventory createInventory(Object holder, int size, Component title) {
        return new Inventory(size, title);
    }

    /** False when a recipe already stands under the key. */
    public static boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    /** The result of the first recipe that the 3x3 grid matches, else air. */
    public static ItemStack craftItem(ItemStack[] matrix, World world, Player player) {
        for (ShapedRecipe recipe : recipes.values()) {
            if (recipe.matches(matrix)) return recipe.getResult();
        }
        return new ItemStack(Material.AIR);
    }
}
