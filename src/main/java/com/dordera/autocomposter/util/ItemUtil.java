/*
 * Builds and recognises the custom composter item. The builder gives a composter stack a green
 * name, lore, hidden attributes and a byte 1 stored under the plugin key in its persistent data
 * container. The check accepts an item only if it is a composter whose meta carries exactly that
 * byte, so a plain or merely renamed composter is rejected.
 */
package com.dordera.autocomposter.util;

import com.dordera.autocomposter.Keys;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class ItemUtil {
    /**
     * Taken when the class first loads, so Keys.init must have run by then.
     */
    private static final NamespacedKey KEY = Keys.ITEM_CUSTOM_COMPOSTER;

    private ItemUtil() {}

    public static ItemStack createCustomComposterItem() {
        ItemStack item = new ItemStack(Material.COMPOSTER);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("Custom Composter", NamedTextColor.GREEN));
        meta.lore(List.of(
                Component.text("Right-click to open GUI", NamedTextColor.GRAY),
                Component.text("Plants seeds within 12 blocks", NamedTextColor.DARK_GRAY),
                Component.text("Fuel: 1 coal per 10 seeds", NamedTextColor.DARK_GRAY),
                Component.text("5s cooldown between checks", NamedTextColor.DARK_GRAY)
        ));
        // Identification rests only on this stored byte; the name and lore are for display.
        meta.getPersistentDataContainer().set(KEY, PersistentDataType.BYTE, (byte)1);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        // getItemMeta hands back a copy, so the edited meta has to be written back or the changes
        // are lost.
        item.setItemMeta(meta);
        return item;
    }

    public static boolean isCustomComposter(ItemStack item) {
        if (item == null || item.getType() != Material.COMPOSTER) return false;
        if (!item.hasItemMeta()) return false;
        Byte b = item.getItemMeta().getPersistentDataContainer().get(KEY, PersistentDataType.BYTE);
        return b != null && b == (byte)1;
    }
}
