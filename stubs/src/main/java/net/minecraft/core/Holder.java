// Stand-in for Minecraft (host), not the real thing.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default boolean is(TagKey<T> tag) {
        return false;
    }

    default String getRegisteredName() {
        return "[unregistered]";
    }

    // A registered entry; tags() holds the tags it belongs to (filled by whoever defines the tag's members).
    record Reference<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public String getRegisteredName() {
            return key.location().toString();
        }
    }
}
