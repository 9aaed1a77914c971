/*
 * Predictor block whose state property mirrors the blood-moon forecast and turns it into redstone
 * and comparator output. Its block entity ticks on the server and writes the TIER state. The
 * redstone and comparator overrides below read only that state, giving a full-strength signal
 * whenever a blood moon is forecast. Right-clicking asks the server-side director for the
 * probability, a reason key, and, on a blood-moon night, the tier. It then sends these to the
 * player as coloured translatable chat lines.
 */
package torvalia.better_blood_moon.block;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import torvalia.better_blood_moon.block.entity.PredictorBlockEntity;
import torvalia.better_blood_moon.registry.BlockRegistry;
import torvalia.better_blood_moon.server.BloodMoonDirector;

import org.jetbrains.annotations.Nullable;

/**
 * Блок-предиктор кровавой луны (состояние tier: 0..3).
 *
 * Состояния:
 *   0        — сегодня кровавой луны не будет
 *   1, 2, 3  — Blood Moon tier 0/1/2
 *
 * При tier > 0 выдаёт сигнал редстоуна 15.
 * ПКМ выводит сообщения о прогнозе для игрока.
 */
public class PredictorBlock extends BaseEntityBlock {

    /**
     * Value 0 means no blood moon, and values 1..3 hold the director's tier plus one.
     */
    public static final IntegerProperty TIER = IntegerProperty.create("tier", 0, 3);

    /** Яркость света по tier. */
    public static int lightForTier(int tier) {
        // Any value outside 1..3, including 0, falls to the default of 8; for example, tier 2
        // gives 13.
        return switch (tier) {
            case 1      -> 10;
            case 2      -> 13;
            case 3      -> 15;          // максимум
            default     -> 8;
        };
    }

    public PredictorBlock(BlockBehaviour.Properties props) {
        super(props);
        // A freshly placed block starts at 0 and stays there until its block entity's first
        // update, 20 ticks later.
        this.registerDefaultState(this.stateDefinition.any().setValue(TIER, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // Rebuilds the block from its properties through the same constructor.
        return simpleCodec(PredictorBlock::new);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PredictorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is only returned when the requested type is the predictor's block entity
        // type; the entity itself ignores client ticks.
        return createTickerHelper(type, BlockRegistry.PREDICTOR_BE.get(),
                (lvl, pos, st, be) -> be.tick());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // TIER must be declared here, otherwise setting it in the constructor and in the block
        // entity would fail.
        builder.add(TIER);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Output is all-or-nothing: tiers 1..3 all give 15, so redstone cannot tell tiers apart.
        return state.getValue(TIER) > 0;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return (state.getValue(TIER) > 0) ? 15 : 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Also supplies strong power, so a block it faces passes the signal on to its own
        // neighbours.
        return (state.getValue(TIER) > 0) ? 15 : 0;
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return state.getValue(TIER) > 0;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // Comparators read the same 15 or 0, not a tier-graded value.
        return (state.getValue(TIER) > 0) ? 15 : 0;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Always drops exactly one predictor item, whatever the loot context or tool.
        return List.of(new ItemStack(BlockRegistry.PREDICTOR_ITEM.get()));
    }

    // ── Прогноз по ПКМ ───────────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hit) {
        // Both interaction paths run the same forecast, so holding an item does not change the
        // result.
        predictForPlayer(level, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                           BlockPos pos, Player player, InteractionHand hand,
                                           BlockHitResult hit) {
        predictForPlayer(level, player);
        return InteractionResult.SUCCESS;
    }

    private void predictForPlayer(Level level, Player player) {
        // Messages are built and sent only on the server; the client side just returns SUCCESS.
        if (level.isClientSide()) return;

        BloodMoonDirector handler = BloodMoonDirector.INSTANCE;
        // If no director instance exists, the click does nothing beyond returning SUCCESS.
        if (handler == null || !(level instanceof ServerLevel serverLevel)) return;

        // Probability is a fraction; for example, 0.375 is shown as "37.5" below, with Locale.ROOT
        // forcing a dot as the separator.
        double probability = handler.getBloodMoonProbability(serverLevel);
        String reason = handler.getBloodMoonReason(serverLevel);

        // Заголовок
        player.sendSystemMessage(Component.translatable("text.better_blood_moon.predict.title")
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFAA00))));

        // Сообщение о шансе кровавой луны
        String percent = String.format(Locale.ROOT, "%.1f", probability * 100.0);
        // The reason string becomes the suffix of the translation key, and the percentage is
        // passed as its argument.
        String key = "text.better_blood_moon.predict." + reason;
        // Only a certain blood moon (probability at or above 1.0) is shown red; 0.999 is still
        // green.
        int color = probability >= 1.0 ? 0xFF3030 : 0x30FF30;
        player.sendSystemMessage(Component.translatable(key, percent)
                .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(color))));

        // Если кровавая — сообщение о tier
        if (handler.predictTonight(serverLevel)) {
            int tier = handler.predictTier(serverLevel);
            String tierKey = "text.better_blood_moon.tier." + BloodMoonDirector.tierKeyName(tier);
            // Tier 0 is orange and tier 2 is purple; tier 1 and any other value are red.
            int tierColor = switch (tier) {
                case 0 -> 0xFFAA00;
                case 2 -> 0xAA33FF;
                default -> 0xFF3030;
            };
            player.sendSystemMessage(Component.translatable(tierKey)
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(tierColor))));
        }
    }
}
