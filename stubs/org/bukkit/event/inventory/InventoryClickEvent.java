// Stand-in for the Paper API: a click, or shift-click, on a raw slot of an open view, with a stack on the cursor.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final int rawSlot;
    private final ItemStack cursor;
    private final boolean shiftClick;

    public InventoryClickEvent(InventoryView view, int rawSlot, ItemStack cursor, boolean shiftClick) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.cursor = cursor;
        this.shiftClick = shiftClick;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    public ItemStack getCursor() { return cursor; }
    public boolean isShiftClick() { return shiftClick; }
}
