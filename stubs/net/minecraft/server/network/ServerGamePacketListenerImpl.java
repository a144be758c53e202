package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

/** Stand-in for a player's connection: prints what the player receives. */
public class ServerGamePacketListenerImpl {
    public void send(Packet packet) {
        System.out.println("Player received " + packet);
    }
}
