// Stand-in for DataFixerUpper's Codec: decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Function;

public interface Codec<A> {
    A decode(JsonElement json);

    static <A> Codec<A> of(Function<JsonElement, A> decoder) {
        return decoder::apply;
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(obj -> {
            JsonElement value = obj.get(name);
            // A missing key throws here, where DataFixerUpper returns an error DataResult.
            if (value == null) throw new IllegalArgumentException("No key " + name + " in " + obj);
            return decode(value);
        });
    }
}
