// Stand-in for Minecraft's Registry: ids mapped to values, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

/**
 * Registering an id twice overwrites it here, where the game's registry throws, and getKey gives
 * null for an unknown value even when the registry is defaulted.
 */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();
    @Nullable
    private final Identifier defaultId;

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** A defaulted registry: an unknown id gives the value registered under defaultId, not null. */
    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V extends T, T> V register(Registry<T> registry, String path, V value) {
        registry.register(Identifier.withDefaultNamespace(path), value);
        return value;
    }

    public void register(Identifier id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Nullable
    public T getValue(@Nullable Identifier id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Nullable
    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Holder<T> wrapAsHolder(T value) {
        return () -> value;
    }
}
