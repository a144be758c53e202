package net.neoforged.fml;

import java.util.Set;

/** Stand-in for NeoForge's ModList: the ids of the loaded mods. */
public record ModList(Set<String> modIds) {
    private static ModList instance;

    public static ModList of(Set<String> modIds) {
        return instance = new ModList(modIds);
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
