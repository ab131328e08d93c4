// Stand-in for the Paper server's player: opens, clicks in and closes inventories, and breaks blocks.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends HumanEntity {
    private InventoryView openInventory;

    public Player(Location location) { super(location); }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory, this);
        return openInventory;
    }

    /**
     * Null while nothing is open, unlike Paper, which gives the player's own view.
     */
    public InventoryView getOpenInventory() { return openInventory; }

    public void closeInventory() {
        if (openInventory == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
        openInventory = null;
    }

    /** Clicks a raw slot of the open view holding the cursor stack; unless cancelled, a top slot takes that stack. */
    public boolean click(int rawSlot, ItemStack cursor) { return click(rawSlot, cursor, false); }

    /** A shift-click on a stack in this player's own inventory moves it, unless cancelled, to the first empty top slot. */
    public boolean click(int rawSlot, ItemStack item, boolean shift) {
        InventoryClickEvent event = new InventoryClickEvent(openInventory, rawSlot, shift ? null : item, shift);
        Bukkit.getPluginManager().callEvent(event);
        Inventory top = openInventory.getTopInventory();
        int slot = rawSlot;
        if (shift) for (slot = 0; slot < top.getSize() && top.getItem(slot) != null; slot++);
        if (!event.isCancelled() && slot < top.getSize()) top.setItem(slot, item);
        return !event.isCancelled();
    }

    /** Breaks the block as this player; unless cancelled it turns to air, dropping itself while drops are on. */
    public boolean breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // Drops the block's own type, not what Paper's loot would give.
        if (event.isDropItems()) block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(block.getType()));
        block.setType(Material.AIR);
        return true;
    }
}
