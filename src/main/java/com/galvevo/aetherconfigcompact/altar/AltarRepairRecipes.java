/*
 * Defines the altar repair recipe type id and builds recipes for config-driven repairs. recipeId
 * derives one stable id per item, and toJson writes the recipe JSON. build feeds that JSON through
 * the registered serializer's codec to get a RecipeHolder. It returns null when the serializer or
 * the item is missing or when the codec rejects the JSON.
 */
package com.galvevo.aetherconfigcompact.altar;

import com.galvevo.aetherconfigcompact.AetherConfigCompact;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.jetbrains.annotations.Nullable;

public final class AltarRepairRecipes {
    public static final ResourceLocation TYPE_ID =
            ResourceLocation.fromNamespaceAndPath("aether", "repairing");

    /**
     * For example, item "minecraft:iron_sword" gives
     * "aetherconfigcompact:altar/repair/minecraft/iron_sword". The synchronizer uses the
     * "altar/repair/" prefix in this namespace to recognise recipes it generated.
     */
    public static ResourceLocation recipeId(ResourceLocation itemId) {
        return ResourceLocation.fromNamespaceAndPath(
                AetherConfigCompact.MOD_ID,
                "altar/repair/" + itemId.getNamespace() + "/" + itemId.getPath()
        );
    }

    /**
     * Produces {"type":"aether:repairing","ingredient":{"item":...},"repairTime":N}. The
     * ingredient has the shape AltarRepairJsonIndex.extractItem reads.
     */
    public static JsonObject toJson(ResourceLocation itemId, int repairTime) {
        JsonObject root = new JsonObject();
        root.addProperty("type", TYPE_ID.toString());
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("item", itemId.toString());
        root.add("ingredient", ingredient);
        root.addProperty("repairTime", repairTime);
        return root;
    }

    @Nullable
    public static RecipeHolder<?> build(
            MinecraftServer server,
            ResourceLocation id,
            ResourceLocation itemId,
            int repairTime
    ) {
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(TYPE_ID);
        if (serializer == null) return null;

        // The registry check rejects unknown items before the codec is asked to resolve them.
        if (!BuiltInRegistries.ITEM.containsKey(itemId)) return null;

        // The serializer's codec does not expect the "type" field.
        JsonObject json = toJson(itemId, repairTime);
        json.remove("type");

        // RegistryOps carries the server's registries so the codec can resolve registry-backed
        // values such as the item id.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, server.registryAccess());

        // result() discards the parse error, so rejected JSON yields null without any log entry.
        Optional<? extends Recipe<?>> parsedOpt = serializer.codec().codec().parse(ops, json).result();
        return parsedOpt
                .map(rec -> new RecipeHolder<>(id, rec))
                .orElse(null);
    }
}
