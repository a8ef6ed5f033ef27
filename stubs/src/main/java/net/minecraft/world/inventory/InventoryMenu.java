// Stand-in for Minecraft's InventoryMenu: the player's armor slots (head to feet), then the 36 inventory slots,
// then the offhand.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu {
    /**
     * 0 here, where Minecraft's menu starts armor at 5, after the crafting result and grid.
     */
    public static final int ARMOR_SLOT_START = 0;
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    public final List<Slot> slots = new ArrayList<>();

    public InventoryMenu(Inventory inventory, Player owner) {
        for (EquipmentSlot slot : ARMOR) slots.add(new ArmorSlot(inventory, owner, slot, 36 + slot.getIndex(), 8, 8));
        for (int i = 0; i < 36; i++) slots.add(new Slot(inventory, i, 8, 84));
        slots.add(new Slot(inventory, 40, 77, 62));
    }

    public Slot getSlot(int index) { return slots.get(index); }
}
