// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec for an object saved as a JSON object of its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        MapCodec<O> record = builder.apply(new Instance<>()).field;
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            record.encode(value, object);
            return object;
        }, (JsonElement saved) -> record.decode(saved.getAsJsonObject()));
    }

    public static final class Instance<O> {
        /**
         * Only the ten-field group exists in this stub, while DataFixerUpper offers group for one
         * to sixteen fields.
         */
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> Group10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9,
                RecordCodecBuilder<O, T10> f10) {
            return new Group10<>(new RecordCodecBuilder<?, ?>[] {f1, f2, f3, f4, f5, f6, f7, f8, f9, f10});
        }
    }

    public interface Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10);
    }

    public record Group10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>(RecordCodecBuilder<?, ?>[] fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, O> constructor) {
            MapCodec<O> record = new MapCodec<>((value, object) -> {
                for (RecordCodecBuilder<?, ?> f : fields) {
                    RecordCodecBuilder<O, Object> field = (RecordCodecBuilder<O, Object>) f;
                    field.field.encode(field.getter.apply(value), object);
                }
            }, object -> {
                Object[] v = new Object[fields.length];
                // Fields decode in order, and the first one that fails throws and ends the decode,
                // whereas DataFixerUpper returns an error result.
                for (int i = 0; i < v.length; i++) v[i] = fields[i].field.decode(object);
                return constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9]);
            });
            return new RecordCodecBuilder<>(record, Function.identity());
        }
    }
}
