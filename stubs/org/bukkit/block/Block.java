// Stand-in for the Paper API: one block of a stand-in world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private int age;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return type; }

    public void setType(Material type) { setType(type, true); }

    /**
     * applyPhysics is ignored here, unlike Paper, where true runs physics updates on neighbouring
     * blocks.
     */
    public void setType(Material type, boolean applyPhysics) {
        this.type = type;
        this.age = 0;
    }

    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }

    /** Crops carry an age; other blocks plain data. */
    public BlockData getBlockData() {
        boolean crop = type == Material.WHEAT || type == Material.CARROTS || type == Material.POTATOES;
        return crop ? new Ageable(type, age) : new BlockData(type);
    }

    public void setBlockData(BlockData data, boolean applyPhysics) {
        setType(data.getMaterial(), applyPhysics);
        if (data instanceof Ageable ageable) age = ageable.getAge();
    }

    public Location getLocation() { return new Location(world, x, y, z); }

    public World getWorld() { return world; }
}
