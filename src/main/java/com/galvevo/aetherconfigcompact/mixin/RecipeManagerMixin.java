/*
 * Edits the raw recipe JSON map in place before the recipe manager parses it. It first rebuilds a
 * repair index from the map, then reads the validated repair definitions and the effective set of
 * disabled items from config. It removes altar repair recipes whose ingredient item is disabled,
 * then adds generated recipes for configured items whose id is not already present. Because it
 * injects at the start of apply, the normal parsing sees both edits.
 */
package com.galvevo.aetherconfigcompact.mixin;

import com.galvevo.aetherconfigcompact.altar.AltarRepairConfig;
import com.galvevo.aetherconfigcompact.altar.AltarRepairJsonIndex;
import com.galvevo.aetherconfigcompact.altar.AltarRepairRecipes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeManager.class)
public abstract class RecipeManagerMixin {

    private static final Logger LOGGER = LogManager.getLogger("Aether Config Compact");

    @Inject(
            method = "apply(Ljava/util/Map;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V",
            at = @At("HEAD")
    )
    private void altarRepairs(Map<ResourceLocation, JsonElement> json, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        // The index is built while the map still holds every loaded entry, before any removal or
        // addition below.
        AltarRepairJsonIndex.rebuildFrom(json);
        List<AltarRepairConfig.RepairDefinition> repairs = AltarRepairConfig.readRepairsValidated();
        // The disabled set depends on the repair list, so the repairs must be read first.
        Set<ResourceLocation> effectiveDisabled = AltarRepairConfig.readDisabledEffective(repairs);

        // Remove datapack recipes if their item is disabled by the config.
        if (!effectiveDisabled.isEmpty()) {
            int removed = 0;

            // An explicit iterator is used so entries can be removed with it.remove() during
            // traversal, which changing json directly mid-loop would break.
            Iterator<Map.Entry<ResourceLocation, JsonElement>> it = json.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<ResourceLocation, JsonElement> entry = it.next();
                JsonElement value = entry.getValue();
                // Entries that are not JSON objects, or that have no usable type, are left
                // untouched.
                if (value == null || !value.isJsonObject()) {continue;}

                JsonObject root = value.getAsJsonObject();
                JsonElement typeEl = root.get("type");
                if (typeEl == null || !typeEl.isJsonPrimitive()) {continue;}

                // The comparison is literal text, so a type written in a different but equivalent
                // form does not match and stays in the map.
                if (!AltarRepairRecipes.TYPE_ID.toString().equals(typeEl.getAsString())) {continue;}

                // Altar repair recipe: inner item id lies in ingredient.item
                ResourceLocation itemId = extractItemFromRepairJson(root);
                // Repair recipes with no readable ingredient item id are kept, because they cannot
                // be checked against the disabled set.
                if (itemId == null) {continue;}

                if (effectiveDisabled.contains(itemId)) {
                    it.remove();
                    removed++;
                }
            }

            if (removed > 0) {
                // Nothing is logged when no entry was removed.
                LOGGER.info("Disabled {} altar repair recipe(s) from datapacks | {}", removed, AltarRepairConfig.debugDisabledSummary(effectiveDisabled));
            }
        }

        // Add configured generated recipes. (Do not override existing datapack ids.)
        if (repairs.isEmpty()) {return;}

        for (AltarRepairConfig.RepairDefinition def : repairs) {
            ResourceLocation id = AltarRepairRecipes.recipeId(def.item());
            // A surviving entry with the same id wins. If an entry with this id was removed above,
            // the generated recipe takes its place.
            if (json.containsKey(id)) {continue;}
            // The generated JSON goes into the same map that apply reads next, so it is parsed
            // like any datapack recipe.
            json.put(id, AltarRepairRecipes.toJson(def.item(), def.repairTime()));
        }
    }

    /**
     * Returns null when ingredient is missing or not an object, or its item is absent or not a
     * primitive. tryParse also returns null for an invalid id such as "Bad Item", so those recipes
     * are skipped as well.
     */
    private static ResourceLocation extractItemFromRepairJson(JsonObject root) {
        if (!root.has("ingredient")) {return null;}
        JsonElement ingEl = root.get("ingredient");
        if (!ingEl.isJsonObject()) {return null;}
        JsonObject ing = ingEl.getAsJsonObject();
        JsonElement itemEl = ing.get("item");
        if (itemEl == null || !itemEl.isJsonPrimitive()) {return null;}
        return ResourceLocation.tryParse(itemEl.getAsString());
    }
}
