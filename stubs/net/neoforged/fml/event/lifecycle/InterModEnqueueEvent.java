package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Stand-in for NeoForge's event, on the mod bus, in which mods send their IMC messages. */
public class InterModEnqueueEvent extends Event {
}
