// Stand-in for Mojang's codec library (com.mojang.serialization): one named field of a Map<String,Object>.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/** Reads/writes one named field of a record map; made by {@link Codec#fieldOf} and friends. */
public final class MapCodec<A> {
    private final BiConsumer<A, Map<String, Object>> writer;
    private final Function<Map<String, Object>, A> reader;

    MapCodec(BiConsumer<A, Map<String, Object>> writer, Function<Map<String, Object>, A> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    /** Writes the field into {@code map} (optional fields may be left out). */
    public void encode(A value, Map<String, Object> map) { writer.accept(value, map); }

    public A decode(Map<String, Object> map) { return reader.apply(map); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>((o, m) -> encode(getter.apply(o), m), this::decode);
    }

    static <A> A decodeField(Codec<A> codec, String name, Map<String, Object> map) {
        try {
            return codec.decode(map.get(name));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Field '" + name + "': " + e.getMessage(), e);
        }
    }
}
