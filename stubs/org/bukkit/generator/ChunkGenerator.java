// Stand-in for Bukkit's ChunkGenerator: a generator that overrides nothing makes an empty (void) world.
package org.bukkit.generator;

public abstract class ChunkGenerator {
}
