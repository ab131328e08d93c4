/*
 * Drives the composter plugin end to end through the PluginManager, firing the events a server
 * would fire and advancing the scheduler tick by tick. Before each test a new world named "world"
 * is created and the plugin is loaded and enabled from a JUnit temporary folder. After each test
 * the plugin is disabled, and a restart is simply disablePlugin followed by enable(). The helpers
 * build on one another: place registers a composter, open right-clicks it, and store opens it,
 * clicks seeds and coal into slots 10, 11, 12 and 14, and then closes it. Results are read back
 * through the plugin's manager, the player's chat messages and the custom names of armour stands,
 * which serve as holograms.
 */
package com.dordera.autocomposter;

import static org.junit.jupiter.api.Assertions.*;

import com.dordera.autocomposter.data.ComposterData;
import com.dordera.autocomposter.util.ItemUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plugin as the stand-in server loads it: from plugin.yml, through events and scheduler ticks. */
class CustomComposterTest {
    /**
     * The manager comes from the static Bukkit entry point, so every test instance talks to the
     * same one. Each plugin it loads must therefore be disabled in stop().
     */
    private final PluginManager pm = Bukkit.getPluginManager();
    /**
     * JUnit gives each test a new empty directory, which is handed to loadPlugin as the server
     * folder.
     */
    @TempDir File server;
    /**
     * Reassigned by every enable(), so after an in-test restart this is the newly loaded plugin
     * and stop() disables that one.
     */
    private JavaPlugin plugin;
    private World world;
    private Block spot;
    private Player player;

    @BeforeEach
    void start() throws Exception {
        // Created before enable() so the plugin can resolve the world by name when it loads.
        // restartDropsUnloadedWorldsAndIgnoresBadHologramIds shows that saved composters in a
        // world that does not exist are dropped.
        world = Bukkit.createWorld("world");
        spot = world.getBlockAt(0, 64, 0);
        // The player stands 2.5 blocks east of spot. Closing the GUI only saves to a composter
        // near the player, so tests that use distant composters replace this player first.
        player = new Player(new Location(world, 2.5, 64, 0.5));
        enable();
    }

    /**
     * Disables whichever plugin enable() loaded last. Tests that disable mid-way must re-enable
     * before returning so that this call has a plugin to disable.
     */
    @AfterEach
    void stop() { pm.disablePlugin(plugin); }

    /**
     * Loads from the same folder every time, so a second call behaves as a server restart that
     * reads back the config.yml and data.yml saved by the previous instance.
     */
    private void enable() throws Exception {
        plugin = pm.loadPlugin(server);
        pm.enablePlugin(plugin);
    }

    /**
     * The block becomes a composter before the event fires because a server has already placed the
     * block when BlockPlaceEvent runs. The item passed in decides whether the plugin registers the
     * block.
     */
    private void place(Block b, ItemStack item) {
        b.setType(Material.COMPOSTER);
        pm.callEvent(new BlockPlaceEvent(b, item, player));
    }

    /**
     * Returns the event so callers can check isCancelled, which is set when the plugin takes the
     * click and opens its GUI.
     */
    private PlayerInteractEvent interact(Block b, Action action, EquipmentSlot hand) {
        PlayerInteractEvent e = new PlayerInteractEvent(player, action, b, hand);
        pm.callEvent(e);
        return e;
    }

    /**
     * Only valid on a registered composter reached by a main-hand right-click. Otherwise the open
     * view stays null, as onlyAMainHandRightClickOnACustomComposterOpens shows, and
     * getTopInventory would throw a NullPointerException.
     */
    private Inventory open(Block b) {
        interact(b, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND);
        return player.getOpenInventory().getTopInventory();
    }

    /** Puts the amounts into the wheat, potato, carrot and coal slots of b's GUI, then closes it. */
    private void store(Block b, int wheat, int potato, int carrot, int coal) {
        open(b);
        Material[] types = {Material.WHEAT_SEEDS, Material.POTATO, Material.CARROT, Material.COAL};
        // Slot 13 is skipped because it holds the gray glass pane, which refuses clicks.
        int[] slots = {10, 11, 12, 14}, amounts = {wheat, potato, carrot, coal};
        // Amounts of 0 are not clicked, so those slots stay empty rather than holding a zero-size
        // stack.
        for (int i = 0; i < 4; i++) if (amounts[i] > 0) player.click(slots[i], new ItemStack(types[i], amounts[i]));
        // Closing is what saves. Until this call the composter's stored counts do not change.
        player.closeInventory();
    }

    /**
     * Advances the scheduler n times on the test thread without waiting, so ticks(20) stands for
     * one second of game time at 20 ticks a second.
     */
    private static void ticks(int n) { for (int i = 0; i < n; i++) Bukkit.getScheduler().tick(); }

    /**
     * Throws IndexOutOfBoundsException if the player has received no message yet, because index
     * size()-1 is then -1.
     */
    private String lastMessage() { return player.getMessages().get(player.getMessages().size() - 1); }

    /**
     * The cast assumes each name is a single TextComponent. content() returns only its own text,
     * not its colour or any child parts.
     */
    private List<String> holograms() {
        return world.getEntities().stream().filter(e -> e instanceof ArmorStand)
                .map(e -> ((TextComponent) e.customName()).content()).toList();
    }

    private ComposterData data(Block b) { return CustomComposterPlugin.get().manager().get(b); }

    /**
     * Returns the block above the new farmland, which is the block a crop is planted in. For
     * example, farmland(3, 63, 0) returns the block at 3, 64, 0.
     */
    private Block farmland(int x, int y, int z) {
        world.getBlockAt(x, y, z).setType(Material.FARMLAND);
        return world.getBlockAt(x, y + 1, z);
    }

    @Test
    void craftsTheCustomComposter() {
        ItemStack c = new ItemStack(Material.COAL), o = new ItemStack(Material.OAK_LOG), w = new ItemStack(Material.WHEAT_SEEDS);
        // The nine stacks fill the 3x3 grid row by row: coal across the top, then log, composter
        // and log, then seeds along the bottom. craftItem gives air when no registered recipe
        // matches.
        ItemStack item = Bukkit.craftItem(new ItemStack[] {c, c, c, o, new ItemStack(Material.COMPOSTER), o, w, w, w}, world, player);
        assertTrue(ItemUtil.isCustomComposter(item));
        assertEquals(Component.text("Custom Composter", NamedTextColor.GREEN), item.getItemMeta().displayName());
        assertEquals(4, item.getItemMeta().lore().size());
    }

    @Test
    void placingRegistersTheComposter() {
        place(spot, ItemUtil.createCustomComposterItem());
        assertTrue(CustomComposterPlugin.get().manager().isCustomComposter(spot));
        assertEquals("\u00a7aPlaced a Custom Composter.", lastMessage());
        // A new composter shows Ready with both stores at 0. The parts are separated by two
        // spaces.
        assertEquals(List.of("Ready  Seeds: 0  Coal: 0"), holograms());
    }

    @Test
    void rightClickOpensTheGui() {
        place(spot, ItemUtil.createCustomComposterItem());
        // Cancelling the interaction keeps the vanilla composter from also handling the
        // right-click.
        assertTrue(interact(spot, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND).isCancelled());
        Inventory gui = player.getOpenInventory().getTopInventory();
        assertEquals("\u00a72Custom Composter", player.getOpenInventory().getTitle());
        assertEquals(27, gui.getSize());
        // Slot 13 is the middle of the second row of a 27-slot (3x9) inventory, between seed slots
        // 10–12 and coal slot 14.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, gui.getItem(13).getType());
    }

    @Test
    void guiSlotsTakeSeedsAndCoal() {
        place(spot, ItemUtil.createCustomComposterItem());
        open(spot);
        assertTrue(player.click(10, new ItemStack(Material.WHEAT_SEEDS, 3)));
        assertTrue(player.click(11, new ItemStack(Material.POTATO, 3)));
        assertTrue(player.click(12, new ItemStack(Material.CARROT, 3)));
        assertTrue(player.click(14, new ItemStack(Material.COAL, 3)));
    }

    @Test
    void closingStoresTheSlotsAndEmptyCountsStayEmpty() {
        place(spot, ItemUtil.createCustomComposterItem());
        Inventory gui = open(spot);
        // A stored count of 0 is shown as an empty slot, not as a stack of size 0.
        for (int slot : new int[] {10, 11, 12, 14}) assertNull(gui.getItem(slot));
        player.closeInventory();
        assertEquals(List.of("Ready  Seeds: 0  Coal: 0"), holograms());

        store(spot, 5, 0, 0, 2);
        assertEquals("\u00a7aCustom Composter updated.", lastMessage());
        gui = open(spot);
        assertEquals(5, gui.getItem(10).getAmount());
        // Seeds come back as a stack of their count, but coal is reported through the second lore
        // line of the item in slot 14.
        assertEquals(Component.text("Current: 2", NamedTextColor.GRAY), gui.getItem(14).getItemMeta().lore().get(1));
        assertNull(gui.getItem(11));
        assertNull(gui.getItem(12));
    }

    @Test
    void planterPlantsCropsOnFarmland() {
        place(spot, ItemUtil.createCustomComposterItem());
        Block crop = farmland(3, 63, 0);
        store(spot, 1, 0, 0, 1);
        // Twenty-one ticks is just past one second of game time. In that time the single stored
        // seed is planted as an age-0 crop and the wheat store is emptied.
        ticks(21);
        assertEquals(Material.WHEAT, crop.getType());
        assertEquals(0, ((Ageable) crop.getBlockData()).getAge());
        assertEquals(0, data(spot).wheatSeeds);
    }

    @Test
    void hologramShowsStateAndComesBack() {
        place(spot, ItemUtil.createCustomComposterItem());
        farmland(3, 63, 0);
        store(spot, 2, 0, 0, 1);
        ticks(21);
        // Removes the only entity, the hologram, so the next 20 ticks have to bring it back.
        world.getEntities().get(0).remove();
        ticks(20);
        // Two seeds and one coal went in, and one planting left 1 seed and 0 coal. The remaining
        // cooldown seconds depend on timing, so the pattern accepts 1 to 4.
        assertTrue(holograms().get(0).matches("Cooldown: [1-4]s  Seeds: 1  Coal: 0"), holograms().get(0));
        assertEquals(1, holograms().size());

        Block far = world.getBlockAt(200, 64, 0);
        place(far, ItemUtil.createCustomComposterItem());
        // With its only block turned to air, the chunk at x=200 counts as unloaded in this world.
        // The hologram of the far composter therefore cannot be found by id during the next 20
        // ticks.
        far.setType(Material.AIR);
        ticks(20);
        far.setType(Material.COMPOSTER);
        // Once the block is back there is still one hologram per composter, so none was spawned
        // twice for the unloaded chunk.
        assertEquals(2, holograms().size());
    }

    @Test
    void breakingDropsOneCustomItem() {
        place(spot, ItemUtil.createCustomComposterItem());
        player.breakBlock(spot);
        // The break yields exactly one drop, and it carries the custom flag.
        assertEquals(1, world.getDroppedItems().size());
        assertTrue(ItemUtil.isCustomComposter(world.getDroppedItems().get(0)));
        assertFalse(CustomComposterPlugin.get().manager().isCustomComposter(spot));
        assertEquals("\u00a7eCustom Composter removed.", lastMessage());
        assertEquals(List.of(), holograms());
    }

    @Test
    void restartKeepsComposters() throws Exception {
        place(spot, ItemUtil.createCustomComposterItem());
        store(spot, 5, 0, 0, 2);
        pm.disablePlugin(plugin);
        // Disabling writes config.yml and data.yml, and the stored wheat count appears in data.yml
        // as "wheat: 5".
        assertTrue(new File(plugin.getDataFolder(), "config.yml").exists());
        assertTrue(Files.readString(new File(plugin.getDataFolder(), "data.yml").toPath()).contains("wheat: 5"));
        // No holograms remain while the plugin is disabled. The next instance shows them again
        // after 20 ticks.
        assertEquals(List.of(), holograms());
        enable();
        ticks(20);
        assertEquals(5, data(spot).wheatSeeds);
        assertEquals(List.of("Ready  Seeds: 5  Coal: 2"), holograms());
    }

    @Test
    void onlyTheFlagMarksTheItem() {
        // A plain composter item is not registered, and breaking its block drops an item without
        // the flag.
        place(spot, new ItemStack(Material.COMPOSTER));
        assertFalse(CustomComposterPlugin.get().manager().isCustomComposter(spot));
        player.breakBlock(spot);
        assertFalse(ItemUtil.isCustomComposter(world.getDroppedItems().get(0)));

        ItemStack renamed = ItemUtil.createCustomComposterItem();
        ItemMeta meta = renamed.getItemMeta();
        // Only the display name changes. The placement below still registers the block, so the
        // name plays no part in marking the item.
        meta.displayName(Component.text("Bin"));
        renamed.setItemMeta(meta);
        place(spot, renamed);
        assertTrue(CustomComposterPlugin.get().manager().isCustomComposter(spot));
    }

    @Test
    void onlyAMainHandRightClickOnACustomComposterOpens() {
        Block plain = world.getBlockAt(1, 64, 0);
        plain.setType(Material.COMPOSTER);
        place(spot, ItemUtil.createCustomComposterItem());
        // Each of these three cases passes through uncancelled: the off-hand right-click, the
        // main-hand left-click, and the right-click on a composter that was never registered. None
        // of them opens a view.
        assertFalse(interact(spot, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.OFF_HAND).isCancelled());
        assertFalse(interact(spot, Action.LEFT_CLICK_BLOCK, EquipmentSlot.HAND).isCancelled());
        assertFalse(interact(plain, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND).isCancelled());
        assertNull(player.getOpenInventory());
    }

    @Test
    void clickRules() {
        place(spot, ItemUtil.createCustomComposterItem());
        open(spot);
        // Slot 10 refuses dirt. Coal slot 14 refuses seeds but accepts a null click. The pane at
        // 13 refuses even that. Slot 30 lies past the 27 GUI slots and accepts dirt, but not when
        // the extra true argument is passed.
        assertFalse(player.click(10, new ItemStack(Material.DIRT)));
        assertFalse(player.click(14, new ItemStack(Material.WHEAT_SEEDS)));
        assertTrue(player.click(14, null));
        assertFalse(player.click(13, null));
        assertTrue(player.click(30, new ItemStack(Material.DIRT)));
        assertFalse(player.click(30, new ItemStack(Material.DIRT), true));
    }

    @Test
    void closeLinksTheOpenedComposterInRange() {
        Block near = world.getBlockAt(3, 64, 0), other = world.getBlockAt(20, 64, 0);
        place(spot, ItemUtil.createCustomComposterItem());
        place(near, ItemUtil.createCustomComposterItem());
        store(spot, 4, 0, 0, 0);
        assertEquals(4, data(spot).wheatSeeds);
        assertEquals(0, data(near).wheatSeeds);

        // Same plain title, but opened directly rather than through a composter. Clicks are
        // allowed, yet closing leaves spot at 4.
        player.openInventory(Bukkit.createInventory(null, 27, Component.text("Custom Composter")));
        assertTrue(player.click(10, new ItemStack(Material.DIRT)));
        player.closeInventory();
        assertEquals(4, data(spot).wheatSeeds);

        // The new player stands 20 blocks from other at x=20. That is too far to link the GUI, so
        // the store is refused with the red message and other stays at 0.
        player = new Player(new Location(world, 40, 64, 0));
        place(other, ItemUtil.createCustomComposterItem());
        store(other, 4, 0, 0, 0);
        assertEquals("\u00a7cCould not link GUI to a composter. No changes saved.", lastMessage());
        assertEquals(0, data(other).wheatSeeds);
    }

    @Test
    void planterRules() {
        place(spot, ItemUtil.createCustomComposterItem());
        // Relative to spot at 0, 64, 0, crop blocks 12 blocks east, 1 below and 3 above are in
        // reach.
        List<Block> inReach = List.of(farmland(12, 63, 0), farmland(0, 62, 5), farmland(0, 66, -5));
        // Out of reach: 9 east and 9 south (about 12.7 away), 2 below and 4 above. The fourth
        // spot, 3 blocks west, is in range, but its crop block is filled with dirt on the next
        // line.
        List<Block> outOfReach = List.of(farmland(9, 63, 9), farmland(1, 61, 5), farmland(1, 67, -5), farmland(-3, 63, 0));
        outOfReach.get(3).setType(Material.DIRT);
        store(spot, 1, 4, 0, 1);
        ticks(21);
        inReach.forEach(b -> assertEquals(Material.POTATOES, b.getType()));
        // The dirt spot is left out of this check because it now holds dirt rather than air.
        outOfReach.subList(0, 3).forEach(b -> assertEquals(Material.AIR, b.getType()));
        // The 4 potatoes covered the 3 free spots, so the one wheat seed is still stored.
        assertEquals(1, data(spot).wheatSeeds);

        inReach.forEach(b -> b.setType(Material.AIR));
        // The stores still hold a seed and a potato, yet nothing is planted again. The one coal
        // was spent by the first planting, and the unfueled composter below shows that nothing is
        // planted without coal.
        ticks(40);
        inReach.forEach(b -> assertEquals(Material.AIR, b.getType()));

        Block fueled = world.getBlockAt(100, 64, 0), unfueled = world.getBlockAt(-100, 64, 0);
        for (int x = 95; x <= 105; x++) for (int z = -1; z <= 1; z++) if (x != 100 || z != 0) farmland(x, 63, z);
        Block bare = farmland(-97, 63, 0);
        place(fueled, ItemUtil.createCustomComposterItem());
        place(unfueled, ItemUtil.createCustomComposterItem());
        // place and store act through the player field, so the player is moved beside each
        // composter before storing; from 100 blocks away the GUI could not be linked.
        player = new Player(new Location(world, 100, 64, 2));
        store(fueled, 15, 0, 0, 2);
        player = new Player(new Location(world, -100, 64, 2));
        store(unfueled, 15, 0, 0, 0);
        // The fueled composter has 32 farmland spots (an 11 by 3 area minus its own column) for
        // its 15 seeds. After 20 ticks both its seeds and its coal are used up. The unfueled one
        // plants nothing at bare, 3 blocks away.
        ticks(20);
        assertEquals(0, data(fueled).wheatSeeds);
        assertEquals(0, data(fueled).coal);
        assertEquals(Material.AIR, bare.getType());
    }

    @Test
    void restartDropsUnloadedWorldsAndIgnoresBadHologramIds() throws Exception {
        pm.disablePlugin(plugin);
        spot.setType(Material.COMPOSTER);
        File dataFile = new File(plugin.getDataFolder(), "data.yml");
        // The first entry's hologram id is not a UUID, and the second names world "gone", which is
        // never created.
        Files.writeString(dataFile.toPath(), "composters:\n"
                + "  world,0,64,0: {world: world, x: 0, y: 64, z: 0, wheat: 3, hologram: not-a-uuid}\n"
                + "  gone,0,64,0: {world: gone, x: 0, y: 64, z: 0, wheat: 7}\n");
        enable();
        // One tick is enough for the invalid hologram id to be passed over and a new hologram to
        // appear.
        ticks(1);
        assertEquals(List.of("Ready  Seeds: 3  Coal: 0"), holograms());
        pm.disablePlugin(plugin);
        // The save on disable writes back only composters whose world was found, so the "gone"
        // entry is dropped from the file.
        assertFalse(Files.readString(dataFile.toPath()).contains("gone"));
        enable();
    }
}
