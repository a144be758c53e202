package net.neoforged.fml.config;

/** Stand-in for NeoForge's ModConfig: the kind of a config names its file. */
public final class ModConfig {
    public enum Type {
        CLIENT, COMMON
    }
}
