package net.minecraft.world.inventory;

/** Stand-in for Minecraft's container menu; the player's has no slots here, so there is nothing to resync. */
public class AbstractContainerMenu {
    public void broadcastChanges() {
    }
}
