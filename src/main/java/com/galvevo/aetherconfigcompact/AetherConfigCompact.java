/*
 * Mod entry point: it registers the config, sends an info message to another mod over inter-mod
 * messaging, and listens for config change events on the game event bus. When a changed key names
 * either altar list and a server is running, it hands the work to LiveRecipeSynchronizer, which
 * patches the live altar repair recipes in place.
 */
package com.galvevo.aetherconfigcompact;

import com.galvevo.aetherconfigcompact.altar.LiveRecipeSynchronizer;
import com.galvevo.booklinggear.api.ModInfoMessage;
import com.galvevo.booklinggear.event.ConfigChangedEvent;

import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@Mod(AetherConfigCompact.MOD_ID)
public final class AetherConfigCompact {
    public static final String MOD_ID = "aetherconfigcompact";

    public AetherConfigCompact(IEventBus eventBus, ModContainer container) {
        ModConfiguration.register(container);
        // InterModEnqueueEvent fires on the mod bus, so its listener is added there; registering
        // this on NeoForge.EVENT_BUS is what lets the @SubscribeEvent method receive config
        // changes.
        eventBus.addListener(this::onEnqueueIMC);
        NeoForge.EVENT_BUS.register(this);
    }

    private void onEnqueueIMC(InterModEnqueueEvent e) {
        // The supplier defers building the message to the receiving side; the target mod id and
        // method key are plain strings.
        InterModComms.sendTo(
                "booklinggear",
                "booklinggear:register_mod_info",
                () -> new ModInfoMessage.Builder(MOD_ID, "Aether Config Compact").build()
        );
    }

    @SubscribeEvent
    public void onConfigChanged(ConfigChangedEvent event) {
        if (!affectsRepairs(event)) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A null server means no world is running, so there is no recipe manager to patch.
        if (server == null) return;
        LiveRecipeSynchronizer.refreshIfChanged(server);
    }

    // Matches the altar config keys regardless of path separator style.
    private static boolean affectsRepairs(ConfigChangedEvent event) {
        // Keys are trimmed, lowercased and have backslashes turned into slashes, so
        // "Altar\Extra_Altar_Recipes" becomes "altar/extra_altar_recipes" and matches. Any key
        // that ends with either list name counts, whatever comes before it. Null keys never match.
        return event.getChangedValues().keySet().stream().anyMatch(key -> {
            if (key == null) return false;
            String k = key.trim().toLowerCase(Locale.ROOT).replace('\\', '/');
            return k.endsWith("extra_altar_recipes")
                    || k.endsWith("disable_altar_recipes")
                    || k.endsWith("altar/extra_altar_recipes")
                    || k.endsWith("altar.disable_altar_recipes")
                    || k.endsWith("altar/disable_altar_recipes")
                    || k.endsWith("altar.extra_altar_recipes");
        });
    }
}
