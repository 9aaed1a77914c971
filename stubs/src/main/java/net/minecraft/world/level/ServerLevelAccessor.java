// Stand-in for Minecraft's ServerLevelAccessor: a server level as spawn events hand it on.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
