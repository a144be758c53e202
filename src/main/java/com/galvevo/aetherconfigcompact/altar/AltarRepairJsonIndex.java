/*
 * Holds an in-memory snapshot of datapack JSON for altar repair recipes, keyed by recipe id,
 * together with the item each recipe repairs. rebuildFrom swaps both maps while holding the class
 * lock, and every lookup takes the same lock, so readers never see one map from one build and the
 * other from another. LiveRecipeSynchronizer uses the item map to find recipes to drop and the
 * stored JSON to re-create them once a disable is lifted.
 */
package com.galvevo.aetherconfigcompact.altar;

import com.galvevo.aetherconfigcompact.AetherConfigCompact;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AltarRepairJsonIndex {
    private static final Logger LOGGER = LogManager.getLogger("Aether Config Compact");

    /**
     * These maps are empty until rebuildFrom runs. Until then no datapack recipe can be matched,
     * dropped or restored.
     */
    private static Map<ResourceLocation, JsonObject> jsonByRecipe = Map.of();
    private static Map<ResourceLocation, ResourceLocation> itemByRecipe = Map.of();

    // Indexes datapack altar repair recipes from other namespaces so they can be restored or disabled later.
    public static synchronized void rebuildFrom(Map<ResourceLocation, JsonElement> allJson) {
        Map<ResourceLocation, JsonObject> jsonBy = new LinkedHashMap<>();
        Map<ResourceLocation, ResourceLocation> itemBy = new LinkedHashMap<>();

        for (var entry : allJson.entrySet()) {
            ResourceLocation id = entry.getKey();
            // Recipes in this mod's own namespace are skipped, since those are generated from the
            // config rather than read from datapacks.
            if (AetherConfigCompact.MOD_ID.equals(id.getNamespace())) continue;

            JsonElement e = entry.getValue();
            if (e == null || !e.isJsonObject()) continue;

            JsonObject obj = e.getAsJsonObject();
            JsonElement type = obj.get("type");
            if (type == null || !type.isJsonPrimitive()) continue;
            // The "type" string must equal "aether:repairing" exactly.
            if (!AltarRepairRecipes.TYPE_ID.toString().equals(type.getAsString())) continue;

            ResourceLocation item = extractItem(obj);
            if (item == null) continue;

            // The copy keeps later edits to the caller's JSON tree from reaching the index.
            // jsonFor hands out this stored object itself, so callers deep-copy it before changing
            // it.
            jsonBy.put(id, obj.deepCopy());
            itemBy.put(id, item);
        }

        // The immutable copies let recipesAndItems return the map directly without exposing a way
        // to change it.
        jsonByRecipe = Map.copyOf(jsonBy);
        itemByRecipe = Map.copyOf(itemBy);

        LOGGER.debug("Indexed {} altar repair datapack recipe(s).", jsonByRecipe.size());
    }

    public static synchronized Optional<ResourceLocation> itemForRecipe(ResourceLocation recipeId) {
        return Optional.ofNullable(itemByRecipe.get(recipeId));
    }

    public static synchronized Map<ResourceLocation, ResourceLocation> recipesAndItems() {
        return itemByRecipe;
    }

    public static synchronized Optional<JsonObject> jsonFor(ResourceLocation id) {
        return Optional.ofNullable(jsonByRecipe.get(id));
    }

    /**
     * Only a single-object ingredient with a string "item" is recognised. Array ingredients and
     * tag ingredients yield null, and such recipes are not indexed.
     */
    private static ResourceLocation extractItem(JsonObject root) {
        if (!root.has("ingredient")) return null;
        JsonElement ing = root.get("ingredient");
        if (!ing.isJsonObject()) return null;

        JsonObject ingredient = ing.getAsJsonObject();
        JsonElement item = ingredient.get("item");
        return (item != null && item.isJsonPrimitive())
                ? ResourceLocation.tryParse(item.getAsString())
                : null;
    }
}
