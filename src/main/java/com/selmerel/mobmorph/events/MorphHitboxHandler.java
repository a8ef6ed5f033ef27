/*
 * Sets each morphed player's size to the dimensions of the morph's entity type whenever the game
 * recomputes that player's size. For slime morphs above size 1, width, height and eye height are
 * first multiplied by the slime size. The height is then cut by HEIGHT_CLEARANCE with a floor of
 * 0.1, while the eye height is left as it was. An unmorphed player, or a morph key with no
 * registered entity type, keeps the normal player size.
 */
package com.selmerel.mobmorph.events;

import com.selmerel.mobmorph.MobMorph;
import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.morph.MorphManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * Overrides the player's bounding box (hitbox) to match the current morph mob's
 * dimensions while a morph is active. Unmorphed players keep their normal size.
 */
@EventBusSubscriber(modid = "mobmorph")
public final class MorphHitboxHandler {

    /**
     * Small height reduction applied to the morph hitbox, with a minimum
     * resulting height of 0.1 blocks.
     */
    private static final float HEIGHT_CLEARANCE = 0.01f;

    private MorphHitboxHandler() {}

    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        // The check is for Player rather than ServerPlayer, so the override runs on the client too
        // wherever that side fires the event and holds the synced attachment.
        if (!(event.getEntity() instanceof Player player)) return;

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (!data.isMorphed()) return;

        ResourceLocation morphKey = data.getCurrentMorph();

        // An unregistered morph key yields an empty Optional, so no new size is set.
        BuiltInRegistries.ENTITY_TYPE.getOptional(morphKey).ifPresent(entityType -> {
            EntityDimensions mobDims = entityType.getDimensions();
            int slimeSize = data.getSlimeSize();
            if (slimeSize > 1 && MorphManager.isSlimeMorph(morphKey)) {
                // The slime size acts as a linear factor; for example, base dimensions 0.5 wide
                // and 0.5 tall at size 4 become 2.0 by 2.0.
                float scale = slimeSize;
                mobDims = EntityDimensions.scalable(
                        mobDims.width() * scale,
                        mobDims.height() * scale
                ).withEyeHeight(mobDims.eyeHeight() * scale);
            }

            // Example: a height of 2.0 becomes 1.99, while a height of 0.05 is raised to the 0.1
            // floor.
            float safeHeight = Math.max(0.1f, mobDims.height() - HEIGHT_CLEARANCE);
            // Only the height is trimmed. Width and eye height keep their values, so the eye can
            // sit up to 0.01 above the trimmed top.
            EntityDimensions adjusted = EntityDimensions.scalable(mobDims.width(), safeHeight)
                    .withEyeHeight(mobDims.eyeHeight());

            event.setNewSize(adjusted);

            // Logs both the trimmed height and the mob's untrimmed height.
            MobMorph.LOGGER.debug(
                    "Hitbox overridden for {} → {} ({}×{} [mob {}], eye={})",
                    player.getName().getString(),
                    morphKey,
                    mobDims.width(), safeHeight, mobDims.height(),
                    mobDims.eyeHeight()
            );
        });
    }
}
