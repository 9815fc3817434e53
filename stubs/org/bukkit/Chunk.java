// Bukkit stand-in
package org.bukkit;

import org.bukkit.block.BlockState;

public interface Chunk {
    int getX();

    int getZ();

    BlockState[] getTileEntities();
}
