// Stand-in for the Paper API: a chunk of a world, whose entities load with its blocks.
package org.bukkit;

public record Chunk(World world, int x, int z) {
    public boolean isEntitiesLoaded() { return world.isChunkLoaded(x, z); }
}
