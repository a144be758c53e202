package com.mojang.serialization;

import com.google.gson.JsonObject;

/** Stand-in for DataFixerUpper's MapCodec: decodes a value from the fields of a JSON object. */
public interface MapCodec<A> {
    DataResult<A> decode(JsonObject input);

    default Codec<A> codec() {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return input instanceof JsonObject object ? decode(object) : DataResult.error("Not a JSON object: " + input);
            }
        };
    }
}
