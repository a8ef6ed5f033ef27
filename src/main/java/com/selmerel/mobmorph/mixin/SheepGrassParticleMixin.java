/*
 * Spawns block particles of the short_grass block in front of the eyes, in place of the normal
 * item particles, whenever a living entity spawns item particles for a short_grass stack. There is
 * no morph check, so this holds for any entity.
 */
package com.selmerel.mobmorph.mixin;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the item particle spawning for short_grass to use
 * {@link ParticleTypes#BLOCK} particles of the short_grass block.
 */
@Mixin(LivingEntity.class)
public class SheepGrassParticleMixin
{
    @Inject(method = "spawnItemParticles", at = @At("HEAD"), cancellable = true)
    private void mobmorph$greenGrassParticles(ItemStack stack, int count, CallbackInfo ci)
    {
        if (!stack.is(Blocks.SHORT_GRASS.asItem())) return;

        LivingEntity self = (LivingEntity)(Object)this;

        // One particle is spawned per requested count; a count of zero spawns none but still
        // cancels.
        for (int i = 0; i < count; i++)
        {
            // Random horizontal spread + upward initial velocity, rotated to the look direction
            Vec3 speed = new Vec3(
                (self.getRandom().nextFloat() - 0.5) * 0.1,
                Math.random() * 0.1 + 0.1,
                0.0
            );
            // Rotating by pitch and then yaw, converted from degrees to radians, turns the local
            // velocity to follow the look direction.
            speed = speed.xRot(-self.getXRot() * ((float) Math.PI / 180F));
            speed = speed.yRot(-self.getYRot() * ((float) Math.PI / 180F));

            // Spawn position slightly below eye level, in front of the entity
            double yBase = -self.getRandom().nextFloat() * 0.6 - 0.3;
            // Local offset: x within ±0.15, y from 0.3 to 0.9 below the eyes, and 0.6 forward.
            Vec3 pos = new Vec3(
                (self.getRandom().nextFloat() - 0.5) * 0.3,
                yBase,
                0.6
            );
            pos = pos.xRot(-self.getXRot() * ((float) Math.PI / 180F));
            pos = pos.yRot(-self.getYRot() * ((float) Math.PI / 180F));
            // Adding the eye position turns the rotated offset into world coordinates.
            pos = pos.add(self.getX(), self.getEyeY(), self.getZ());

            // Use short_grass block particles
            self.level().addParticle(
                new BlockParticleOption(ParticleTypes.BLOCK, Blocks.SHORT_GRASS.defaultBlockState()),
                pos.x, pos.y, pos.z,
                speed.x, speed.y + 0.05, speed.z
            );
        }

        // Cancelling skips the vanilla item particles, so only the grass block particles appear.
        ci.cancel();
    }
}
