// Stand-in for Minecraft's Item: durability, the armor slot it fits, and the use hooks the game calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    private final String name;
    private final int maxDamage;
    private final EquipmentSlot equipmentSlot;

    public Item(String name, int maxDamage, EquipmentSlot equipmentSlot) {
        this.name = name;
        this.maxDamage = maxDamage;
        this.equipmentSlot = equipmentSlot;
    }

    public int getMaxDamage() { return maxDamage; }
    /** The armor slot this item is worn in, or null. */
    public EquipmentSlot getEquipmentSlot() { return equipmentSlot; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    /**
     * Always 0 and NONE here; Minecraft's Item gives food an eating duration and animation.
     */
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
    /**
     * Returns the stack untouched; Minecraft's Item eats it when it is food.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    @Override public String toString() { return name; }
}
