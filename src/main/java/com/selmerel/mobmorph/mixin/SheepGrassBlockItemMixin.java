/*
 * Makes right-clicking a block with short_grass do nothing for a player morphed as a sheared
 * sheep, rather than placing the grass.
 */
package com.selmerel.mobmorph.mixin;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents a sheared sheep morph from placing short_grass as a block, so that using it on a
 * block passes on instead of placing grass in the world.
 */
@Mixin(BlockItem.class)
public class SheepGrassBlockItemMixin
{
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void mobmorph$skipGrassPlacement(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir)
    {
        // The cheap item check runs first, so morph data is read only for short_grass.
        if (!context.getItemInHand().is(Blocks.SHORT_GRASS.asItem())) return;

        Player player = context.getPlayer();
        if (player == null) return;

        PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
        // All three must hold: morphed, current morph is minecraft:sheep, and wool sheared.
        // Anything else falls through to normal placement.
        if (!data.isMorphed()
            || !ResourceLocation.fromNamespaceAndPath("minecraft", "sheep").equals(data.getCurrentMorph())
            || !data.isSheepSheared()) return;

        // PASS cancels placement, so the interaction can fall back to the item's own use, which
        // starts eating.
        cir.setReturnValue(InteractionResult.PASS);
    }
}
