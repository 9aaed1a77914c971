/*
 * Server-side block entity that keeps its block's TIER state in step with the director's forecast.
 * Every 20th tick it asks whether tonight is a blood moon and which tier, maps that to 0..3, and
 * writes the state only when it differs.
 */
package torvalia.better_blood_moon.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import torvalia.better_blood_moon.block.PredictorBlock;
import torvalia.better_blood_moon.registry.BlockRegistry;
import torvalia.better_blood_moon.server.BloodMoonDirector;

/**
 * Block entity предиктора.
 * Каждые 20 тиков читает прогноз из BloodMoonDirector
 * и выставляет BlockState в нужный TIER (0 — нет кровавой луны, 1..3 — tier 0/1/2).
 */
public class PredictorBlockEntity extends BlockEntity {

    private static final int UPDATE_INTERVAL = 20; // тиков между обновлениями

    private int tickCounter = 0;

    public PredictorBlockEntity(BlockPos pos, BlockState state) {
        super(BlockRegistry.PREDICTOR_BE.get(), pos, state);
    }

    public void tick() {
        if (level == null || level.isClientSide()) return;
        // The counter is pre-incremented, so updates happen on every 20th server tick; the counter
        // is not saved and restarts at 0 after a reload.
        if (++tickCounter < UPDATE_INTERVAL) return;
        tickCounter = 0;

        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        if (handler == null || !(level instanceof ServerLevel serverLevel)) return;

        // 0 = нет кровавой луны, 1..3 = кровавая tier 0/1/2.
        int desired = 0;
        if (handler.predictTonight(serverLevel)) {
            // Shifts the director's tier by one so that 0 can mean no blood moon; for example,
            // tier 2 becomes state 3.
            desired = 1 + handler.predictTier(serverLevel); // 1, 2, 3
        }

        int current = getBlockState().getValue(PredictorBlock.TIER);
        // Writing only on change avoids a block update every second; UPDATE_ALL notifies
        // neighbours so redstone reacts, and sends the change to clients.
        if (desired != current) {
            level.setBlock(getBlockPos(), getBlockState().setValue(PredictorBlock.TIER, desired), Block.UPDATE_ALL);
        }
    }
}
