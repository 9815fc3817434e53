// Bukkit stand-in
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    int getX();

    int getY();

    int getZ();

    /**
     * It returns a BlockState here, while Bukkit's returns a Block.
     */
    BlockState getBlock();

    Material getType();
}
