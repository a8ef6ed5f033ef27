// Stand-in for Minecraft's ArmorSlot: takes only what is worn in its equipment slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

class ArmorSlot extends Slot {
    private final LivingEntity owner;
    private final EquipmentSlot slot;

    ArmorSlot(Container container, LivingEntity owner, EquipmentSlot slot, int index, int x, int y) {
        super(container, index, x, y);
        this.owner = owner;
        this.slot = slot;
    }

    /**
     * Only the item's fixed slot counts here; the game's ArmorSlot asks the owner which slot the
     * stack fits.
     */
    @Override
    public boolean mayPlace(ItemStack stack) { return stack.getItem().getEquipmentSlot() == slot; }
}
