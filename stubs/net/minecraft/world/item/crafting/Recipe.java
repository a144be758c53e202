package net.minecraft.world.item.crafting;

/** Stand-in for Minecraft's Recipe over an input of type T. */
public interface Recipe<T> {
}
