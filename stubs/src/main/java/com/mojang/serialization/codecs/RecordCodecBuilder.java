// Stand-in for Mojang's codec library (com.mojang.serialization.codecs): builds a record codec from named fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/** One part of record O of type F: how to write it into, and read it from, the record's map. */
public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, Map<String, Object>> writer;
    private final Function<Map<String, Object>, F> reader;

    public RecordCodecBuilder(BiConsumer<O, Map<String, Object>> writer, Function<Map<String, Object>, F> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    /** Codec encoding O as a Map<String,Object> of its fields. */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            public Object encode(O value) {
                Map<String, Object> map = new LinkedHashMap<>();
                record.writer.accept(value, map);
                return map;
            }

            @SuppressWarnings("unchecked")
            public O decode(Object data) {
                // Non-map input throws here, while DFU's record codecs return an error DataResult.
                if (!(data instanceof Map<?, ?> map)) throw new IllegalArgumentException("Expected map, got " + data);
                return record.reader.apply((Map<String, Object>) map);
            }
        };
    }

    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public static final class Instance<O> {
        private Instance() {}

        /**
         * Only groups of exactly four fields exist in this stub, while DFU's Instance.group takes
         * one to sixteen.
         */
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public static final class P4<O, F1, F2, F3, F4> {
        private final RecordCodecBuilder<O, F1> f1;
        private final RecordCodecBuilder<O, F2> f2;
        private final RecordCodecBuilder<O, F3> f3;
        private final RecordCodecBuilder<O, F4> f4;

        private P4(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4) {
            this.f1 = f1;
            this.f2 = f2;
            this.f3 = f3;
            this.f4 = f4;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return new RecordCodecBuilder<>((o, m) -> {
                f1.writer.accept(o, m);
                f2.writer.accept(o, m);
                f3.writer.accept(o, m);
                f4.writer.accept(o, m);
            }, m -> constructor.apply(f1.reader.apply(m), f2.reader.apply(m), f3.reader.apply(m), f4.reader.apply(m)));
        }
    }
}
