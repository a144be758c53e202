package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for NeoForge's ModContainer: a mod's config lives in config/<modid>-<type>.toml under the game folder;
 * this stands in for a dedicated server, which loads no client config. */
public class ModContainer {
    private final String modId;
    private final Path gameDir;
    private ModConfigSpec config;

    public ModContainer(String modId, Path gameDir) {
        this.modId = modId;
        this.gameDir = gameDir;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        config = spec;
        if (type == ModConfig.Type.CLIENT) return;
        spec.load(gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public ModConfigSpec getConfig() {
        return config;
    }
}
