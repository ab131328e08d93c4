/*
 * Ties custom composter blocks to the manager over their lifetime. Placing a tagged composter item
 * registers the block, and breaking a registered one swaps the vanilla drop for the custom item
 * and unregisters it. A main-hand right-click on one opens the GUI built from its stored data.
 * Each handler ignores already cancelled events and first filters out blocks that are not
 * composters or not registered with the manager.
 */
package com.dordera.autocomposter.listeners;

import com.dordera.autocomposter.data.ComposterData;
import com.dordera.autocomposter.data.ComposterManager;
import com.dordera.autocomposter.gui.ComposterGUI;
import com.dordera.autocomposter.util.ItemUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;

public class BlockListeners implements Listener {

    private final ComposterManager manager;

    public BlockListeners(ComposterManager manager) {
        this.manager = manager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        if (!ItemUtil.isCustomComposter(e.getItemInHand())) return;
        Block b = e.getBlockPlaced();
        // The block is forced to a composter if the placed type differs, and the false argument
        // skips physics updates.
        if (b.getType() != Material.COMPOSTER) b.setType(Material.COMPOSTER, false);
        manager.add(b);
        e.getPlayer().sendMessage(ChatColor.GREEN + "Placed a Custom Composter.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e) {
        Block b = e.getBlock();
        if (b.getType() != Material.COMPOSTER) return;
        if (!manager.isCustomComposter(b)) return;

        // Prevent vanilla drop and return a custom composter item
        e.setDropItems(false);
        manager.dropCustomItemNaturally(b);
        manager.remove(b);
        e.getPlayer().sendMessage(ChatColor.YELLOW + "Custom Composter removed.");
    }

    @EventHandler(ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent e) {
        // The interact event can fire once for each hand, so keeping only the main hand stops the
        // GUI from opening twice per click.
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Block b = e.getClickedBlock();
        if (b == null || b.getType() != Material.COMPOSTER) return;
        if (!manager.isCustomComposter(b)) return;

        // Cancelling stops the vanilla composter interaction before the GUI is opened in its
        // place.
        e.setCancelled(true);
        Player p = e.getPlayer();
        ComposterData data = manager.get(b);
        Inventory gui = ComposterGUI.build(data);
        p.openInventory(gui);
    }
}
