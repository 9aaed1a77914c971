// Stand-in for Minecraft's BlockPos: the whole-number position of a block.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Prints as x y z, where the game's BlockPos prints as BlockPos{x=.., y=.., z=..}.
 */
public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(Vec3 position) {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
