/*
 * Unlike Minecraft's player, whose containerMenu changes as menus open and close, this stub keeps
 * one fixed menu.
 */
package net.minecraft.server.level;

import java.util.Collection;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Stand-in for Minecraft's player on the server: its connection, open menu and recipe book. */
public class ServerPlayer {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();

    public ServerRecipeBook getRecipeBook() {
        return recipeBook;
    }

    public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
        return recipeBook.addRecipes(recipes, this);
    }
}
