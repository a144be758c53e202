package net.minecraft.core;

/** Stand-in for Minecraft's RegistryAccess; the stand-in registries are reached through BuiltInRegistries. */
public class RegistryAccess {
}
