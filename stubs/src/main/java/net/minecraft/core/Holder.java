// Stand-in for Minecraft's Holder: a registered value with the tags it is in.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Holder<T> {
    private final T value;
    private final Set<TagKey<T>> tags;

    private Holder(T value, Set<TagKey<T>> tags) {
        this.value = value;
        this.tags = tags;
    }

    @SafeVarargs
    public static <T> Holder<T> direct(T value, TagKey<T>... tags) { return new Holder<>(value, Set.of(tags)); }

    public T value() { return value; }
    public boolean is(TagKey<T> tag) { return tags.contains(tag); }
}
