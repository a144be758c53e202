/*
 * Unlike Minecraft, which also indexes recipes by type, this stub keeps only one map by id, in
 * load order, replaced whole on each apply.
 */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Stand-in for Minecraft's RecipeManager: datapack recipe JSON made into recipes by the registered serializers. */
public class RecipeManager {
    private static final Logger LOG = LogManager.getLogger("RecipeManager");
    private static final Pattern RECIPE_FILE = Pattern.compile("[^/]+/data/([^/]+)/recipe/(.+)\\.json");
    private Map<ResourceLocation, RecipeHolder<?>> byId = Map.of();

    /** Does the reload listener's part: reads datapacks/<pack>/data/<namespace>/recipe/<path>.json and applies it. */
    public void reload(Path datapacks) throws IOException {
        Map<ResourceLocation, JsonElement> json = new HashMap<>();
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> files = Files.walk(datapacks)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Matcher m = RECIPE_FILE.matcher(datapacks.relativize(file).toString().replace(File.separatorChar, '/'));
                    if (m.matches()) {
                        json.put(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)), JsonParser.parseString(Files.readString(file)));
                    }
                }
            }
        }
        apply(json, null, null);
    }

    protected void apply(Map<ResourceLocation, JsonElement> json, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();
        json.forEach((id, element) -> {
            try {
                JsonObject object = element.getAsJsonObject().deepCopy();
                String type = object.remove("type").getAsString();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.tryParse(type));
                if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
                // The JSON is decoded with plain JsonOps, where Minecraft's apply uses RegistryOps
                // that carry registry lookups.
                DataResult<? extends Recipe<?>> result = serializer.codec().codec().parse(JsonOps.INSTANCE, object);
                recipes.put(id, new RecipeHolder<>(id, result.result().orElseThrow(() -> new IllegalArgumentException(result.error()))));
            } catch (RuntimeException e) {
                LOG.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        });
        replaceRecipes(recipes.values());
        LOG.info("Loaded {} recipes", byId.size());
    }

    public Collection<RecipeHolder<?>> getOrderedRecipes() {
        return byId.values();
    }

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> map = new LinkedHashMap<>();
        recipes.forEach(recipe -> map.put(recipe.id(), recipe));
        byId = map;
    }
}
