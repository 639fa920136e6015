// Stand-in for DataFixerUpper's MapCodec: decodes a value from the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
    private final Function<JsonObject, A> decoder;

    public MapCodec(Function<JsonObject, A> decoder) {
        this.decoder = decoder;
    }

    public A decode(JsonObject obj) {
        return decoder.apply(obj);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
