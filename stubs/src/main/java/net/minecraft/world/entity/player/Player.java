// Stand-in for Minecraft's Player: inventory-backed equipment, abilities (on the server, flight follows NeoForge's
// CREATIVE_FLIGHT attribute), touching nearby entities, and NeoForge's PlayerTickEvent.Post after each tick.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private static final EntityDimensions STANDING_DIMENSIONS = EntityType.PLAYER.getDimensions();
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final String name;
    public final InventoryMenu inventoryMenu;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
        this.name = name;
        addAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        inventoryMenu = new InventoryMenu(inventory, this);
    }

    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    /**
     * Creative here means the instabuild ability; Minecraft's players take it from their game
     * mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    public void onUpdateAbilities() {}
    public abstract void displayClientMessage(Component message, boolean actionBar);

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) { return STANDING_DIMENSIONS; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /** Throws the stack in front of the player as a dropped item. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // No throw motion, pickup delay or thrower is set and includeThrowerName is ignored, where
        // Minecraft's Player sets them.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public void tick() {
        super.tick();
        boolean mayFly = isCreative() || getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0;
        if (!level().isClientSide() && abilities.mayfly != mayFly) {
            abilities.mayfly = mayFly;
            if (!mayFly) abilities.flying = false;
            onUpdateAbilities();
        }
        if (!level().isClientSide() && isAlive()) {
            for (Entity entity : level().getEntities(this, getBoundingBox().inflate(1, 0.5, 1))) entity.playerTouch(this);
        }
        // Only Post is fired here; NeoForge also posts PlayerTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
