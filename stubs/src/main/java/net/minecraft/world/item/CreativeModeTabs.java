// Stand-in for Minecraft's CreativeModeTabs: the keys of the creative tabs that are used.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS =
            ResourceKey.create(Identifier.withDefaultNamespace("creative_mode_tab"), Identifier.withDefaultNamespace("functional_blocks"));
}
