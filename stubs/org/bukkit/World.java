// Stand-in for Bukkit's World: a loaded world, its generator and its spawn; no blocks are kept.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class World {
    private final String name;
    private final ChunkGenerator generator;

    public World(String name, ChunkGenerator generator) {
        this.name = name;
        this.generator = generator;
    }

    public String getName() {
        return name;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }
}
