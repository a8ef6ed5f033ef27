package com.selmerel.mobmorph.mixin;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When a player is morphed as a strider, the "on fire" animation must not render.
 * This mixin makes {@link Entity#displayFireAnimation()} return false for such a player.
 */
@Mixin(Entity.class)
public abstract class StriderFireMixin
{
    /**
     * Only the fire overlay is hidden; burning and fire damage are not affected by this hook.
     */
    @Inject(method = "displayFireAnimation", at = @At("HEAD"), cancellable = true)
    private void mobmorph$hideStriderFire(CallbackInfoReturnable<Boolean> cir)
    {
        // Non-player entities keep vanilla's answer.
        if ((Object)this instanceof Player player)
        {
            PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
            // Matches on the path only, so a strider id in any namespace counts.
            if (data.isMorphed() && "strider".equals(data.getCurrentMorph().getPath()))
            {
                cir.setReturnValue(false);
            }
        }
    }
}
