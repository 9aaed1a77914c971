// Stand-in for Minecraft's Blocks: the vanilla blocks that are used.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, "air", new Block(BlockBehaviour.Properties.of()));
    /**
     * Plain properties, without the hardness Minecraft gives stone.
     */
    public static final Block STONE = Registry.register(BuiltInRegistries.BLOCK, "stone", new Block(BlockBehaviour.Properties.of()));
}
