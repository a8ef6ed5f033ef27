// Stand-in for Minecraft's player Inventory: 36 slots, 4 armor (feet to head) and the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public int selected;

    @Override public int getContainerSize() { return 41; }

    /**
     * A slot of 41 or more throws here, where Minecraft's Inventory returns the empty stack.
     */
    @Override public ItemStack getItem(int slot) { return list(slot).get(index(slot)); }
    @Override public void setItem(int slot, ItemStack stack) { list(slot).set(index(slot), stack); }

    private List<ItemStack> list(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    public ItemStack getSelected() { return items.get(selected); }

    /** Into the first empty main slot; false when full. */
    public boolean add(ItemStack stack) {
        // Never merges into a matching stack, unlike Minecraft's Inventory.add.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }
}
