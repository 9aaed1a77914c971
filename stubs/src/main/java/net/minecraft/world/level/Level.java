// Stand-in for Minecraft's Level: a dimension's blocks, entities and clock, on the server or the client.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor, BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract long getGameTime();

    /** The day clock: its value % 24000 is the time of day, / 24000 the day. */
    public abstract long getDefaultClockTime();

    public abstract RandomSource getRandom();

    public abstract boolean setBlock(BlockPos pos, BlockState state, int flags);

    public abstract List<Entity> getEntities(@Nullable Entity except, AABB area);

    /** Steps along the ray a tenth of a block at a time; the first block that is not air is hit. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        int steps = (int) Math.ceil(from.distanceTo(context.getTo()) * 10);
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.containing(from.lerp(context.getTo(), steps == 0 ? 0 : (double) i / steps));
            if (!getBlockState(pos).isAir()) return new BlockHitResult(pos, false);
        }
        return new BlockHitResult(BlockPos.containing(context.getTo()), true);
    }
}
