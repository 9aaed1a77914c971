// Stand-in for Minecraft's BlockState: a block with values for its properties; the game reaches the block's behaviour through it.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public record BlockState(Block getBlock, Map<String, Comparable<?>> values) {
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property.getName())) throw new IllegalArgumentException("Cannot get property " + property.getName() + " of " + this);
        return property.getValueClass().cast(values.get(property.getName()));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property.getName()) || !property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + this);
        Map<String, Comparable<?>> changed = new TreeMap<>(values);
        changed.put(property.getName(), value);
        // A new state each call, so equal states match by equals but not by ==, unlike Minecraft,
        // which returns one shared instance.
        return new BlockState(getBlock, changed);
    }

    public boolean is(Block block) {
        return getBlock == block;
    }

    /**
     * Only the plain air block counts here; in Minecraft cave air and void air are air too.
     */
    public boolean isAir() {
        return getBlock == Blocks.AIR;
    }

    public int getLightEmission() {
        return getBlock.properties.lightEmission.applyAsInt(this);
    }

    public int getSignal(Level level, BlockPos pos, Direction direction) {
        return getBlock.isSignalSource(this) ? getBlock.getSignal(this, level, pos, direction) : 0;
    }

    public int getDirectSignal(Level level, BlockPos pos, Direction direction) {
        return getBlock.getDirectSignal(this, level, pos, direction);
    }

    public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) {
        return getBlock.hasAnalogOutputSignal(this) ? getBlock.getAnalogOutputSignal(this, level, pos, direction) : 0;
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return getBlock.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public List<ItemStack> getDrops(LootParams.Builder params) {
        return getBlock.getDrops(this, params);
    }

    @Override
    public String toString() {
        return getBlock.getId() + (values.isEmpty() ? "" : values.toString().replace('{', '[').replace('}', ']').replace(" ", ""));
    }
}
