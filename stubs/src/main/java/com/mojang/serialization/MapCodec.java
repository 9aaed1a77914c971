// Stand-in for DataFixerUpper's MapCodec: one or more fields of a saved JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class MapCodec<A> {
    private final BiConsumer<A, JsonObject> encoder;
    private final Function<JsonObject, A> decoder;

    public MapCodec(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public void encode(A value, JsonObject into) {
        encoder.accept(value, into);
    }

    public A decode(JsonObject from) {
        return decoder.apply(from);
    }

    /** A missing or unreadable field takes the given value. */
    public MapCodec<A> orElse(A fallback) {
        return new MapCodec<>(encoder, object -> {
            try {
                return decoder.apply(object);
            } catch (RuntimeException e) {
                return fallback;
            }
        });
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
