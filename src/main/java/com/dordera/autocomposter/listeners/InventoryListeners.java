package com.dordera.autocomposter.listeners;

import com.dordera.autocomposter.data.ComposterData;
import com.dordera.autocomposter.data.ComposterManager;
import com.dordera.autocomposter.gui.ComposterGUI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Limits which GUI slots take which items, and writes the GUI contents back to a composter when it
 * closes.
 */
public class InventoryListeners implements Listener {

    private final ComposterManager manager;

    public InventoryListeners(ComposterManager manager) {
        this.manager = manager;
    }

    private boolean isOurGUI(InventoryView view) {
        // The GUI is recognised by its title, with colours stripped and case ignored, and by being
        // built by ComposterGUI, so another inventory titled "Custom Composter" doesn't count.
        return view != null && view.getTitle() != null && ChatColor.stripColor(view.getTitle()).equalsIgnoreCase("Custom Composter")
                && ComposterGUI.composterOf(view.getTopInventory()) != null;
    }

    @EventHandler(ignoreCancelled = true)
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        if (!isOurGUI(e.getView())) return;

        int slot = e.getRawSlot();
        // Raw slots below the top inventory's size belong to the GUI, and higher ones to the
        // player's own inventory, which stays free, but for a shift-click there: that would move the
        // item into the first free GUI slot, past the rules below.
        boolean topInv = slot < e.getView().getTopInventory().getSize();
        if (!topInv && e.isShiftClick()) e.setCancelled(true);
        if (!topInv) return; // only lock GUI-side inventory

        // Allow only: slots 10,11,12 (seeds), 14 (coal)
        if (slot == ComposterGUI.SLOT_WHEAT || slot == ComposterGUI.SLOT_POTATO || slot == ComposterGUI.SLOT_CARROT) {
            // Only allow seeds
            ItemStack cursor = e.getCursor();
            // An empty cursor is let through, so taking items out of seed slots is always allowed;
            // only placing something that is not a seed is blocked.
            if (cursor != null && cursor.getType() != Material.AIR) {
                if (!ComposterGUI.isSeed(cursor.getType())) {
                    e.setCancelled(true);
                    return;
                }
            }
            // Allow placing seeds/moving seeds within GUI
            return;
        }

        // Same rule for the fuel slot: only coal may be placed, but anything may be taken out.
        if (slot == ComposterGUI.SLOT_COAL) {
            ItemStack cursor = e.getCursor();
            if (cursor != null && cursor.getType() != Material.AIR) {
                if (!ComposterGUI.isCoal(cursor.getType())) {
                    e.setCancelled(true);
                }
            }
            return;
        }

        // All other slots are locked/decorative
        e.setCancelled(true);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (!isOurGUI(e.getView())) return;
        HumanEntity he = e.getPlayer();
        // Identify the composter this GUI was opened on, if it is still placed and within 10 blocks
        // of the closing player
        ComposterData opened = ComposterGUI.composterOf(e.getView().getTopInventory());
        double best = Double.MAX_VALUE;
        ComposterData target = null;
        for (ComposterData d : manager.all()) {
            if (d != opened || !d.location.getWorld().equals(he.getWorld())) continue;
            // add() changes the stored location in place, so the subtract on the next line must
            // always follow it, or the composter's saved position drifts. The offset aims at
            // roughly eye height above the block's centre.
            double dist = d.location.add(0.5, 1.75, 0.5).distanceSquared(he.getLocation());
            d.location.subtract(0.5, 1.75, 0.5); // restore
            // 100 is the squared distance, so the limit is 10 blocks; out of range nothing is saved.
            if (dist < best && dist < 100) { best = dist; target = d; } // within 10 blocks
        }
        if (target == null) {
            he.sendMessage(ChatColor.RED + "Could not link GUI to a composter. No changes saved.");
            return;
        }
        Inventory top = e.getView().getTopInventory();
        ComposterGUI.applyFromInventory(top, target);
        manager.spawnOrRefreshHologram(target);
        he.sendMessage(ChatColor.GREEN + "Custom Composter updated.");
    }
}
