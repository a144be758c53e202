package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Stand-in for NeoForge's InterModComms: messages between mods, kept until they are delivered. */
public final class InterModComms {
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {}

    private static final List<IMCMessage> MESSAGES = new ArrayList<>();
    /** The mod whose lifecycle event is being posted: the sender of what it sends. */
    public static String activeModId;

    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        return MESSAGES.add(new IMCMessage(activeModId, modId, method, thing));
    }

    public static Stream<IMCMessage> getMessages(String modId) {
        return MESSAGES.stream().filter(message -> message.modId().equals(modId));
    }
}
