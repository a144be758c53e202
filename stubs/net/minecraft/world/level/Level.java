package net.minecraft.world.level;

/** Stand-in for Minecraft's Level; the altar's recipes do not look at it. */
public class Level {
}
