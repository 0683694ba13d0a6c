// Stand-in for Minecraft (host), not the real thing.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return ((RecordCodecBuilder<O, O>) builder.apply(new Instance<>())).codec;
    }

    public static final class Mu<O> implements K1 {
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Mu<O>> {
        /**
         * Only groups of three, five and nine fields exist here, whereas DataFixerUpper's Instance
         * has group overloads for one to sixteen fields.
         */
        public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4, T5> Products.P5<Mu<O>, T1, T2, T3, T4, T5> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5, App<Mu<O>, T6> t6, App<Mu<O>, T7> t7, App<Mu<O>, T8> t8, App<Mu<O>, T9> t9) {
            return new Products.P9<>(t1, t2, t3, t4, t5, t6, t7, t8, t9);
        }

        // Decodes every field, then builds the record; encodes each field through its getter.
        @Override
        @SuppressWarnings("unchecked")
        public <R> App<Mu<O>, R> lift(Function<Object[], R> build, App<Mu<O>, ?>... fields) {
            return new RecordCodecBuilder<O, R>(null, new MapCodec<>() {
                // Decodes straight from a JsonObject and returns the value itself, whereas
                // DataFixerUpper's record codecs work through DynamicOps and report a field that
                // fails to decode as an error DataResult.
                public R decode(JsonObject json) {
                    Object[] values = new Object[fields.length];
                    for (int i = 0; i < fields.length; i++) {
                        values[i] = ((RecordCodecBuilder<O, ?>) fields[i]).codec.decode(json);
                    }
                    return build.apply(values);
                }

                public void encode(R value, JsonObject json) {
                    for (App<Mu<O>, ?> field : fields) {
                        RecordCodecBuilder<O, Object> f = (RecordCodecBuilder<O, Object>) field;
                        f.codec.encode(f.getter.apply((O) value), json);
                    }
                }
            });
        }
    }
}
