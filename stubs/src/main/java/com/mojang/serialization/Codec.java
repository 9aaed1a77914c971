// Stand-in for DataFixerUpper's Codec: turns a value into its saved form (JSON here) and back.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);
    Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);

    JsonElement encode(A value);

    A decode(JsonElement saved);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            public A decode(JsonElement saved) {
                return decoder.apply(saved);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((value, object) -> object.add(name, encode(value)), object -> {
            // A missing key throws here, while DataFixerUpper returns an error result and throws
            // nothing.
            if (!object.has(name)) throw new IllegalStateException("No key " + name);
            return decode(object.get(name));
        });
    }
}
