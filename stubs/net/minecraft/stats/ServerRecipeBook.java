/*
 * Unlike Minecraft, which also sends the player a recipe update, this stub ignores the player
 * argument and only prints the change.
 */
package net.minecraft.stats;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Stand-in for Minecraft's recipe book: the ids of the recipes a player knows; each change is printed. */
public class ServerRecipeBook {
    private final Set<ResourceLocation> known = new LinkedHashSet<>();

    public int addRecipes(Collection<RecipeHolder<?>> recipes, ServerPlayer player) {
        return change(recipes, known::add, "unlocked");
    }

    public int removeRecipes(Collection<RecipeHolder<?>> recipes, ServerPlayer player) {
        return change(recipes, known::remove, "removed");
    }

    private static int change(Collection<RecipeHolder<?>> recipes, Predicate<ResourceLocation> change, String what) {
        List<ResourceLocation> changed = new ArrayList<>();
        for (RecipeHolder<?> recipe : recipes) {
            if (change.test(recipe.id())) changed.add(recipe.id());
        }
        System.out.println("Recipe book " + what + " " + changed);
        return changed.size();
    }
}
