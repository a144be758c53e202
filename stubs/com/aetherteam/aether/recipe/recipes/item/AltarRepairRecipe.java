package com.aetherteam.aether.recipe.recipes.item;

import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

/** Stand-in for the aether mod's altar repair recipe: repairs its ingredient item in repairTime ticks. */
public class AltarRepairRecipe extends AbstractCookingRecipe {
    /** Reads "ingredient": {"item": a registered item} and a positive "repairTime". */
    public static final RecipeSerializer<AltarRepairRecipe> SERIALIZER = () -> json -> {
        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(json.getAsJsonObject("ingredient").get("item").getAsString()));
            int repairTime = json.get("repairTime").getAsInt();
            if (item != null && repairTime > 0) return DataResult.success(new AltarRepairRecipe(item, repairTime));
        } catch (RuntimeException ignored) {
        }
        return DataResult.error("Not an altar repair recipe of a known item and a positive repairTime: " + json);
    };

    private final int repairTime;

    public AltarRepairRecipe(Item ingredient, int repairTime) {
        super(ingredient);
        this.repairTime = repairTime;
    }

    public int getRepairTime() {
        return repairTime;
    }
}
