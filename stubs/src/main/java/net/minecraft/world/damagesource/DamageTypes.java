// Stand-in for Minecraft's DamageTypes: the kinds of damage that are used.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only two damage types; Minecraft defines many more.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("fell_out_of_world");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Identifier.withDefaultNamespace("damage_type"), Identifier.withDefaultNamespace(name));
    }
}
