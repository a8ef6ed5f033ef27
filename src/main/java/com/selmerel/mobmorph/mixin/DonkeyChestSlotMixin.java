package com.selmerel.mobmorph.mixin;

import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;

import java.lang.reflect.Field;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Allows placing a Chest in the CHEST armor slot when morphed as a Donkey.
 *
 * <p>Targets {@code net.minecraft.world.inventory.ArmorSlot} by name; its fields are
 * read through reflection.</p>
 */
@Mixin(targets = "net.minecraft.world.inventory.ArmorSlot")
public abstract class DonkeyChestSlotMixin extends Slot
{
    // Never called; only present so the class compiles against Slot.
    private DonkeyChestSlotMixin()
    {
        super(null, 0, 0, 0);
    }

    private static final ResourceLocation DONKEY_KEY =
        ResourceLocation.fromNamespaceAndPath("minecraft", "donkey");

    /**
     * Runs before vanilla's check and only ever forces true, so every other stack, slot or owner
     * falls through to the normal armor-slot rule.
     */
    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void mobmorph$allowChestForDonkey(ItemStack stack,
                                               CallbackInfoReturnable<Boolean> cir)
    {
        // Any failure reading the fields, or a failed cast, is swallowed and leaves the vanilla
        // result in place.
        try
        {
            // Read the private 'owner' field from ArmorSlot
            Field ownerField = this.getClass().getDeclaredField("owner");
            ownerField.setAccessible(true);
            LivingEntity owner = (LivingEntity) ownerField.get(this);

            // Read the private 'slot' field
            Field slotField = this.getClass().getDeclaredField("slot");
            slotField.setAccessible(true);
            EquipmentSlot equipSlot = (EquipmentSlot) slotField.get(this);

            // The cheap checks run before the attachment lookup, so a non-player owner never
            // reaches it.
            if (equipSlot != EquipmentSlot.CHEST) return;
            if (!stack.is(Items.CHEST)) return;
            if (!(owner instanceof Player player)) return;

            PlayerMorphData data = player.getData(MorphAttachments.MORPH_DATA);
            // Only a morphed player whose current morph is exactly minecraft:donkey qualifies;
            // mules and llamas have other ids.
            if (data.isMorphed() && DONKEY_KEY.equals(data.getCurrentMorph()))
            {
                cir.setReturnValue(true);
            }
        }
        catch (Exception ignored) {}
    }
}
