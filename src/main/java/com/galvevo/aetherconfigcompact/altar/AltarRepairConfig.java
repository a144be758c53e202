/*
 * Turns raw config rows into typed repair definitions and disabled item ids in two stages. The
 * parse stage checks only syntax. The validated stage also requires each item to exist in the item
 * registry. readDisabledEffective combines both lists so that an item with its own configured
 * repair is not banned. The summary methods format results for the synchronizer's log line.
 */
package com.galvevo.aetherconfigcompact.altar;

import com.galvevo.aetherconfigcompact.ModConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AltarRepairConfig {
    /**
     * One configured repair: the item that can be repaired at the altar and its repair time. The
     * time is always positive when produced by readRepairs.
     */
    public record RepairDefinition(ResourceLocation item, int repairTime) {}

    private static final Logger LOGGER = LogManager.getLogger("Aether Config Compact");

    // Parses rows of the form "<namespace:item>/<time>"; blank rows and rows starting with '#' are skipped.
    public static List<RepairDefinition> readRepairs() {
        List<? extends String> rows = ModConfiguration.extraAltarRepairRows();
        if (rows.isEmpty()) return Collections.emptyList();

        List<RepairDefinition> out = new ArrayList<>(rows.size());
        for (String raw : rows) {
            if (raw == null) continue;
            String trimmed = raw.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;

            // lastIndexOf splits at the final slash because an item path may itself contain '/'.
            // For example, "minecraft:tools/axe/200" splits into "minecraft:tools/axe" and "200".
            // A slash at index 0 would leave an empty id, and a slash as the last character would
            // leave an empty time; both are rejected.
            int slash = trimmed.lastIndexOf('/');
            if (slash <= 0 || slash >= trimmed.length() - 1) {
                LOGGER.warn("Ignoring malformed repair row (missing /time): '{}'", trimmed);
                continue;
            }

            String idPart = trimmed.substring(0, slash);
            String timePart = trimmed.substring(slash + 1);

            // tryParse returns null instead of throwing on invalid characters, so a bad id only
            // skips its own row. An id without a namespace, such as "stick/100", parses into the
            // minecraft namespace.
            ResourceLocation itemId = ResourceLocation.tryParse(idPart);
            if (itemId == null) {
                LOGGER.warn("Ignoring repair row with bad item id '{}'", idPart);
                continue;
            }

            int time;
            try {
                // parseInt rejects decimals and values beyond int range, so "1.5" or "99999999999"
                // is logged and skipped. A leading '+' is accepted, so "+600" gives 600.
                time = Integer.parseInt(timePart);
            } catch (NumberFormatException exception) {
                LOGGER.warn("Ignoring repair row with non integer time '{}'", timePart);
                continue;
            }
            if (time <= 0) {
                LOGGER.warn("Ignoring repair row with non positive time '{}'", time);
                continue;
            }
            out.add(new RepairDefinition(itemId, time));
        }
        // Duplicate items are kept in row order. The synchronizer keys rows by recipe id, so the
        // later row wins there.
        return List.copyOf(out);
    }

    public static String debugSummary(List<RepairDefinition> repairs) {
        if (repairs == null || repairs.isEmpty()) return "Repair List = <none>";
        return "Repair List = " + repairs.stream()
                .map(r -> r.item() + "/" + r.repairTime())
                .collect(Collectors.joining(", "));
    }

    /**
     * Drops syntactically valid rows whose item is not in the item registry. Whether the
     * namespace's mod is loaded only chooses which warning is logged.
     */
    public static List<RepairDefinition> readRepairsValidated() {
        List<RepairDefinition> defs = readRepairs();
        if (defs.isEmpty()) return defs;

        List<RepairDefinition> ok = new ArrayList<>(defs.size());
        for (RepairDefinition d : defs) {
            ResourceLocation id = d.item();
            boolean modLoaded = ModList.get().isLoaded(id.getNamespace());
            boolean exists = BuiltInRegistries.ITEM.containsKey(id);
            if (!exists) {
                if (!modLoaded) {
                    LOGGER.warn("Skipping altar repair '{}': mod '{}' is not loaded.", id, id.getNamespace());
                } else {
                    LOGGER.warn("Skipping altar repair '{}': item does not exist.", id);
                }
                continue;
            }
            ok.add(d);
        }
        return List.copyOf(ok);
    }

    public static Set<ResourceLocation> readDisabledJsonItems() {
        List<? extends String> rows = ModConfiguration.disabledAltarRepairRows();
        if (rows.isEmpty()) return Set.of();

        // The LinkedHashSet drops repeated ids. The set returned by Set.copyOf has no defined
        // iteration order.
        LinkedHashSet<ResourceLocation> out = new LinkedHashSet<>(rows.size());
        for (String raw : rows) {
            if (raw == null) continue;
            String trimmed = raw.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) continue;

            ResourceLocation id = ResourceLocation.tryParse(trimmed);
            if (id == null) {
                LOGGER.warn("Ignoring disabled altar repair row with bad item id '{}'", trimmed);
                continue;
            }
            out.add(id);
        }
        return Set.copyOf(out);
    }

    /**
     * Applies the same registry filter as readRepairsValidated, this time to the disabled ids.
     */
    public static Set<ResourceLocation> readDisabledJsonItemsValidated() {
        Set<ResourceLocation> disabled = readDisabledJsonItems();
        if (disabled.isEmpty()) return disabled;

        LinkedHashSet<ResourceLocation> ok = new LinkedHashSet<>(disabled.size());
        for (ResourceLocation id : disabled) {
            boolean modLoaded = ModList.get().isLoaded(id.getNamespace());
            boolean exists = BuiltInRegistries.ITEM.containsKey(id);
            if (!exists) {
                if (!modLoaded) {
                    LOGGER.warn("Skipping altar disable '{}': mod '{}' is not loaded.", id, id.getNamespace());
                } else {
                    LOGGER.warn("Skipping altar disable '{}': item does not exist.", id);
                }
                continue;
            }
            ok.add(id);
        }
        return Set.copyOf(ok);
    }

    // Items with an extra repair recipe configured are never disabled.
    public static Set<ResourceLocation> readDisabledEffective(Collection<RepairDefinition> validatedExtras) {
        // Starts from the validated disables and subtracts every item that has a configured extra.
        // For example, extra "a:b/100" plus disabled "a:b" leaves a:b repairable through this
        // mod's generated recipe. A null collection subtracts nothing.
        LinkedHashSet<ResourceLocation> banned = new LinkedHashSet<>(readDisabledJsonItemsValidated());
        if (validatedExtras != null) {
            for (RepairDefinition r : validatedExtras) banned.remove(r.item());
        }
        return Set.copyOf(banned);
    }

    public static String debugDisabledSummary(Set<ResourceLocation> ids) {
        if (ids == null || ids.isEmpty()) return "Disabled Json Items = <none>";
        return "Disabled Json Items = " + ids.stream().map(ResourceLocation::toString).collect(Collectors.joining(", "));
    }
}
