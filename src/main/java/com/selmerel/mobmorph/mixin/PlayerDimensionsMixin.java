package com.selmerel.mobmorph.mixin;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the player's bounding box to match the morphed mob's default dimensions.
 *
 * <p>{@link EntityType#getDimensions()} returns the mob's default
 * {@link net.minecraft.world.entity.EntityDimensions}, including its eye height, which is
 * kept as-is.</p>
 *
 * <p>A {@value #HEIGHT_CLEARANCE}-block clearance is subtracted from the height, with a
 * minimum height of 0.1.</p>
 */
@Mixin(Player.class)
public abstract class PlayerDimensionsMixin
{
    /** Clearance subtracted from the mob height. */
    private static final float HEIGHT_CLEARANCE = 0.01F;

    /**
     * The pose is ignored, so sneaking, swimming and sleeping all get the mob's single default
     * size while morphed.
     */
    @Inject(method = "getDefaultDimensions", at = @At("HEAD"), cancellable = true)
    private void mobmorph$overrideDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir)
    {
        Player player = (Player)(Object)this;

        PlayerMorphData data;
        // Any failure reading the attachment falls back to the vanilla dimensions.
        try
        {
            data = player.getData(MorphAttachments.MORPH_DATA);
        }
        catch (Exception e)
        {
            return;
        }

        if (!data.isMorphed()) return;

        ResourceLocation morphKey = data.getCurrentMorph();
        if (morphKey == null) return;

        // An id with no registered entity type leaves the player's vanilla size.
        BuiltInRegistries.ENTITY_TYPE.getOptional(morphKey).ifPresent(entityType ->
        {
            EntityDimensions mobDims = entityType.getDimensions();

            // Subtract a small clearance from the mob height, never going below 0.1.
            float safeHeight = Math.max(0.1F, mobDims.height() - HEIGHT_CLEARANCE);

            // Example: a mob 0.9 high becomes 0.89, and one 0.05 high is raised to 0.1. Width and
            // eye height are copied unchanged.
            EntityDimensions adjusted = EntityDimensions.scalable(mobDims.width(), safeHeight)
                .withEyeHeight(mobDims.eyeHeight());

            cir.setReturnValue(adjusted);
        });
    }
}
