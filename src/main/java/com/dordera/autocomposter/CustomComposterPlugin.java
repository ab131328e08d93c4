/*
 * Starts and stops the plugin. On enable it sets the shared static instance and creates the
 * namespaced keys, then writes the default config. It then builds the composter manager and loads
 * stored composters. After that it registers the block and inventory listeners, adds a crafting
 * recipe for the custom composter item, and starts two repeating tasks. On disable it saves
 * composter data and removes the holograms. The manager is built and loaded before the listeners
 * and tasks that receive it, so they start with the stored composters.
 */
package com.dordera.autocomposter;

import com.dordera.autocomposter.data.ComposterManager;
import com.dordera.autocomposter.listeners.BlockListeners;
import com.dordera.autocomposter.listeners.InventoryListeners;
import com.dordera.autocomposter.tasks.HologramUpdater;
import com.dordera.autocomposter.tasks.PlanterTask;
import com.dordera.autocomposter.util.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomComposterPlugin extends JavaPlugin {

    private static CustomComposterPlugin instance;
    private ComposterManager composterManager;

    public static CustomComposterPlugin get() { return instance; }

    @Override
    public void onEnable() {
        // Set first, because loadAll schedules its delayed hologram spawn through the static
        // get(), which would otherwise return null.
        instance = this;
        Keys.init(this);

        saveDefaultConfig();
        // Managers
        this.composterManager = new ComposterManager(this);
        this.composterManager.loadAll();

        // Listeners
        Bukkit.getPluginManager().registerEvents(new BlockListeners(composterManager), this);
        Bukkit.getPluginManager().registerEvents(new InventoryListeners(composterManager), this);

        // Recipe for custom composter item
        registerRecipe();

        // Tasks
        new PlanterTask(composterManager).runTaskTimer(this, 20L, 20L); // every second
        // Both tasks repeat every 20 ticks. The planter's first run waits 20 ticks, while the
        // hologram updater's delay of 0 makes it run on the next tick.
        new HologramUpdater(composterManager).runTaskTimer(this, 0L, 20L); // every second

        getLogger().info("CustomComposter enabled.");
    }

    @Override
    public void onDisable() {
        // Save data
        composterManager.saveAll();
        // Despawn holograms
        composterManager.despawnAllHolograms();
        getLogger().info("CustomComposter disabled.");
    }

    private void registerRecipe() {
        NamespacedKey key = new NamespacedKey(this, "custom_composter");
        ShapedRecipe recipe = new ShapedRecipe(key, ItemUtil.createCustomComposterItem());
        // Simple vanilla-like recipe
        recipe.shape("###", "OCO", "WWW");
        // The shape rows, top to bottom, are three coal, then log, composter, log, then three
        // wheat seeds; each symbol is bound to one material here.
        recipe.setIngredient('#', Material.COAL);
        recipe.setIngredient('O', Material.OAK_LOG);
        recipe.setIngredient('C', Material.COMPOSTER);
        recipe.setIngredient('W', Material.WHEAT_SEEDS);
        Bukkit.addRecipe(recipe);
    }

    public ComposterManager manager() { return composterManager; }
}
