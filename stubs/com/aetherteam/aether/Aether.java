package com.aetherteam.aether;

import com.aetherteam.aether.recipe.recipes.item.AltarRepairRecipe;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the aether mod: a few of its tools and its altar repair recipe serializer. */
public final class Aether {
    public static void register() {
        BuiltInRegistries.registerItems("aether", List.of("skyroot", "holystone", "zanite", "gravitite"),
                List.of("sword", "pickaxe", "axe", "shovel", "hoe"));
        BuiltInRegistries.RECIPE_SERIALIZER.register(ResourceLocation.fromNamespaceAndPath("aether", "repairing"), AltarRepairRecipe.SERIALIZER);
    }
}
