/*
 * Builds a 27-slot chest view of one composter, filled with grey glass panes except for four slots
 * showing its wheat, potato, carrot and coal counts. It also writes the amounts found in those
 * slots back into the data. A weak map ties each built inventory to its composter, so composterOf
 * can tell whether an inventory is one of these and which composter it edits. build must come
 * first for either lookup or write-back to find that inventory's composter.
 */
package com.dordera.autocomposter.gui;

import com.dordera.autocomposter.data.ComposterData;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ComposterGUI {

    public static final int SLOT_WHEAT = 10;
    public static final int SLOT_POTATO = 11;
    public static final int SLOT_CARROT = 12;
    /**
     * Slots 10 to 12 and slot 14 sit in the middle row of the three-row view, and slot 13 stays a
     * pane.
     */
    public static final int SLOT_COAL = 14;

    /**
     * The composter each built GUI belongs to; an inventory not built here has no entry, whatever
     * its title.
     */
    private static final Map<Inventory, ComposterData> BUILT_FOR = new WeakHashMap<>();

    private ComposterGUI() {}

    public static Inventory build(ComposterData data) {
        Inventory inv = Bukkit.createInventory(null, 27, Component.text("Custom Composter", NamedTextColor.DARK_GREEN));

        // Decorative glass filler
        ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta pm = pane.getItemMeta();
        pm.displayName(Component.text(" "));
        pane.setItemMeta(pm);
        // Every slot gets a pane first. The four counter slots are then overwritten, and a zero
        // count sets null, which clears the pane.
        for (int i = 0; i < inv.getSize(); i++) inv.setItem(i, pane);

        inv.setItem(SLOT_WHEAT, stackWithCount(Material.WHEAT_SEEDS, data.wheatSeeds, "Wheat Seeds"));
        inv.setItem(SLOT_POTATO, stackWithCount(Material.POTATO, data.potatoSeeds, "Potato Seeds"));
        inv.setItem(SLOT_CARROT, stackWithCount(Material.CARROT, data.carrotSeeds, "Carrot Seeds"));
        inv.setItem(SLOT_COAL, stackWithCount(Material.COAL, data.coal, "Fuel (Coal)"));

        BUILT_FOR.put(inv, data);
        return inv;
    }

    public static ComposterData composterOf(Inventory inv) { return BUILT_FOR.get(inv); }

    private static ItemStack stackWithCount(Material mat, int count, String label) {
        // An empty count leaves the slot empty, since closing reads back whatever amount stands there.
        if (count <= 0) return null;
        ItemStack it = new ItemStack(mat);
        ItemMeta im = it.getItemMeta();
        im.displayName(Component.text(label, NamedTextColor.GREEN));
        im.lore(List.of(Component.text("Click & place items here", NamedTextColor.GRAY),
                Component.text("Current: " + count, NamedTextColor.GRAY)));
        it.setItemMeta(im);
        // Shown amount is at most one stack, e.g. 200 shows 64.
        it.setAmount(Math.min(64, count));
        return it;
    }

    public static boolean isSeed(Material m) {
        // Potatoes and carrots are themselves the planting items, so they count as seeds here.
        return m == Material.WHEAT_SEEDS || m == Material.CARROT || m == Material.POTATO;
    }

    public static boolean isCoal(Material m) { return m == Material.COAL; }

    public static void applyFromInventory(Inventory inv, ComposterData data) {
        // Each counter becomes the amount in its slot, or zero for an empty slot, and Math.max
        // keeps the result non-negative.
        data.wheatSeeds = Math.max(0, inv.getItem(SLOT_WHEAT) != null ? inv.getItem(SLOT_WHEAT).getAmount() : 0);
        data.potatoSeeds = Math.max(0, inv.getItem(SLOT_POTATO) != null ? inv.getItem(SLOT_POTATO).getAmount() : 0);
        data.carrotSeeds = Math.max(0, inv.getItem(SLOT_CARROT) != null ? inv.getItem(SLOT_CARROT).getAmount() : 0);
        data.coal = Math.max(0, inv.getItem(SLOT_COAL) != null ? inv.getItem(SLOT_COAL).getAmount() : 0);
    }
}
