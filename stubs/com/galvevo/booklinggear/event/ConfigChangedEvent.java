package com.galvevo.booklinggear.event;

import java.util.Map;

import net.neoforged.bus.api.Event;

/** Stand-in for the booklinggear mod's event, posted on NeoForge's bus when its config screen saves values. */
public class ConfigChangedEvent extends Event {
    private final Map<String, Object> changedValues;

    public ConfigChangedEvent(Map<String, Object> changedValues) {
        this.changedValues = changedValues;
    }

    /** The new value of each changed config path. */
    public Map<String, Object> getChangedValues() {
        return changedValues;
    }
}
