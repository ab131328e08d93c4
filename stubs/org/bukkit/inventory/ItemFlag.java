// Stand-in for the Paper API: what an item's tooltip hides.
package org.bukkit.inventory;

/**
 * Only one flag.
 */
public enum ItemFlag { HIDE_ATTRIBUTES }
