// Stand-in for Minecraft's menu Slot: one container slot as a menu shows it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public boolean mayPlace(ItemStack stack) { return true; }
    public ItemStack getItem() { return container.getItem(slot); }
    public void set(ItemStack stack) { container.setItem(slot, stack); }

    /** What a click that puts a stack into this slot does: one item goes in if allowed and the slot is empty. */
    public ItemStack safeInsert(ItemStack stack) {
        if (!stack.isEmpty() && mayPlace(stack) && getItem().isEmpty()) set(stack.split(1));
        return stack;
    }
}
