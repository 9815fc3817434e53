/*
 * On a player's join, removes item stacks whose metadata, measured as the UTF-8 byte count of its
 * string form, reaches a configured limit. Up to three scans run, each switched by its own config
 * key: the joining player's inventory, containers in chunks around them, and dropped items nearby.
 * onEnable registers the defaults, and getChunks supplies the chunks for the container scan.
 */
package melbedor;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class MelbeDor extends JavaPlugin implements Listener {
    /**
     * Fetched when the plugin object is built, so the defaults added in onEnable land in this same
     * object.
     */
    public FileConfiguration config = getConfig();

    final Logger logger = this.getLogger();

    @Override
    public void onEnable() {
        // Without this registration onPlayerJoin would never be called.
        getServer().getPluginManager().registerEvents(this, this);

        config.addDefault("Check-Inventory", true);
        config.addDefault("Max-Inventory-Item-MetaData", 10240);

        config.addDefault("Check-Blocks", true);
        config.addDefault("Max-Block-MetaData", 51200);

        config.addDefault("Check-Ground", false);
        config.addDefault("Max-Ground-Item-MetaData", 10240);

        // The addDefault values act as fallbacks for any key missing from the loaded
        // configuration.
        saveDefaultConfig();
    }

    /**
     * Returns a square of chunks centred on the entity's chunk, reaching the server view distance
     * each way; for example, view distance 10 gives 21 by 21, or 441 chunks.
     */
    public ArrayList<Chunk> getChunks(Entity p) {
        ArrayList<Chunk> chunks = new ArrayList<>();
        Chunk c = p.getWorld().getChunkAt(p.getLocation());
        int renderDistance = this.getServer().getViewDistance();

        for (int x = (c.getX() - renderDistance); x <= (c.getX() + renderDistance); x++) {
            for (int z = (c.getZ() - renderDistance); z <= (c.getZ() + renderDistance); z++) {
                if (!chunks.contains(p.getWorld().getChunkAt(x, z))) {
                    chunks.add(p.getWorld().getChunkAt(x, z));
                }
            }
        }
        return chunks;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        //Setup variables
        Player player = event.getPlayer();
        // Stacks whose measured size equals the limit are also removed, since the test is
        // greater-or-equal.
        PlayerInventory playerInventory = player.getInventory();

        //Check inventory of joining player
        if (config.getBoolean("Check-Inventory"))
            for (ItemStack s : playerInventory.getContents())
                if (s != null)
                    //Approximate size of the item's metadata as UTF-8 bytes of its string form
                    if (s.getItemMeta().toString().codePoints().map(i -> i <= 2047 ? (i <= 127 ? 1 : 2) : (i <= 65535 ? 3 : 4)).sum() >= config.getInt("Max-Inventory-Item-MetaData"))
                        playerInventory.remove(s);

        if (config.getBoolean("Check-Blocks")) {
            //Fetch all chunks around player
            ArrayList<Chunk> playerChunks = getChunks(player);

            //Loop through them and delete any oversized items in containers
            for (Chunk c : playerChunks) {
                for (BlockState b : c.getTileEntities()) {
                    if (b instanceof Container) {
                        logger.log(Level.INFO,"Container found at " + b.getX() + ", " + b.getY() + ", " + b.getZ() + " Type: " + b.getBlock().getType().name());

                        // Inventory.remove(ItemStack) clears every slot holding an equal stack,
                        // not just the slot being looked at.
                        Inventory inv = ((Container) b).getInventory();

                        // The limit here is a budget per slot, Max-Block-MetaData divided by slot
                        // count; with integer division, 51200 over a 27-slot chest gives 1896
                        // bytes, and over 54 slots gives 948.
                        if(!inv.isEmpty())
                            for (ItemStack s : inv.getContents())
                                if (s != null)
                                    if (s.getItemMeta().toString().codePoints().map(i -> i <= 2047 ? (i <= 127 ? 1 : 2) : (i <= 65535 ? 3 : 4)).sum() >= (config.getInt("Max-Block-MetaData")/inv.getSize()))
                                        inv.remove(s);
                    }

                }
            }
        }

        // The search box reaches view distance times 8 blocks each way horizontally, and 256
        // vertically; for example, view distance 10 gives 80 blocks.
        if (config.getBoolean("Check-Ground")) {
            //Fetch entities within a distance of the user
            for (Entity e : player.getWorld().getNearbyEntities(player.getLocation(), Bukkit.getServer().getViewDistance() * 8, 256, Bukkit.getServer().getViewDistance() * 8)) {
                if (e instanceof Item) {
                    // Uses the same UTF-8 size measure as the inventory scan, and removes the
                    // whole dropped-item entity.
                    if (((Item) e).getItemStack().getItemMeta().toString().codePoints().map(i -> i <= 2047 ? (i <= 127 ? 1 : 2) : (i <= 65535 ? 3 : 4)).sum() >= config.getInt("Max-Ground-Item-MetaData"))
                        e.remove();
                }
            }
        }
    }
}
