package net.minecraft.server.packs.resources;

/** Stand-in for Minecraft's ResourceManager; the stand-in RecipeManager reads the datapack folder itself. */
public interface ResourceManager {
}
