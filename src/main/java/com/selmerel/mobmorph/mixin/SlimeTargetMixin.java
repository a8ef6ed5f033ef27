package com.selmerel.mobmorph.mixin;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Slime morph immunity: slimes will neither target nor touch-damage a player morphed as a
 * {@code minecraft:slime}.
 *
 * <p>Overrides {@link Slime#setTarget(LivingEntity)} to skip the target assignment and cancels
 * {@code playerTouch} for such a player.</p>
 */
@Mixin(Slime.class)
public abstract class SlimeTargetMixin extends Mob
{
    /**
     * Needed only to extend Mob so setTarget can be overridden; Mixin never calls this
     * constructor.
     */
    protected SlimeTargetMixin(EntityType<? extends Mob> type, Level level)
    {
        super(type, level);
    }

    private static final ResourceLocation SLIME_KEY =
        ResourceLocation.fromNamespaceAndPath("minecraft", "slime");

    /**
     * Cancelling playerTouch skips the slime's contact attack entirely for a slime-morphed player.
     */
    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    private void mobmorph$cancelSlimeTouch(Player player, CallbackInfo ci)
    {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        if (data.isMorphed() && SLIME_KEY.equals(data.getCurrentMorph()))
        {
            ci.cancel();
        }
    }

    /**
     * The override is merged into Slime, so every setTarget call on a slime, including from its AI
     * goals, passes this check. Magma cubes extend Slime and inherit it.
     */
    @Override
    public void setTarget(LivingEntity target)
    {
        // Null and non-player targets go straight to the normal setter, so clearing a target still
        // works.
        if (target instanceof Player player)
        {
            PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
            if (data.isMorphed() && SLIME_KEY.equals(data.getCurrentMorph()))
                return; // morphed as a slime — skip targeting
        }
        super.setTarget(target);
    }
}
