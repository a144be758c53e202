package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's Registry: values by id. */
public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Nullable
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        return value;
    }
}
