// Stand-in for the Paper server: a world held in memory, all air until a block is set.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    /** A chunk is there once anything stands in it. */
    public boolean isChunkLoaded(int cx, int cz) {
        return blocks.entrySet().stream().anyMatch(e -> !e.getValue().getType().isAir()
                && e.getKey().get(0) >> 4 == cx && e.getKey().get(2) >> 4 == cz);
    }

    public Chunk getChunkAt(int cx, int cz) { return new Chunk(this, cx, cz); }

    /**
     * Returns nothing and only records the stack, unlike Paper, which spawns and returns an Item
     * entity. Drops here never appear in getEntities.
     */
    public void dropItemNaturally(Location location, ItemStack item) { droppedItems.add(item); }

    public List<ItemStack> getDroppedItems() { return droppedItems; }

    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<T> init) {
        T entity;
        try {
            entity = type.getConstructor(Location.class).newInstance(location);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(ex);
        }
        init.accept(entity);
        entities.add(entity);
        return entity;
    }

    /** The entities that have not been removed. */
    public List<Entity> getEntities() {
        return entities.stream().filter(Entity::isValid).toList();
    }
}
