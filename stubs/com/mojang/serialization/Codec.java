package com.mojang.serialization;

/** Stand-in for DataFixerUpper's Codec: decodes a value from input in the format of some DynamicOps. */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
