/*
 * Plants stored seeds onto empty farmland around each registered composter. Each run walks all
 * composters and skips any whose nextCheckAtMillis is still in the future. Otherwise it moves that
 * time forward by the cooldown before planting, so a composter is worked at most once per cooldown
 * however often the task runs. Planting gathers farmland with air above inside a disc of the
 * manager's range, shuffles it, and plants the seed with the most stock. It charges one coal for
 * the first planting and again after every ten. Seed and coal counts live in the shared
 * ComposterData, and the hologram is refreshed only when something was planted.
 */
package com.dordera.autocomposter.tasks;

import com.dordera.autocomposter.data.ComposterData;
import com.dordera.autocomposter.data.ComposterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.scheduler.BukkitRunnable;

public class PlanterTask extends BukkitRunnable {

    private final ComposterManager manager;

    public PlanterTask(ComposterManager manager) { this.manager = manager; }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        for (ComposterData data : manager.all()) {
            if (now < data.nextCheckAtMillis) continue;
            // The time is set before trying, so a composter with nothing to plant still waits out
            // a full cooldown before its next try.
            data.nextCheckAtMillis = now + ComposterManager.CHECK_COOLDOWN_MS; // 5s cadence
            tryPlantAround(data);
        }
    }

    private void tryPlantAround(ComposterData data) {
        World world = data.location.getWorld();
        if (world == null) return;
        // Shifting right by 4 turns block coordinates into chunk coordinates, so the scan below
        // never touches blocks in an unloaded chunk.
        if (!world.isChunkLoaded(data.location.getBlockX() >> 4, data.location.getBlockZ() >> 4)) return;

        if (data.totalSeeds() <= 0) return;
        if (data.plantedSinceCoal == 0 && data.coal <= 0) {
            // Need fuel to start IF nothing planted since last coal.
            return;
        }

        List<Block> spots = findPlantableSpots(world, data.location, ComposterManager.RANGE);
        if (spots.isEmpty()) return;

        // Shuffling spreads plantings over the area instead of always filling from the scan's
        // lowest x and z corner first.
        Collections.shuffle(spots);

        int planted = 0;
        for (Block farmland : spots) {
            if (data.totalSeeds() <= 0) break;
            // Consume fuel before the first planting and again after each 10 plantings since last coal
            if (data.plantedSinceCoal == 0 || data.plantedSinceCoal >= 10) {
                // Example with coal 2 and plantedSinceCoal 0: the first planting burns one coal,
                // plantings 2 to 10 are free, and the eleventh burns the second coal. A counter
                // left between 1 and 9 by an earlier run carries over without a new charge.
                if (data.coal > 0) {
                    data.coal -= 1;
                    data.plantedSinceCoal = 0; // reset counter after refueling
                } else {
                    break; // no fuel, stop planting more
                }
            }

            Material toPlant = chooseSeedBlock(data);
            if (toPlant == null) break;

            Block above = farmland.getRelative(0, 1, 0);
            if (!above.getType().isAir()) continue;

            // Plant at age 0
            above.setType(toPlant, false);
            BlockData bd = above.getBlockData();
            // The crop's growth stage is set explicitly through Ageable, after the block was
            // placed without physics updates.
            if (bd instanceof Ageable age) {
                age.setAge(0);
                above.setBlockData(age, false);
            }

            decrementSeed(data, toPlant);
            // The counter rises only on an actual planting, so fuel is charged per ten seeds
            // planted, not per spot visited.
            data.plantedSinceCoal++;
            planted++;
        }

        if (planted > 0) {
            // Update hologram
            manager.spawnOrRefreshHologram(data);
        }
    }

    /**
     * Collects farmland whose block above is air, walking x, then z, then y, so the list order
     * follows the scan until it is shuffled.
     */
    private List<Block> findPlantableSpots(World world, Location center, int radius) {
        List<Block> list = new ArrayList<>();
        int cx = center.getBlockX();
        int cy = center.getBlockY();
        int cz = center.getBlockZ();
        // With radius 2, offset (2,0) is kept because 4 is not above 4, while (2,1) is dropped
        // because 5 > 4, which trims the square to a disc.
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                // Keeps a circle of that radius across x and z, and looks 2 blocks above and below
                // the composter's height.
                if ((x - cx) * (x - cx) + (z - cz) * (z - cz) > radius * radius) continue;
                for (int y = cy - 2; y <= cy + 2; y++) {
                    Block b = world.getBlockAt(x, y, z);
                    if (b.getType() == Material.FARMLAND) {
                        Block above = b.getRelative(0, 1, 0);
                        if (above.getType().isAir()) {
                            list.add(b);
                        }
                    }
                }
            }
        }
        return list;
    }

    private Material chooseSeedBlock(ComposterData data) {
        // Pick the seed with the largest stock; ties favour wheat, then carrots
        int w = data.wheatSeeds;
        int c = data.carrotSeeds;
        int p = data.potatoSeeds;
        // Example: wheat 3, carrots 5 and potatoes 5 gives carrots, because carrots ties potatoes
        // and is checked first. With all three at zero it returns null, which ends the planting
        // loop.
        if (w >= c && w >= p && w > 0) return Material.WHEAT;
        if (c >= w && c >= p && c > 0) return Material.CARROTS;
        if (p > 0) return Material.POTATOES;
        return null;
    }

    private void decrementSeed(ComposterData data, Material planted) {
        switch (planted) {
            // Math.max keeps each count from going below zero.
            case WHEAT -> data.wheatSeeds = Math.max(0, data.wheatSeeds - 1);
            case CARROTS -> data.carrotSeeds = Math.max(0, data.carrotSeeds - 1);
            case POTATOES -> data.potatoSeeds = Math.max(0, data.potatoSeeds - 1);
            default -> { }
        }
    }
}
