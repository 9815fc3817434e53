// Bukkit stand-in
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Entity;

public interface World {
    Chunk getChunkAt(Location location);

    Chunk getChunkAt(int x, int z);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
}
