// Stand-in for Minecraft (host), not the real thing.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

// Stand-in: codecs read and write gson JsonElements (in place of DynamicOps).
public interface Codec<A> {
    Codec<Integer> INT = primitive(JsonElement::getAsInt);
    Codec<Float> FLOAT = primitive(JsonElement::getAsFloat);
    Codec<Double> DOUBLE = primitive(JsonElement::getAsDouble);

    JsonElement encode(A value);

    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public A decode(JsonObject json) {
                JsonElement e = json.get(name);
                if (e == null) {
                    // This throws at once, while DataFixerUpper's fieldOf returns an error
                    // DataResult for a missing key.
                    throw new IllegalArgumentException("No key " + name + " in " + json);
                }
                return codec.decode(e);
            }

            public void encode(A value, JsonObject json) {
                json.add(name, codec.encode(value));
            }
        };
    }

    private static <A> Codec<A> primitive(Function<JsonElement, A> read) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                return new JsonPrimitive((Number) value);
            }

            public A decode(JsonElement json) {
                return read.apply(json);
            }
        };
    }
}
