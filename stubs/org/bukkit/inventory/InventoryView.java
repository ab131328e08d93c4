// Stand-in for the Paper API: an inventory as a player sees it open.
package org.bukkit.inventory;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    /**
     * No bottom inventory, unlike Paper's view.
     */
    private final Inventory top;
    private final HumanEntity player;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }
    public HumanEntity getPlayer() { return player; }

    /** The title as legacy text with section-sign colour codes. */
    public String getTitle() { return LegacyComponentSerializer.legacySection().serialize(top.title()); }
}
