// Stand-in for Minecraft's ClientLevel: the client's copy of a level, here read straight from the server level in the same process.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Reads go straight to the server level, and setBlock changes nothing and returns false, whereas
 * the game's client level updates its own copy.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.dimension());
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }

    @Override
    public long getDefaultClockTime() {
        return server.getDefaultClockTime();
    }

    @Override
    public RandomSource getRandom() {
        return server.getRandom();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return server.getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return false;
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB area) {
        return server.getEntities(except, area);
    }
}
