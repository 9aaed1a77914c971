// Stand-in for NeoForge's CanPlayerSleepEvent: a player tries to sleep; a problem keeps him awake.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

import org.jetbrains.annotations.Nullable;

public class CanPlayerSleepEvent extends LivingEvent {
    private Player.BedSleepingProblem problem;

    /**
     * Takes no bed position and keeps no vanilla problem, unlike NeoForge's event.
     */
    public CanPlayerSleepEvent(ServerPlayer player, @Nullable Player.BedSleepingProblem problem) {
        super(player);
        this.problem = problem;
    }

    @Override
    public ServerPlayer getEntity() {
        return (ServerPlayer) super.getEntity();
    }

    @Nullable
    public Player.BedSleepingProblem getProblem() {
        return problem;
    }

    public void setProblem(@Nullable Player.BedSleepingProblem problem) {
        this.problem = problem;
    }
}
