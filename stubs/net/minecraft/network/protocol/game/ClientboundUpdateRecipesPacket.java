package net.minecraft.network.protocol.game;

import java.util.Collection;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Stand-in for Minecraft's packet that gives the client the server's whole recipe set. */
public record ClientboundUpdateRecipesPacket(Collection<RecipeHolder<?>> recipes) implements Packet {
    @Override
    public String toString() {
        return "ClientboundUpdateRecipesPacket with " + recipes.size() + " recipes";
    }
}
