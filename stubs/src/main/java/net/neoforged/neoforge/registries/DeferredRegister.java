// Stand-in for NeoForge's DeferredRegister: entries that a mod names now and that are made and registered during its registry's RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        return add(new DeferredHolder<>(Identifier.fromNamespaceAndPath(namespace, name)), factory);
    }

    <I extends T, H extends DeferredHolder<T, I>> H add(H holder, Supplier<? extends I> factory) {
        // Duplicate names are not rejected here, unlike NeoForge, which throws; holders compare by
        // identity, so both entries are kept.
        entries.put(holder, factory);
        return holder;
    }

    /** Makes and registers the entries, in order, when their registry's event comes. */
    public void register(IEventBus bus) {
        // Calling this twice adds a second listener that builds and registers every entry again,
        // whereas NeoForge throws on a second bus.
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistry().key() != registryKey) return;
            @SuppressWarnings("unchecked")
            Registry<T> registry = (Registry<T>) event.getRegistry();
            entries.forEach((holder, factory) -> {
                @SuppressWarnings("unchecked")
                DeferredHolder<T, T> bound = (DeferredHolder<T, T>) holder;
                bound.value = factory.get();
                registry.register(holder.getId(), bound.value);
            });
        });
    }

    public static class Blocks extends DeferredRegister<Block> {
        private Blocks(String namespace) {
            super(Registries.BLOCK, namespace);
        }

        public static Blocks createBlocks(String namespace) {
            return new Blocks(namespace);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                                                                Supplier<BlockBehaviour.Properties> properties) {
            return add(new DeferredBlock<>(Identifier.fromNamespaceAndPath(namespace(), name)), () -> factory.apply(properties.get()));
        }
    }

    public static class Items extends DeferredRegister<Item> {
        private Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        public static Items createItems(String namespace) {
            return new Items(namespace);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory,
                                                             Supplier<Item.Properties> properties) {
            return add(new DeferredItem<>(Identifier.fromNamespaceAndPath(namespace(), name)), () -> factory.apply(properties.get()));
        }
    }

    String namespace() {
        return namespace;
    }
}
