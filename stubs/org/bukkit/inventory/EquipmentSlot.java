// Stand-in for the Paper API: the hand that acts.
package org.bukkit.inventory;

/**
 * Hands only.
 */
public enum EquipmentSlot { HAND, OFF_HAND }
