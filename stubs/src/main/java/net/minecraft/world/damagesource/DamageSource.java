// Stand-in for Minecraft's DamageSource: the kind of damage and who dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public record DamageSource(ResourceKey<DamageType> type, @Nullable Entity getEntity) {
    public boolean is(ResourceKey<DamageType> key) {
        return type == key;
    }
}
