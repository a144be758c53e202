package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's SingleRecipeInput: the one stack in a furnace-like slot. */
public record SingleRecipeInput(ItemStack item) {
}
