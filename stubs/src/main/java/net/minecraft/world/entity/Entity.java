// Stand-in for Minecraft's Entity: a thing in a level with a type, position, name and persistent data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private final EntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private Component customName;
    private boolean customNameVisible;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position());
    }

    public Vec3 getEyePosition() {
        // Fixed at 1.6 for every entity; Minecraft uses each type's and pose's eye height.
        return position().add(0, 1.6, 0);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public void discard() {
        // Only flags it; ServerLevel.tick later drops it from its list, where Minecraft removes it
        // at once.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
