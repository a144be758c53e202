package com.galvevo.aetherconfigcompact;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the stand-in launcher on a temporary game folder, as a player would, and reads what it prints. */
class AetherConfigCompactTest {
    private static final String CONFIG = "config/aetherconfigcompact-common.toml";

    @TempDir
    Path game;

    @Test
    void startSendsModInfoAndWritesTheDefaultConfig() throws Exception {
        String out = launch();
        assertInOrder(out, "booklinggear received from aetherconfigcompact: booklinggear:register_mod_info"
                + " ModInfoMessage[modId=aetherconfigcompact, displayName=Aether Config Compact]",
                "Skipping altar repair 'modid:itemid': mod 'modid' is not loaded.",
                "Skipping altar disable 'modid:itemid': mod 'modid' is not loaded.");
        assertInOrder(Files.readString(game.resolve(CONFIG)),
                "Extra_Altar_Recipes = [\"modid:itemid/600\"]", "Disable_Altar_Recipes = [\"modid:itemid\"]");
    }

    @Test
    void datapackLoadDisablesAndAddsRecipes() throws Exception {
        setUp(List.of("minecraft:iron_sword/300", "minecraft:iron_axe"), List.of("aether:zanite_sword"));
        String out = launch("recipes");
        assertInOrder(out, "Ignoring malformed repair row (missing /time): 'minecraft:iron_axe'");
        assertInOrder(out, "Altar repair aetherconfigcompact:altar/repair/minecraft/iron_sword: minecraft:iron_sword in 300");
        assertInOrder(out, "Altar repair aether:repairing/gravitite_pickaxe: aether:gravitite_pickaxe in 400");
        assertFalse(out.contains("Altar repair aether:repairing/zanite_sword"), out);
    }

    @Test
    void altarRepairsOnlyDamagedItems() throws Exception {
        setUp(List.of(), List.of());
        assertInOrder(launch("altar aether:gravitite_pickaxe 10", "altar aether:gravitite_pickaxe 0"),
                "Altar repairs it with aether:repairing/gravitite_pickaxe", "No altar recipe matches");
    }

    @Test
    void rowRules() throws Exception {
        setUp(List.of("minecraft:tools/pick/300", "minecraft:iron_axe/abc", "minecraft:iron_hoe/0", " ", "# note",
                "aether:zanite_sword/40"), List.of("aether:zanite_sword"));
        String out = launch("recipes");
        assertInOrder(out, "Skipping altar repair 'minecraft:tools/pick': item does not exist.");
        assertInOrder(out, "Ignoring repair row with non integer time 'abc'");
        assertInOrder(out, "Ignoring repair row with non positive time '0'");
        assertFalse(out.contains("# note") || out.contains("''"), out);
        // An extra row for a disabled item keeps that item's datapack recipe.
        assertInOrder(out, "Altar repair aether:repairing/zanite_sword: aether:zanite_sword in 250");
        assertInOrder(out, "Altar repair aetherconfigcompact:altar/repair/aether/zanite_sword: aether:zanite_sword in 40");
    }

    @Test
    void configChangeUpdatesTheRunningWorld() throws Exception {
        setUp(List.of(), List.of());
        String out = launch(
                "set Altar.Extra_Altar_Recipes minecraft:iron_sword/300",
                "set Altar.Extra_Altar_Recipes minecraft:iron_sword/100",
                "set Altar.Disable_Altar_Recipes aether:zanite_sword",
                "recipes",
                "set Altar.Disable_Altar_Recipes",
                "set Altar.Disable_Altar_Recipes");
        assertInOrder(out, "Player received ClientboundUpdateRecipesPacket with 2 recipes",
                "Player received ClientboundUpdateRecipesPacket with 3 recipes",
                "Recipe book unlocked [aetherconfigcompact:altar/repair/minecraft/iron_sword]",
                "added 1, updated 0, removed 0",
                "Player received ClientboundUpdateRecipesPacket with 3 recipes", "added 0, updated 1, removed 0",
                "Player received ClientboundUpdateRecipesPacket with 2 recipes",
                "Recipe book removed [aether:repairing/zanite_sword]", "added 0, updated 0, removed 1",
                "Altar repair aetherconfigcompact:altar/repair/minecraft/iron_sword: minecraft:iron_sword in 100",
                "Player received ClientboundUpdateRecipesPacket with 3 recipes",
                "Recipe book unlocked [aether:repairing/zanite_sword]", "added 1, updated 0, removed 0");
        // The last set leaves the recipes as they are, so the player is sent nothing more.
        assertEquals(5, out.split("Player received", -1).length - 1, out);
    }

    /** A datapack with altar repair recipes for the zanite sword and the gravitite pickaxe, and a config of these rows. */
    private void setUp(List<String> extraRows, List<String> disabledRows) throws IOException {
        Path recipes = game.resolve("datapacks/test/data/aether/recipe/repairing");
        Files.createDirectories(recipes);
        Files.writeString(recipes.resolve("zanite_sword.json"), recipe("aether:zanite_sword", 250));
        Files.writeString(recipes.resolve("gravitite_pickaxe.json"), recipe("aether:gravitite_pickaxe", 400));
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve(CONFIG), "[Altar]\nExtra_Altar_Recipes = " + toml(extraRows)
                + "\nDisable_Altar_Recipes = " + toml(disabledRows) + "\n");
    }

    private static String recipe(String item, int repairTime) {
        return "{\"type\": \"aether:repairing\", \"ingredient\": {\"item\": \"" + item + "\"}, \"repairTime\": " + repairTime + "}";
    }

    private static String toml(List<String> rows) {
        return rows.stream().map(row -> "\"" + row + "\"").collect(Collectors.joining(", ", "[", "]"));
    }

    /** Starts the launcher on the game folder, types the commands and then stop, and returns all it printed. */
    private String launch(String... commands) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "launcher.Launcher", game.toString())
                .redirectErrorStream(true).start();
        process.getOutputStream().write((String.join("\n", commands) + "\nstop\n").getBytes(UTF_8));
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    private static void assertInOrder(String out, String... expected) {
        int at = 0;
        for (String line : expected) {
            at = out.indexOf(line, at);
            assertTrue(at >= 0, "Missing, in this order: " + line + "\n" + out);
            at += line.length();
        }
    }
}
