/*
 * Holds the plugin's namespaced keys, which stay null until init runs; the plugin calls init first
 * in onEnable.
 */
package com.dordera.autocomposter;

import org.bukkit.NamespacedKey;

public final class Keys {
    public static NamespacedKey ITEM_CUSTOM_COMPOSTER;
    public static NamespacedKey DATA_FILE_VERSION;

    private Keys() {}

    public static void init(CustomComposterPlugin plugin) {
        ITEM_CUSTOM_COMPOSTER = new NamespacedKey(plugin, "is_custom_composter");
        DATA_FILE_VERSION = new NamespacedKey(plugin, "data_file_version");
    }
}
