// Stand-in for Minecraft's Items: the vanilla items that are used.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, "air", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = Registry.register(BuiltInRegistries.ITEM, "iron_ingot", new Item(new Item.Properties()));
    /**
     * Unlike Minecraft's rotten flesh, this one has no food properties.
     */
    public static final Item ROTTEN_FLESH = Registry.register(BuiltInRegistries.ITEM, "rotten_flesh", new Item(new Item.Properties()));
}
