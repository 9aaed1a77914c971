/*
 * Declares the predictor block, its item form and its block entity type in three deferred
 * registers, all under the name "predictor" in the mod's namespace. Entries are suppliers, so
 * nothing is built until the registers fire on the bus passed to init. The item and block entity
 * suppliers look up the block at that point, which relies on blocks being registered before items
 * and block entity types. The creative tab listener is picked up through the subscriber annotation
 * rather than through init.
 */
package torvalia.better_blood_moon.registry;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import torvalia.better_blood_moon.block.PredictorBlock;
import torvalia.better_blood_moon.block.entity.PredictorBlockEntity;
import torvalia.better_blood_moon.item.PredictorItem;
import torvalia.better_blood_moon.lib.ModConstants;

/**
 * <p>Registers the mod's block, item, and block entity type.</p>
 * <p>The deferred registers are added to a bus through {@link #init(IEventBus)}, and the creative tab listener is subscribed onto the event bus.</p>
 */
@EventBusSubscriber(modid = ModConstants.MOD_ID)
public class BlockRegistry {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.Blocks.createBlocks(ModConstants.MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.Items.createItems(ModConstants.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ModConstants.MOD_ID);

    /**
     * Hardness 2 and explosion resistance 6. Light emission is computed per block state from its
     * TIER property, so each tier value in the state can glow at its own level.
     */
    public static final DeferredBlock<PredictorBlock> PREDICTOR = BLOCKS.registerBlock("predictor", PredictorBlock::new,
            () -> BlockBehaviour.Properties.of().strength(2.0f, 6.0f).sound(SoundType.METAL).mapColor(MapColor.METAL)
                    .lightLevel(state -> PredictorBlock.lightForTier(state.getValue(PredictorBlock.TIER))));
    /**
     * The block is fetched inside the factory rather than when the class loads, because the
     * deferred block has no value until the block registry has fired.
     */
    public static final DeferredItem<PredictorItem> PREDICTOR_ITEM = ITEMS.registerItem("predictor",
            props -> new PredictorItem(PREDICTOR.get(), props), Item.Properties::new);

    /**
     * The type may only be attached to the predictor block, and the set is built lazily for the
     * same reason as the item.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PredictorBlockEntity>> PREDICTOR_BE =
            BLOCK_ENTITIES.register("predictor",
                    () -> new BlockEntityType<>(PredictorBlockEntity::new, Set.of(PREDICTOR.get()), false));

    /**
     * <p>Registers the deferred registers on the given bus.</p>
     */
    public static void init(IEventBus bus) {
        // init must be called with the bus before registration events fire; until then the entries
        // declared above are only queued. Skipping any of these three calls leaves that whole
        // register empty.
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
    }

    /**
     * <p>Adds the predictor item to the functional blocks tab.</p>
     */
    @SubscribeEvent
    public static void onCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // The listener runs for every tab being built and only adds the item when the functional
        // blocks tab comes up.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(PREDICTOR_ITEM.get().getDefaultInstance());
        }
    }
}
