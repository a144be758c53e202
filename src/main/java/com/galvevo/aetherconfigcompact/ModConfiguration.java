/*
 * Builds a COMMON config spec with an "Altar" section that holds two string lists: extra repair
 * rows and disabled item ids. It exposes the current values as raw rows, and AltarRepairConfig
 * parses them. The getters return live values, so register has to attach the spec before they are
 * read.
 */
package com.galvevo.aetherconfigcompact;

import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfiguration {
    public static final ModConfigSpec SPEC;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> EXTRA_ALTAR_REPAIRS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_ALTAR_REPAIRS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("Altar");
        builder.comment("Add extra Altar repair recipes (\"<namespace:item>/<time>\")");
        // The validator only checks that each entry is a string. The format is checked later in
        // AltarRepairConfig, so a bad row is logged and skipped and the rest of the list still
        // loads.
        EXTRA_ALTAR_REPAIRS = builder.defineListAllowEmpty(
                "Extra_Altar_Recipes",
                () -> List.of("modid:itemid/600"),
                o -> o instanceof String
        );
        builder.comment("Disable built in Altar repair recipes (\"<namespace:item>\").");
        DISABLED_ALTAR_REPAIRS = builder.defineListAllowEmpty(
                "Disable_Altar_Recipes",
                () -> List.of("modid:itemid"),
                o -> o instanceof String
        );
        // pop closes the "Altar" section, so the keys sit under paths like
        // Altar.Extra_Altar_Recipes, which is the shape affectsRepairs matches after lowercasing.
        builder.pop();

        SPEC = builder.build();
    }

    public static List<? extends String> extraAltarRepairRows() {
        return EXTRA_ALTAR_REPAIRS.get();
    }

    public static List<? extends String> disabledAltarRepairRows() {
        return DISABLED_ALTAR_REPAIRS.get();
    }

    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
