package com.selmerel.mobmorph.mixin;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;
import com.selmerel.mobmorph.network.SyncMorphDataPayload;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Allows a sheared sheep morph to eat {@code short_grass} to regrow its wool.
 *
 * <p>Hooks the vanilla item use pipeline ({@link Item#use(Level, Player, InteractionHand)},
 * {@code getUseDuration}, {@code getUseAnimation} and {@link Item#finishUsingItem}) and only
 * acts when the item is {@code short_grass}; the use, duration and finish hooks additionally
 * require the player to be a sheared sheep morph. All other cases fall through to vanilla.</p>
 *
 * <p>The consume side effects ({@code stack.shrink}, {@code setSheepSheared(false)}, sound and
 * sync) only happen for a {@link ServerPlayer}.</p>
 */
@Mixin(Item.class)
public class SheepGrassItemMixin
{
    private static final ResourceLocation SHEEP_KEY =
        ResourceLocation.fromNamespaceAndPath("minecraft", "sheep");

    /**
     * Returning consume marks the use as handled, so the rest of vanilla Item.use does not also
     * run.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void mobmorph$startEatingGrass(Level level, Player player, InteractionHand hand,
                                            CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir)
    {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(Blocks.SHORT_GRASS.asItem())) return;

        if (!isShearedSheep(player)) return;

        // Begin the eating use animation; finishUsingItem completes it.
        player.startUsingItem(hand);
        cir.setReturnValue(InteractionResultHolder.consume(stack));
    }

    /**
     * Uses the same gate as use, so the duration only changes while eating is possible; 32 ticks
     * is 1.6 seconds at 20 ticks per second.
     */
    @Inject(method = "getUseDuration", at = @At("HEAD"), cancellable = true)
    private void mobmorph$grassEatDuration(ItemStack stack, LivingEntity livingEntity,
                                            CallbackInfoReturnable<Integer> cir)
    {
        if (!stack.is(Blocks.SHORT_GRASS.asItem())) return;
        if (!(livingEntity instanceof Player player)) return;
        if (!isShearedSheep(player)) return;

        // Eating grass takes 32 ticks.
        cir.setReturnValue(32);
    }

    /**
     * Unlike the other hooks, this applies to every short_grass stack whatever the morph. It only
     * picks the animation, not whether the item can be used.
     */
    @Inject(method = "getUseAnimation", at = @At("HEAD"), cancellable = true)
    private void mobmorph$grassEatAnimation(ItemStack stack, CallbackInfoReturnable<UseAnim> cir)
    {
        if (stack.is(Blocks.SHORT_GRASS.asItem()))
        {
            cir.setReturnValue(UseAnim.EAT);
        }
    }

    @Inject(method = "finishUsingItem", at = @At("HEAD"), cancellable = true)
    private void mobmorph$finishEatingGrass(ItemStack stack, Level level, LivingEntity livingEntity,
                                             CallbackInfoReturnable<ItemStack> cir)
    {
        if (!stack.is(Blocks.SHORT_GRASS.asItem())) return;
        // Only the server applies the effects; a client call falls through to vanilla, and the
        // client learns of the regrown wool from the sync packet below.
        if (!(livingEntity instanceof ServerPlayer player)) return;

        if (!isShearedSheep(player)) return;

        // One grass item is eaten per use, and the same stack is returned so the rest stays in
        // hand.
        stack.shrink(1);

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        // Cleared before the payload is built, so the packet carries sheared as false.
        data.setSheepSheared(false);

        // A null player argument plays the sound to everyone nearby, including the eater.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.PLAYER_BURP, SoundSource.PLAYERS, 0.5f, 1.0f);

        // Sync the updated morph state to the client.
        PacketDistributor.sendToPlayer(player, new SyncMorphDataPayload(
            data.getUnlockedMorphsOrdered(),
            data.getCurrentMorph(),
            List.of(),
            data.isSheepSheared(),
            data.getPuffState(),
            data.getSlimeSize(),
            data.isDrownedHasTrident(),
            data.isSnowGolemPumpkin(),
            data.isVexPhasing(),
            data.getSnifferDigStartTick()
        ));

        cir.setReturnValue(stack);
    }

    /**
     * Shared gate: morphed, current morph exactly minecraft:sheep, and currently sheared; an
     * unsheared sheep cannot eat grass.
     */
    private static boolean isShearedSheep(Player player)
    {
        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        return data.isMorphed() && SHEEP_KEY.equals(data.getCurrentMorph())
            && data.isSheepSheared();
    }
}
