package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's AbstractCookingRecipe: one ingredient item, matched against a single stack. */
public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    protected final Item ingredient;

    protected AbstractCookingRecipe(Item ingredient) {
        this.ingredient = ingredient;
    }

    public Item getIngredient() {
        return ingredient;
    }

    public boolean matches(SingleRecipeInput input, Level level) {
        return input.item().item() == ingredient;
    }
}
