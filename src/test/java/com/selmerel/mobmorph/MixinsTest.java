/*
 * Each test starts a single-player game with both a server and a client, often already morphed,
 * changes the world or player on the server, ticks, and then checks the server player, the
 * client's synced morph data or what the client rendered. Tests that loop over a morph and null
 * run the same steps twice; the null run is an unmorphed player, so each assertion compares morph
 * against no morph.
 */
package com.selmerel.mobmorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.horse.AbstractChestedHorse;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * The seven mixins, each reached through the game's own call path: jobs 14, 15 and the mixin parts of 8, 9 and 11.
 * (This test stays out of the mixin package: Mixin lets nothing else load from it.)
 */
class MixinsTest {

    /** Right-clicks the block under the player with the held item, then (as the client does on PASS) uses the item. */
    private static InteractionResult rightClickGround(SinglePlayerGame game) {
        // The grass block at (0,-1,0) gives the click a surface; whatever gets planted would
        // appear in the air block above it, at (0,0,0).
        return game.server.call(() -> {
            ServerPlayer p = game.player();
            Level level = p.level();
            level.setBlockAndUpdate(new BlockPos(0, -1, 0), Blocks.GRASS_BLOCK.defaultBlockState());
            InteractionResult onBlock = p.gameMode.useItemOn(p, level, p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockPos(0, -1, 0));
            // A block use that consumed the action is returned as is; otherwise the item use's
            // result is returned, which is how a sheared sheep's grass reaches eating and yields
            // CONSUME.
            return onBlock.consumesAction() ? onBlock : p.gameMode.useItem(p, level, p.getMainHandItem(), InteractionHand.MAIN_HAND);
        });
    }

    @Test
    void aShearedSheepEatsHeldGrassInsteadOfPlantingIt() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("sheep", p -> p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SHEARS)))) {
            // The press and two ticks give the request time to reach the server and the changed
            // state time to sync back to the client data.
            game.press(InputConstants.KEY_G);
            game.tick(2);
            assertTrue(game.clientData().isSheepSheared());
            game.onServer(() -> game.player().setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SHORT_GRASS, 2)));
            assertEquals(InteractionResult.CONSUME, rightClickGround(game));
            assertTrue(game.server.overworld().getBlockState(new BlockPos(0, 0, 0)).isAir());
            // A fresh eat lasts 32 ticks, so the game.tick(32) below runs it to the end.
            assertEquals(32, game.player().getUseItemRemainingTicks());
            assertEquals(UseAnim.EAT, game.player().getUseItem().getUseAnimation());

            game.tick(32);
            Level level = game.server.overworld();
            assertFalse(game.player().isUsingItem());
            assertFalse(game.clientData().isSheepSheared());
            // The stack held two grass; eating takes exactly one.
            assertEquals(1, game.player().getMainHandItem().getCount());
            assertTrue(level.playedSounds.contains(SoundEvents.PLAYER_BURP));
            // Eating shows particles of the grass block's state, and the check below requires that
            // no item particles appear at all.
            assertTrue(level.particles.stream().anyMatch(p -> p instanceof BlockParticleOption b && b.getState().is(Blocks.SHORT_GRASS)));
            assertFalse(level.particles.stream().anyMatch(p -> p instanceof ItemParticleOption));
        }
    }

    @Test
    void grassIsPlantedByAWoollySheepOrAPlayer() {
        // The woolly sheep and the unmorphed player both take the planting path.
        for (String morph : new String[] {"sheep", null}) {
            try (SinglePlayerGame game = SinglePlayerGame.startMorphed(morph, p -> {})) {
                game.onServer(() -> game.player().getInventory().add(new ItemStack(Items.SHORT_GRASS)));
                assertEquals(InteractionResult.SUCCESS, rightClickGround(game));
                assertTrue(game.server.overworld().getBlockState(new BlockPos(0, 0, 0)).is(Blocks.SHORT_GRASS));
            }
        }
    }

    @Test
    void onlyADonkeyMayPutAChestInItsChestSlotAndIsDrawnWearingIt() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.unlockAll();
            Slot chestSlot = game.player().inventoryMenu.getSlot(InventoryMenu.ARMOR_SLOT_START + 1);
            // With no morph the slot refuses the chest and stays empty.
            game.onServer(() -> chestSlot.safeInsert(new ItemStack(Items.CHEST)));
            assertTrue(chestSlot.getItem().isEmpty());

            game.requestMorph("donkey");
            game.onServer(() -> chestSlot.safeInsert(new ItemStack(Items.CHEST)));
            // One tick syncs the worn chest; render(0) fills the dispatcher's record of what was
            // drawn, which the donkey check reads.
            game.tick(1);
            game.client.render(0);

            assertTrue(game.player().getItemBySlot(EquipmentSlot.CHEST).is(Items.CHEST));
            assertTrue(game.client.getEntityRenderDispatcher().rendered.stream()
                    .anyMatch(e -> e instanceof AbstractChestedHorse donkey && donkey.hasChest()));
        }
    }

    @Test
    void theDefaultDimensionsAreTheMorphsLessTheClearance() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("spider", p -> {})) {

            // The server's crouching box is the spider's height less 0.01, while the client's
            // standing width matches the spider exactly.
            assertEquals(EntityType.SPIDER.getDimensions().height() - 0.01F, game.player().getDefaultDimensions(Pose.CROUCHING).height(), 1e-6);
            assertEquals(EntityType.SPIDER.getDimensions().width(), game.clientPlayer().getDefaultDimensions(Pose.STANDING).width());
        }
    }

    @Test
    void aSlimesTouchPassesASlimeMorphBy() {
        for (String morph : new String[] {"slime", null}) {
            try (SinglePlayerGame game = SinglePlayerGame.startMorphed(morph, p -> {})) {
                // Full health keeps the player alive so that hurtTime can be read after the touch.
                game.onServer(() -> game.player().setHealth(20));
                // A size-2 slime spawned at the player's spot touches them on the next tick; only
                // the unmorphed player should take damage from it.
                game.spawn(EntityType.SLIME, 0, 0, 0).setSize(2, true);
                game.tick(1);
                assertEquals(morph == null, game.player().hurtTime > 0);
            }
        }
    }

    @Test
    void aBurningStriderMorphShowsNoFlames() {
        for (String morph : new String[] {"strider", null}) {
            try (SinglePlayerGame game = SinglePlayerGame.startMorphed(morph, p -> {})) {
                // The fire is set on the client player, since renderedOnFire comes from the
                // client's render pass.
                game.clientPlayer().setRemainingFireTicks(100);
                game.client.render(0);
                // Flames are drawn for the unmorphed player only, never for the strider morph.
                assertEquals(morph == null, game.client.getEntityRenderDispatcher().renderedOnFire.contains(game.clientPlayer()));
            }
        }
    }
}
