package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack: an item, a count and the damage taken. */
public record ItemStack(Item item, int count, int damage) {
    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean isDamaged() {
        return damage > 0;
    }
}
