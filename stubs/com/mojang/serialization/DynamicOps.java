package com.mojang.serialization;

/** Stand-in for DataFixerUpper's DynamicOps: names the format (here only JSON) that T is in. */
public interface DynamicOps<T> {
}
