// Stand-in for Minecraft's LivingEntity: attributes, health, effects, equipment, item use and its save, with the game's
// hooks the mod relies on (hurt fires LivingDamageEvent.Pre, death fires the cancellable LivingDeathEvent).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Keeps only max health and movement speed as attributes, plus its own maps for health, effects
 * and equipment. Damage here passes through no armor, absorption or knockback, all of which the
 * game's class applies.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private int airSupply = 300;
    public int hurtTime, deathTime, invulnerableTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, zza;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        addAttribute(Attributes.MAX_HEALTH).setBaseValue(type.getDefaultMaxHealth());
        addAttribute(Attributes.MOVEMENT_SPEED);
        health = getMaxHealth();
    }

    // ── Attributes and health ───────────────────────────────────────────────
    protected AttributeInstance addAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** Null when this kind of entity has no such attribute. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.get(attribute).getValue(); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }

    /** Damage as the game deals it: immunity window, fire resistance, the damage event, then death at zero. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // While invulnerableTime is above 10 this refuses every hit. The game still deals the part
        // of a stronger hit that exceeds the last damage taken.
        if (level().isClientSide() || isDeadOrDying() || invulnerableTime > 10) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        invulnerableTime = 20;
        hurtTime = 10;
        LivingDamageEvent.Pre event = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        setHealth(health - event.getNewDamage());
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** NeoForge's death hook first; a cancelled death leaves the entity as the handlers left it. */
    public void die(DamageSource source) {
        // Only posts the event. Unlike the game, nothing marks the entity dead or drops loot, and
        // the event's cancelled state is never read here.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
    }

    // ── Saving ──────────────────────────────────────────────────────────────
    /** What the game saves of the entity (a player, as they leave): its attachments, attribute modifiers and health. */
    public Map<String, Object> saveWithoutId() {
        Map<String, List<AttributeModifier>> modifiers = new HashMap<>();
        attributes.forEach((attribute, instance) -> modifiers.put(attribute.value().name(), instance.getModifiers()));
        return Map.of("neoforge:attachments", serializeAttachments(), "attributes", modifiers, "Health", health);
    }

    @SuppressWarnings("unchecked")
    public void load(Map<String, Object> saved) {
        deserializeAttachments((Map<String, Object>) saved.get("neoforge:attachments"));
        Map<String, List<AttributeModifier>> modifiers = (Map<String, List<AttributeModifier>>) saved.get("attributes");
        attributes.forEach((attribute, instance) ->
                modifiers.getOrDefault(attribute.value().name(), List.of()).forEach(instance::addPermanentModifier));
        setHealth((Float) saved.get("Health"));
    }

    // ── Effects ─────────────────────────────────────────────────────────────
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        // The new instance replaces the old one whole. Unlike the game, it keeps no hidden weaker
        // effect and posts no effect events.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    @Override public boolean isInvisible() { return super.isInvisible() || hasEffect(MobEffects.INVISIBILITY); }

    // ── Equipment and item use ──────────────────────────────────────────────
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }

    /** Counts the use down, with eating effects every 4 ticks; at zero the item's finishUsingItem runs. */
    private void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        // Runs every fourth tick for the whole use, while the game only starts these effects
        // partway through eating.
        if (useItemRemaining % 4 == 0) triggerItemUseEffects(useItem, 5);
        if (--useItemRemaining <= 0 && !level().isClientSide()) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            if (result != useItem) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    protected void triggerItemUseEffects(ItemStack stack, int amount) {
        // Only eating gets particles and a sound here; the game also plays a drinking sound for
        // the drink animation.
        if (stack.getUseAnimation() != UseAnim.EAT) return;
        spawnItemParticles(stack, amount);
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EAT, SoundSource.NEUTRAL, 0.5F, 1.0F);
    }

    private void spawnItemParticles(ItemStack stack, int count) {
        for (int i = 0; i < count; i++) {
            level().addParticle(new ItemParticleOption(ParticleTypes.ITEM, stack), getX(), getEyeY() - 0.1, getZ(), 0, 0.1, 0);
        }
    }

    // ── Tick ────────────────────────────────────────────────────────────────
    @Override public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }
    /**
     * Ignores the pose and the entity's scale. The game gives sleeping entities their own
     * dimensions and scales the rest.
     */
    public EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions(); }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        activeEffects.values().removeIf(effect -> !effect.tick());
        if (isUnderWater() && !hasEffect(MobEffects.WATER_BREATHING)) airSupply--;
        else airSupply = Math.min(300, airSupply + 4);
        if (airSupply <= -20) {
            airSupply = 0;
            hurt(damageSources().drown(), 2);
        }
        updatingUsingItem();
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof Player)) discard();
    }
}
