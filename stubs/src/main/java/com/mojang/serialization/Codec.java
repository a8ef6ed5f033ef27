// Stand-in for Mojang's codec library (com.mojang.serialization): a value <-> plain Java data converter
// (Boolean, Integer, String, List<Object>, Map<String,Object>).
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** Converts values to and from plain Java data; decoding throws IllegalArgumentException on wrong shapes. */
public interface Codec<A> {
    Codec<Boolean> BOOL = primitive(Boolean.class, "boolean");
    Codec<Integer> INT = primitive(Integer.class, "int");
    Codec<String> STRING = primitive(String.class, "string");

    Object encode(A value);

    A decode(Object data);

    default Codec<List<A>> listOf() {
        return of(v -> v.stream().map(this::encode).toList(), d -> {
            if (!(d instanceof List<?> list)) throw new IllegalArgumentException("Expected list, got " + d);
            return list.stream().map(this::decode).toList();
        });
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(v -> encode(from.apply(v)), d -> to.apply(decode(d)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((v, m) -> m.put(name, encode(v)), m -> {
            if (!m.containsKey(name)) throw new IllegalArgumentException("Missing required field '" + name + "'");
            return MapCodec.decodeField(this, name, m);
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>((v, m) -> v.ifPresent(x -> m.put(name, encode(x))),
                m -> m.containsKey(name) ? Optional.of(MapCodec.decodeField(this, name, m)) : Optional.empty());
    }

    /**
     * The field is always written here, while DFU's version leaves it out when the value equals
     * the default.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>((v, m) -> m.put(name, encode(v)),
                m -> m.containsKey(name) ? MapCodec.decodeField(this, name, m) : defaultValue);
    }

    private static <A> Codec<A> of(Function<A, Object> enc, Function<Object, A> dec) {
        return new Codec<>() {
            public Object encode(A value) { return enc.apply(value); }
            public A decode(Object data) { return dec.apply(data); }
        };
    }

    /**
     * Only an exact instance of the boxed type passes, so a Long fails INT here, while DFU reads
     * any number and reports failures as DataResult errors instead of throwing.
     */
    private static <A> Codec<A> primitive(Class<A> type, String name) {
        Function<Object, A> check = o -> {
            if (!type.isInstance(o)) throw new IllegalArgumentException("Expected " + name + ", got " + o);
            return type.cast(o);
        };
        return of(check::apply, check);
    }
}
