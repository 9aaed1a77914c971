// Stand-in for Minecraft's BuiltInRegistries, filled with the stand-in's vanilla content.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * BLOCK and ENTITY_TYPE have no default here, so an unknown id gives null, whereas in the game
 * they default to air and pig.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, Identifier.withDefaultNamespace("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(ResourceKey.create(Identifier.withDefaultNamespace("root"), Identifier.withDefaultNamespace("entity_type")));
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(ResourceKey.create(Identifier.withDefaultNamespace("root"), Identifier.withDefaultNamespace("mob_effect")));
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(ResourceKey.create(Identifier.withDefaultNamespace("root"), Identifier.withDefaultNamespace("sound_event")));

    static {
        // the vanilla content registers itself when its classes load
        for (Class<?> content : new Class<?>[] {Blocks.class, Items.class, EntityType.class, MobEffects.class}) {
            try {
                Class.forName(content.getName(), true, content.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Registry.register(SOUND_EVENT, "music.nether", new SoundEvent(Identifier.withDefaultNamespace("music.nether")));
    }
}
