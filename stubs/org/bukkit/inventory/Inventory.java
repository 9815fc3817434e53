// Bukkit stand-in
package org.bukkit.inventory;

public interface Inventory {
    ItemStack[] getContents();

    void remove(ItemStack item);

    boolean isEmpty();

    int getSize();
}
