// Start example on the stand-in Paper server: does the server's part and takes CustomComposter through its jobs.
package example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.dordera.autocomposter.util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class RunComposter {
    public static void main(String[] args) throws Exception {
        // 1. A fresh server folder, a field of farmland around the spot, some out of reach, a player by it.
        Files.createDirectories(Path.of("target"));
        File server = Files.createTempDirectory(Path.of("target"), "server").toFile();
        World world = Bukkit.createWorld("world");
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) if (x != 0 || z != 0) world.getBlockAt(x, 63, z).setType(Material.FARMLAND);
        world.getBlockAt(20, 64, 0).setType(Material.FARMLAND);
        world.getBlockAt(0, 60, 8).setType(Material.FARMLAND);
        Block spot = world.getBlockAt(0, 64, 0);
        Player player = new Player(new Location(world, 2.5, 64, 0.5));
        System.out.println("1. Server folder " + server + "; 48 farmland blocks in reach, 2 out of reach; player at 2.5 64 0.5");

        // 2. Load and enable the plugin as a server does.
        PluginManager manager = Bukkit.getPluginManager();
        JavaPlugin plugin = manager.loadPlugin(server);
        manager.enablePlugin(plugin);
        System.out.println("2. Enabled " + plugin.getName() + "; config.yml written: " + new File(plugin.getDataFolder(), "config.yml").exists());

        // 3. Craft.
        ItemStack coal = new ItemStack(Material.COAL), log = new ItemStack(Material.OAK_LOG), seeds = new ItemStack(Material.WHEAT_SEEDS);
        ItemStack crafted = Bukkit.craftItem(new ItemStack[] {coal, coal, coal, log, new ItemStack(Material.COMPOSTER), log, seeds, seeds, seeds}, world, player);
        System.out.println("3. Crafted " + text(crafted.getItemMeta().displayName()) + "; custom: " + ItemUtil.isCustomComposter(crafted));

        // 4. Place.
        spot.setType(Material.COMPOSTER);
        manager.callEvent(new BlockPlaceEvent(spot, crafted, player));
        System.out.println("4. " + lastMessage(player) + " Hologram: " + hologram(world));

        // 5. Right-click with the main hand.
        PlayerInteractEvent interact = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, spot, EquipmentSlot.HAND);
        manager.callEvent(interact);
        Inventory gui = player.getOpenInventory().getTopInventory();
        System.out.println("5. Cancelled: " + interact.isCancelled() + "; opened \"" + player.getOpenInventory().getTitle() + "\" with slots " + slots(gui));

        // 6. Fill it, one click at a time; the dirt is refused.
        System.out.println("6. Dirt onto slot 10 taken: " + player.click(10, new ItemStack(Material.DIRT, 4))
                + "; wheat seeds onto 10: " + player.click(10, new ItemStack(Material.WHEAT_SEEDS, 30))
                + "; potatoes onto 11: " + player.click(11, new ItemStack(Material.POTATO, 8))
                + "; coal onto 14: " + player.click(14, new ItemStack(Material.COAL, 2)));

        // 7. Close.
        player.closeInventory();
        System.out.println("7. " + lastMessage(player) + " Hologram: " + hologram(world));

        // 8. A little over five seconds at 20 ticks a second.
        runTicks(110);
        System.out.println("8. Crops: wheat " + count(world, Material.WHEAT) + ", potatoes " + count(world, Material.POTATOES)
                + ", carrots " + count(world, Material.CARROTS) + "; out of reach still bare: "
                + (world.getBlockAt(20, 65, 0).getType().isAir() && world.getBlockAt(0, 61, 8).getType().isAir()) + "; hologram: " + hologram(world));

        // 9. Restart.
        manager.disablePlugin(plugin);
        System.out.println("9. data.yml:\n" + Files.readString(new File(plugin.getDataFolder(), "data.yml").toPath()));
        plugin = manager.loadPlugin(server);
        manager.enablePlugin(plugin);
        runTicks(20);
        System.out.println("   After the restart, hologram: " + hologram(world));

        // 10. Break.
        player.breakBlock(spot);
        ItemStack drop = world.getDroppedItems().get(0);
        System.out.println("10. " + lastMessage(player) + " Dropped " + world.getDroppedItems().size() + " item(s): "
                + drop.getAmount() + " x " + text(drop.getItemMeta().displayName()) + ", custom: " + ItemUtil.isCustomComposter(drop)
                + "; block now " + spot.getType() + "; hologram: " + hologram(world));
        manager.disablePlugin(plugin);
    }

    private static void runTicks(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            Bukkit.getScheduler().tick();
            Thread.sleep(50);
        }
    }

    private static String text(Component component) {
        return component == null ? "none" : LegacyComponentSerializer.legacySection().serialize(component).replaceAll("\u00a7.", "");
    }

    private static String lastMessage(Player player) {
        List<String> messages = player.getMessages();
        return text(LegacyComponentSerializer.legacySection().deserialize(messages.get(messages.size() - 1)));
    }

    private static String hologram(World world) {
        return world.getEntities().stream().filter(e -> e instanceof ArmorStand).map(e -> text(e.customName())).toList().toString();
    }

    private static String slots(Inventory gui) {
        StringBuilder out = new StringBuilder();
        for (int slot : new int[] {10, 11, 12, 14}) {
            ItemStack item = gui.getItem(slot);
            out.append(slot).append('=').append(item == null ? "empty" : item.getAmount() + " " + item.getType()).append(' ');
        }
        return out.toString().trim();
    }

    private static long count(World world, Material crop) {
        long n = 0;
        for (int x = -12; x <= 20; x++) for (int y = 58; y <= 68; y++) for (int z = -12; z <= 12; z++) if (world.getBlockAt(x, y, z).getType() == crop) n++;
        return n;
    }
}
