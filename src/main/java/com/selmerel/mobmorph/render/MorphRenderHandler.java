/*
 * Replaces the normal player model with a cached dummy mob, on the client only, whenever the
 * player's morph data says they are morphed. On each pre-render event it resolves the morph's
 * entity type and fetches or creates one dummy per type. It copies position, rotation, timers, the
 * held weapon and species-specific flags from the player and the morph data, runs
 * MorphAnimationController.syncAnimations, then draws the dummy at the pose stack origin. A second
 * handler hides the screen fire overlay for strider morphs, and clearCache empties the dummy
 * cache.
 */
package com.selmerel.mobmorph.render;

import com.selmerel.mobmorph.MobMorph;
import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.horse.AbstractChestedHorse;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(modid = "mobmorph", value = Dist.CLIENT)
public final class MorphRenderHandler {

    private MorphRenderHandler() {}

    /**
     * Holds one dummy per entity type id, shared by every morphed player of that type and created
     * in whatever client level exists at first use. Because it is shared, onRenderPlayerPre resets
     * all the state it relies on before each draw.
     */
    private static final Map<ResourceLocation, LivingEntity> ENTITY_CACHE = new HashMap<>();

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        // Unmorphed players return without cancelling, so they render normally.
        if (!data.isMorphed()) return;

        // 隐身状态
        if (player.isInvisible()) {
            // An invisible morphed player is cancelled outright, so neither the player model nor
            // the dummy is drawn.
            event.setCanceled(true);
            return;
        }

        ResourceLocation morphKey = data.getCurrentMorph();
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(morphKey).orElse(null);
        // An unknown morph id, or a dummy that cannot be built, returns before cancelling, so the
        // normal player model is drawn instead.
        if (entityType == null) return;

        LivingEntity dummy = getDummy(entityType);
        if (dummy == null) return;

        // Cancelling here stops the normal player render; everything below draws the dummy in its
        // place.
        event.setCanceled(true);
        float partialTick = event.getPartialTick();

        // ── 位置同步 ─────────────────────────────────────────────────────────
        // Y 坐标直接取玩家，所有 mob 尺寸差异由模型自身处理
        dummy.setPos(player.getX(), player.getY(), player.getZ());

        dummy.setYRot(player.getYRot());
        dummy.yRotO      = player.yRotO;
        dummy.yBodyRot   = player.yBodyRot;
        dummy.yBodyRotO  = player.yBodyRotO;
        dummy.yHeadRot   = player.yHeadRot;
        dummy.yHeadRotO  = player.yHeadRotO;
        dummy.setXRot(player.getXRot());
        dummy.xRotO = player.xRotO;

        // Copying tickCount keeps age-based model animations and the controller's tick-driven
        // helpers in step with the player; hurtTime and deathTime carry the hurt flash and death
        // tilt.
        dummy.tickCount  = player.tickCount;
        dummy.hurtTime   = player.hurtTime;
        dummy.deathTime  = player.deathTime;

        // ── 装备同步 ─────────────────────────────────────────────────────────
        // 将对应武器设为主手（影响骷髅弓/掠夺者弩等武器姿势）
        dummy.setItemSlot(EquipmentSlot.MAINHAND, getMorphMainHandItem(morphKey, data));

        // ── 特殊状态属性同步 ─────────────────────────────────────────────────
        if (dummy instanceof Sheep sheep) {
            sheep.setSheared(data.isSheepSheared());
        }
        if (dummy instanceof AbstractChestedHorse chestedHorse) {
            boolean hasChest = player.getItemBySlot(EquipmentSlot.CHEST).is(Items.CHEST);
            chestedHorse.setChest(hasChest);
        }
        // ── 河豚膨胀状态同步 ──────────────────────────────────────────────────
        // Dummy 的膨胀状态需要从变形数据显式同步
        if (dummy instanceof Pufferfish puff) {
            puff.setPuffState(data.getPuffState());
        }
        // ── 雪傀戴南瓜同步 ────────────────────────────────────────────────────
        if (dummy instanceof SnowGolem sg) {
            sg.setPumpkin(data.isSnowGolemPumpkin());
        }
        // ── 史莱姆尺寸同步 ───────────────────────────────────────────────────
        if (dummy instanceof Slime slime) {
            int size = data.getSlimeSize();
            // A size of 0 or less leaves the dummy at its current size; the false argument skips
            // resetting health.
            if (size > 0) {
                slime.setSize(size, false);
            }
        }
        // ── 嗅探兽挖掘动画同步 ────────────────────────────────────────────────
        if (dummy instanceof Sniffer sniffer) {
            // Any positive start tick means digging, and startIfStopped keeps a running dig
            // animation from restarting every frame.
            if (data.getSnifferDigStartTick() > 0) {
                sniffer.diggingAnimationState.startIfStopped(dummy.tickCount);
            } else {
                sniffer.diggingAnimationState.stop();
            }
        }

        // ── 动画同步 ──────────────────────────────────────────────────────────
        // 注入 WalkAnimationState、设置飞行/游泳状态、协同动画
        MorphAnimationController.syncAnimations(dummy, player, morphKey);

        // The pose stack is already positioned at the player, so the dummy is drawn at offset
        // 0,0,0 with the player's yaw and the event's light value.
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buff = event.getMultiBufferSource();
        int packedLight = event.getPackedLight();
        // 在玩家渲染的当前姿态矩阵原点绘制 Dummy
        Minecraft.getInstance().getEntityRenderDispatcher().render(
                dummy, 0, 0, 0, player.getYRot(), partialTick, poseStack, buff, packedLight);
    }

    private static LivingEntity getDummy(EntityType<?> type) {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        // computeIfAbsent stores nothing when the function returns null. A type that failed, or
        // was requested before a level existed, is therefore retried on the next render.
        return ENTITY_CACHE.computeIfAbsent(key, k -> {
            try {
                ClientLevel level = Minecraft.getInstance().level;
                if (level == null) return null;
                Entity entity = type.create(level);
                return (entity instanceof LivingEntity le) ? le : null;
            } catch (Exception e) {
                MobMorph.LOGGER.warn("Cannot create render dummy for {}: {}", k, e.getMessage());
                return null;
            }
        });
    }

    /**
     * 根据 morph 类型返回对应装备的 ItemStack，影响 Dummy 模型的手臂姿势。
     * 注意：若玩家主手也持有武器，仍优先显示对应 morph 类型的武器。
     */
    private static ItemStack getMorphMainHandItem(
            ResourceLocation morphKey, PlayerMorphData mData) {
        // Only the id path is compared and the namespace is ignored; any morph whose path is
        // skeleton gets a bow.
        if (morphKey == null) return ItemStack.EMPTY;
        return switch (morphKey.getPath()) {
            case "skeleton", "stray", "bogged" ->
                    new ItemStack(Items.BOW);
            case "wither_skeleton" ->
                    new ItemStack(Items.STONE_SWORD);
            case "piglin_brute" ->
                    new ItemStack(Items.GOLDEN_AXE);
            case "pillager" ->
                    new ItemStack(Items.CROSSBOW);
            case "vindicator" ->
                    new ItemStack(Items.IRON_AXE);
            case "drowned" ->
                    mData.isDrownedHasTrident()
                            ? new ItemStack(Items.TRIDENT)
                            : ItemStack.EMPTY;
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * 变形为炽足兽时阻止屏幕火焰叠层效果。
     */
    @SubscribeEvent
    public static void onFireOverlay(RenderBlockScreenEffectEvent event) {
        // Only the fire overlay is handled; every other screen overlay passes through untouched.
        if (event.getOverlayType() != RenderBlockScreenEffectEvent.OverlayType.FIRE) return;
        Player player = event.getPlayer();
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        // Only the path strider is checked, in any namespace; unmorphed players keep the overlay.
        if (data.isMorphed() && "strider".equals(data.getCurrentMorph().getPath())) {
            event.setCanceled(true);
        }
    }

    /** 清空渲染用 Dummy 缓存。 */
    public static void clearCache() {
        // After clearing, the next render of each type creates a fresh dummy in the client level
        // current at that time.
        ENTITY_CACHE.clear();
    }
}
