package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft's RecipeSerializer: the codec of one recipe type. */
public interface RecipeSerializer<T extends Recipe<?>> {
    MapCodec<T> codec();
}
