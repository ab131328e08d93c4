// Stand-in for the Paper API: a 3x3 crafting shape whose characters stand for materials.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result; }

    public void shape(String... rows) { this.shape = rows; }

    public void setIngredient(char symbol, Material material) { ingredients.put(symbol, material); }

    /** Whether the grid, row by row from the top left, holds the shape's materials and nothing else. */
    public boolean matches(ItemStack[] grid) {
        for (int i = 0; i < 9; i++) {
            int row = i / 3, col = i % 3;
            // Anchored top left; Bukkit also matches shifted or mirrored shapes.
            char symbol = row < shape.length && col < shape[row].length() ? shape[row].charAt(col) : ' ';
            Material want = ingredients.getOrDefault(symbol, Material.AIR);
            Material have = grid[i] == null ? Material.AIR : grid[i].getType();
            if (want != have) return false;
        }
        return true;
    }
}
