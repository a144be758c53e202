/*
 * Patches the server's live recipe set to match the current altar config without reloading
 * datapacks. applyIfChanged copies the recipes into an ordered map by id and removes generated
 * recipes that are no longer configured, along with datapack recipes for banned items. It then
 * adds or rebuilds configured recipes whose time differs and restores indexed datapack recipes
 * that are no longer banned. Only when something changed does it replace the manager's recipes and
 * resend them to every player. Datapack recipes are found only through AltarRepairJsonIndex.
 */
package com.galvevo.aetherconfigcompact.altar;

import com.galvevo.aetherconfigcompact.AetherConfigCompact;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class LiveRecipeSynchronizer {
    private static final Logger LOGGER = LogManager.getLogger("Aether Config Compact");

    public static void refreshIfChanged(MinecraftServer server) {
        if (server == null) return;
        // Config events can arrive off the server thread. execute queues the work so the recipe
        // manager and player connections are only touched on the server thread.
        if (!server.isSameThread()) {
            server.execute(() -> applyIfChanged(server));
        } else {
            applyIfChanged(server);
        }
    }

    private static void applyIfChanged(MinecraftServer server) {
        RecipeManager rm = server.getRecipeManager();

        // If ids repeat, the later holder is kept. The LinkedHashMap keeps the manager's order, so
        // unchanged recipes keep their positions and new ones go at the end.
        Map<ResourceLocation, RecipeHolder<?>> map = rm.getOrderedRecipes().stream()
                .collect(Collectors.toMap(
                        RecipeHolder::id,
                        Function.identity(),
                        (a, b) -> b,
                        LinkedHashMap::new
                ));

        List<AltarRepairConfig.RepairDefinition> desired = AltarRepairConfig.readRepairsValidated();
        // Keys are the generated recipe ids; for example, item "a:b" gives
        // "aetherconfigcompact:altar/repair/a/b". Two rows for the same item collapse into one,
        // and the later row's time wins.
        Map<ResourceLocation, AltarRepairConfig.RepairDefinition> desiredMap = desired.stream()
                .collect(Collectors.toMap(r -> AltarRepairRecipes.recipeId(r.item()), r -> r, (a, b) -> b, LinkedHashMap::new));

        List<RecipeHolder<?>> removed = new ArrayList<>();

        // Drop our own generated recipes that are no longer configured.
        Set<ResourceLocation> toRemoveIds = map.keySet().stream()
                .filter(id -> AetherConfigCompact.MOD_ID.equals(id.getNamespace()))
                .filter(id -> id.getPath().startsWith("altar/repair/"))
                .collect(Collectors.toCollection(LinkedHashSet::new));
        // What remains are generated ids that no config row asks for.
        toRemoveIds.removeAll(desiredMap.keySet());
        for (ResourceLocation id : toRemoveIds) {
            RecipeHolder<?> holder = map.remove(id);
            if (holder != null) removed.add(holder);
        }

        // Drop datapack repair recipes for disabled items.
        Set<ResourceLocation> effectiveBans = AltarRepairConfig.readDisabledEffective(desired);
        if (!effectiveBans.isEmpty()) {
            Iterator<Map.Entry<ResourceLocation, RecipeHolder<?>>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                var e = it.next();
                ResourceLocation id = e.getKey();
                // This mod's own recipes are skipped here; readDisabledEffective has already
                // exempted items that have configured extras.
                if (AetherConfigCompact.MOD_ID.equals(id.getNamespace())) continue;

                Optional<ResourceLocation> item = AltarRepairJsonIndex.itemForRecipe(id);
                // Only recipes in the JSON index have a known item, so recipes missing from the
                // index are never removed by this loop.
                if (item.isPresent() && effectiveBans.contains(item.get())) {
                    removed.add(e.getValue());
                    it.remove();
                }
            }
        }

        List<RecipeHolder<?>> added = new ArrayList<>();
        List<RecipeHolder<?>> updated = new ArrayList<>();

        for (var e : desiredMap.entrySet()) {
            ResourceLocation id = e.getKey();
            AltarRepairConfig.RepairDefinition def = e.getValue();

            RecipeHolder<?> existing = map.get(id);
            // A configured recipe that is absent gets created. If build returns null, the row is
            // skipped and not counted as added.
            if (existing == null) {
                RecipeHolder<?> created = AltarRepairRecipes.build(server, id, def.item(), def.repairTime());
                if (created != null) {
                    map.put(id, created);
                    added.add(created);
                }
                continue;
            }

            OptionalInt cur = extractRepairTime(existing.value());
            // A rebuild happens when the times differ or when the current time cannot be read. In
            // the unreadable case, every run counts the recipe as updated and triggers a replace.
            if (cur.isEmpty() || cur.getAsInt() != def.repairTime()) {
                RecipeHolder<?> created = AltarRepairRecipes.build(server, id, def.item(), def.repairTime());
                if (created != null) {
                    map.put(id, created);
                    updated.add(created);
                }
            }
        }

        // Restore indexed datapack recipes that are no longer disabled.
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(AltarRepairRecipes.TYPE_ID);
        if (serializer != null) {
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, server.registryAccess());

            Map<ResourceLocation, ResourceLocation> items = AltarRepairJsonIndex.recipesAndItems();
            for (var entry : items.entrySet()) {
                ResourceLocation recipeId = entry.getKey();
                ResourceLocation item = entry.getValue();

                // This pass skips this mod's namespace, items that are still banned, and recipes
                // already present. Only indexed recipes missing from the manager, such as ones
                // dropped by an earlier ban, are re-parsed.
                if (AetherConfigCompact.MOD_ID.equals(recipeId.getNamespace())) continue;
                if (effectiveBans.contains(item)) continue;
                if (map.containsKey(recipeId)) continue;

                Optional<JsonObject> jsonOpt = AltarRepairJsonIndex.jsonFor(recipeId);
                if (jsonOpt.isEmpty()) continue;

                try {
                    JsonObject json = jsonOpt.get().deepCopy();
                    // The stored JSON keeps its "type" field, so it is removed here on a copy, the
                    // same way build strips it from generated JSON.
                    json.remove("type");

                    var parsed = serializer.codec().codec()
                            .parse(ops, json)
                            .result();

                    if (parsed.isEmpty()) continue;

                    RecipeHolder<?> holder = new RecipeHolder<>(recipeId, parsed.get());
                    map.put(recipeId, holder);
                    added.add(holder);
                } catch (Exception ignored) {
                }
            }
        }

        // With no additions, updates or removals, nothing is replaced or sent.
        if (added.isEmpty() && updated.isEmpty() && removed.isEmpty()) return;

        // The manager is rebuilt from the merged map first, so the packet that follows carries the
        // full new recipe list to each client.
        rm.replaceRecipes(map.values());
        ClientboundUpdateRecipesPacket packet =
                new ClientboundUpdateRecipesPacket(rm.getOrderedRecipes());
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.connection.send(packet);
            // Removed recipes are taken out of each recipe book and added ones are awarded, then
            // broadcastChanges resyncs the player's open container.
            if (!removed.isEmpty()) p.getRecipeBook().removeRecipes(removed, p);
            if (!added.isEmpty()) p.awardRecipes(added);
            p.containerMenu.broadcastChanges();
        }
        LOGGER.info(
                "Altar repair recipes updated: added {}, updated {}, removed {} | {} | {}",
                added.size(), updated.size(), removed.size(),
                AltarRepairConfig.debugSummary(desired),
                AltarRepairConfig.debugDisabledSummary(effectiveBans)
        );
    }

    // Reads the repair time via a getter if present, otherwise from a "repairTime" field.
    private static OptionalInt extractRepairTime(Object recipeObj) {
        // getRepairTime is tried first. NoSuchMethodException, or a non-number result, falls
        // through to the field. Any other reflective failure returns empty at once.
        // getDeclaredField only looks at the runtime class itself, so a field declared in a
        // superclass is not found.
        try {
            Method m = recipeObj.getClass().getMethod("getRepairTime");
            Object v = m.invoke(recipeObj);
            if (v instanceof Number n) return OptionalInt.of(n.intValue());
        } catch (NoSuchMethodException ignored) {
        } catch (ReflectiveOperationException e) {
            return OptionalInt.empty();
        }
        try {
            Field f = recipeObj.getClass().getDeclaredField("repairTime");
            f.setAccessible(true);
            Object v = f.get(recipeObj);
            if (v instanceof Number n) return OptionalInt.of(n.intValue());
        } catch (ReflectiveOperationException ignored) {}
        return OptionalInt.empty();
    }
}
