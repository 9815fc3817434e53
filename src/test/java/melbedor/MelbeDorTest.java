/*
 * Runs the MelbeDor plugin through onEnable and one player join against deep-stubbed Bukkit mocks,
 * then checks which items it removes. The two tests differ only in the config file at
 * plugins/MelbeDor/config.yml, which each sets up before join: defaults deletes it, and config
 * writes one that turns off the inventory and block checks and turns on the ground check.
 */
package melbedor;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class MelbeDorTest {
    File file = new File("plugins/MelbeDor/config.yml");
    /**
     * The item meta of big is a string of 5120 copies of é, and the meta of small below is 1896
     * copies of a.
     */
    ItemStack big = () -> new String(new char[5120]).replace('\0', '\u00e9');
    ItemStack small = () -> new String(new char[1896]).replace('\0', 'a');
    /**
     * Deep stubs let chained calls such as player.getInventory().getContents() be stubbed and
     * verified directly.
     */
    Server server = mock(Server.class, RETURNS_DEEP_STUBS);
    Player player = mock(Player.class, RETURNS_DEEP_STUBS);
    Container box = mock(Container.class, RETURNS_DEEP_STUBS);
    Item ground = mock(Item.class);

    void join() {
        Bukkit.setServer(server);
        when(player.getInventory().getContents()).thenReturn(new ItemStack[] {big, small, null});
        // Every chunk, whatever its coordinates, returns the same chest.
        when(player.getWorld().getChunkAt(anyInt(), anyInt()).getTileEntities()).thenReturn(new BlockState[] {box});
        when(box.getBlock().getType()).thenReturn(Material.CHEST);
        when(box.getInventory().getSize()).thenReturn(27);
        when(box.getInventory().getContents()).thenReturn(new ItemStack[] {small});
        // The nearby entities include the player itself as well as a dropped item.
        when(player.getWorld().getNearbyEntities(any(), anyDouble(), anyDouble(), anyDouble())).thenReturn(Arrays.asList(player, ground));
        when(ground.getItemStack()).thenReturn(big);
        MelbeDor plugin = new MelbeDor();
        plugin.onEnable();
        verify(server.getPluginManager()).registerEvents(plugin, plugin);
        plugin.onPlayerJoin(() -> player);
    }

    @Test
    public void defaults() {
        file.delete();
        join();
        assertTrue(file.exists());
        verify(player.getInventory()).remove(big);
        verify(player.getInventory(), never()).remove(small);
        verify(box.getInventory()).remove(small);
        verify(ground, never()).remove();
    }

    @Test
    public void config() throws Exception {
        file.getParentFile().mkdirs();
        // The file must exist before join, because the JavaPlugin stub reads it when MelbeDor is
        // constructed.
        Files.write(file.toPath(), "Check-Inventory: false\nCheck-Blocks: false\nCheck-Ground: true\n".getBytes());
        join();
        verify(ground).remove();
        verify(player.getInventory(), never()).remove(any());
        verify(box.getInventory(), never()).remove(any());
    }
}
