package net.minecraft.server;

import com.aetherteam.aether.Aether;
import com.aetherteam.aether.recipe.recipes.item.AltarRepairRecipe;
import com.galvevo.booklinggear.event.ConfigChangedEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Stand-in for the game with NeoForge: loads the mod and its config, sends its IMC, opens a world
 * with one player on the game folder's datapacks and runs console commands. Started by launcher.Launcher.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        Path game = Path.of(args[0]);
        String modId = args[1];
        Aether.register();
        ModList.of(Set.of("minecraft", "neoforge", "aether", "booklinggear", modId));

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, game);
        modClass(modId).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        InterModComms.activeModId = modId;
        modBus.post(new InterModEnqueueEvent());
        InterModComms.getMessages("booklinggear").forEach(message -> System.out.println(
                "booklinggear received from " + message.senderModId() + ": " + message.method() + " " + message.messageSupplier().get()));

        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        server.getPlayerList().getPlayers().add(new ServerPlayer());
        server.executeBlocking(() -> loadDatapacks(server, game));

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("set")) {
                    set(container.getConfig(), words[1], List.of(words).subList(2, words.length));
                    server.executeBlocking(() -> {});
                } else {
                    server.executeBlocking(() -> command(server, container, game, words));
                }
            } catch (RuntimeException e) {
                System.out.println("Command failed: " + e);
            }
        }
        server.halt();
    }

    /** Finds the class annotated @Mod(modId) among the classes beside the mod's neoforge.mods.toml, reading them with ASM. */
    private static Class<?> modClass(String modId) throws Exception {
        Path root = Path.of(Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(Type.getDescriptor(Mod.class)) && annotation.values.get(1).equals(modId)) {
                        return Class.forName(Type.getObjectType(node.name).getClassName(), true, Main.class.getClassLoader());
                    }
                }
            }
        }
        throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class");
    }

    /** Applies the datapacks' recipes; each player receives them and knows them. */
    private static void loadDatapacks(MinecraftServer server, Path game) {
        RecipeManager recipes = server.getRecipeManager();
        try {
            recipes.reload(game.resolve("datapacks"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.connection.send(new ClientboundUpdateRecipesPacket(recipes.getOrderedRecipes()));
            player.awardRecipes(recipes.getOrderedRecipes());
        }
    }

    /** Does booklinggear's part when its config screen saves a value: set, save, and post the change. */
    @SuppressWarnings("unchecked")
    private static void set(ModConfigSpec spec, String path, List<String> rows) {
        ModConfigSpec.ConfigValue<Object> value = (ModConfigSpec.ConfigValue<Object>) spec.getValues().get(path);
        if (value == null) throw new IllegalArgumentException("No config value " + path);
        value.set(rows);
        value.save();
        NeoForge.EVENT_BUS.post(new ConfigChangedEvent(Map.of(path, rows)));
    }

    private static void command(MinecraftServer server, ModContainer container, Path game, String[] words) {
        switch (words[0]) {
            case "reload" -> {
                container.getConfig().reload();
                loadDatapacks(server, game);
            }
            case "recipes" -> {
                for (RecipeHolder<?> holder : server.getRecipeManager().getOrderedRecipes()) {
                    if (holder.value() instanceof AltarRepairRecipe recipe) {
                        System.out.println("Altar repair " + holder.id() + ": " + recipe.getIngredient().id() + " in " + recipe.getRepairTime());
                    }
                }
            }
            case "altar" -> {
                SingleRecipeInput input = new SingleRecipeInput(
                        new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(words[1])), 1, Integer.parseInt(words[2])));
                System.out.println(server.getRecipeManager().getOrderedRecipes().stream()
                        .filter(holder -> holder.value() instanceof AltarRepairRecipe recipe && recipe.matches(input, new Level()))
                        .findFirst().map(holder -> "Altar repairs it with " + holder.id()).orElse("No altar recipe matches"));
            }
            default -> System.out.println("Unknown command: " + words[0]);
        }
    }
}
