// Stand-in for Minecraft's ItemStack: an item, a count and its damage.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void shrink(int amount) { setCount(count - amount); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        ItemStack taken = copy();
        taken.setCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public boolean isDamageableItem() { return item.getMaxDamage() > 0; }
    public int getDamageValue() { return damage; }

    /** Wears the item; it breaks (the stack shrinks) at its durability. Creative players take no wear. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Wear applies on either side and with no Unbreaking chance; Minecraft's ItemStack wears
        // only on the server and lets Unbreaking skip damage.
        if (!isDamageableItem() || entity instanceof Player p && p.isCreative()) return;
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return item.use(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return item.useOn(context); }
    public int getUseDuration(LivingEntity entity) { return item.getUseDuration(this, entity); }
    public UseAnim getUseAnimation() { return item.getUseAnimation(this); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return item.finishUsingItem(this, level, entity); }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
