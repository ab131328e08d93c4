// Stand-in for the Paper API: the materials that the plugin names.
package org.bukkit;

public enum Material {
    AIR, DIRT, FARMLAND, OAK_LOG, COMPOSTER, COAL, WHEAT_SEEDS, WHEAT, CARROT, CARROTS, POTATO, POTATOES,
    GRAY_STAINED_GLASS_PANE;

    public boolean isAir() { return this == AIR; }
}
