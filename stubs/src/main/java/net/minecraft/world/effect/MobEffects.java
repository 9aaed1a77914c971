// Stand-in for Minecraft's MobEffects: the vanilla effects that are used.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class MobEffects {
    public static final MobEffect STRENGTH = Registry.register(BuiltInRegistries.MOB_EFFECT, "strength", new MobEffect());
    public static final MobEffect SPEED = Registry.register(BuiltInRegistries.MOB_EFFECT, "speed", new MobEffect());
}
