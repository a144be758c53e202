/*
 * Runs before the cooking-recipe match check; when the recipe's class is the altar repair recipe,
 * it reports no match for an empty or undamaged input item. Every other cooking recipe, and any
 * damaged item, goes on to the normal matching logic.
 */
package com.galvevo.aetherconfigcompact.mixin;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractCookingRecipe.class)
public abstract class RecipeGuardMixin {
    @Unique
    private static final String ALTAR_REPAIR_RECIPE = "com.aetherteam.aether.recipe.recipes.item.AltarRepairRecipe";

    @Inject(
            method = "matches(Lnet/minecraft/world/item/crafting/SingleRecipeInput;Lnet/minecraft/world/level/Level;)Z",
            at = @At("HEAD"), cancellable = true)
    private void skipRepairForFullyRepairedItem(SingleRecipeInput input, Level level, CallbackInfoReturnable<Boolean> cir) {
        // The runtime class name is compared as text, so only that exact class is affected, not
        // subclasses, and the class need not be present at compile time.
        if (!this.getClass().getName().equals(ALTAR_REPAIR_RECIPE)) {return;}

        ItemStack stack = input.item();
        // Setting the return value cancels the original method and yields false.
        if (stack.isEmpty() || !stack.isDamaged()) {cir.setReturnValue(false);}
    }
}
