package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;

/** Stand-in for Minecraft's BuiltInRegistries: the vanilla tools and armour, and the recipe serializers. */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>();

    static {
        registerItems("minecraft", List.of("wooden", "stone", "iron", "golden", "diamond", "netherite"),
                List.of("sword", "pickaxe", "axe", "shovel", "hoe"));
        registerItems("minecraft", List.of("leather", "chainmail", "iron", "golden", "diamond", "netherite"),
                List.of("helmet", "chestplate", "leggings", "boots"));
    }

    /** Registers an item "namespace:material_kind" for each material and kind. */
    public static void registerItems(String namespace, List<String> materials, List<String> kinds) {
        for (String material : materials) {
            for (String kind : kinds) {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, material + "_" + kind);
                ITEM.register(id, new Item(id));
            }
        }
    }
}
