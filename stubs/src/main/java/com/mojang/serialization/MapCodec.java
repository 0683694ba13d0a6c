// Stand-in for Minecraft (host), not the real thing.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

// Stand-in: reads and writes the fields of a gson JsonObject.
public abstract class MapCodec<A> {
    public abstract A decode(JsonObject json);

    public abstract void encode(A value, JsonObject json);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            public A decode(JsonObject json) {
                return value;
            }

            public void encode(A v, JsonObject json) {
            }
        };
    }
}
