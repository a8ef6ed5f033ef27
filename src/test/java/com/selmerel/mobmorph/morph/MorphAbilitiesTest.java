/*
 * Checks what a morph changes in play. Each test starts a game already morphed into one mob, some
 * with a setup callback on the server player. It then alters the world or the player inside
 * onServer, advances ticks, and asserts on the server player, the client player, the client's copy
 * of the morph data, or what the level and a rendered frame record. requestMorph switches the mob
 * mid-test, and a null request must bring back the plain player.
 */
package com.selmerel.mobmorph.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.SinglePlayerGame;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Jobs 10 (passive traits each player tick), 11 (strider and fire) and 12 (snow golem pumpkin). */
class MorphAbilitiesTest {

    @Test
    void flightAndSpeedComeWithTheMorphAndGoWithIt() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("bat", p -> {})) {
            game.tick(1);
            // Read on the client player, so the flight ability has to be synced within the one
            // tick; the speed is 0.11 here against the plain player's 0.1 after the revert.
            assertTrue(game.clientPlayer().getAbilities().mayfly);
            assertEquals(0.11, game.player().getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);

            // Flying is switched on first so the revert has to clear flying as well as mayfly.
            game.player().getAbilities().flying = true;
            game.requestMorph(null);
            assertFalse(game.player().getAbilities().mayfly || game.player().getAbilities().flying);
            assertEquals(0.1, game.player().getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        }
    }

    @Test
    void theMorphsEffectsAreKeptUp() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("cod", p -> {})) {
            // Checked with no tick run, so the effects must be in place as soon as the morph
            // applies.
            assertTrue(game.player().hasEffect(MobEffects.WATER_BREATHING) && game.player().hasEffect(MobEffects.DOLPHINS_GRACE));
            game.requestMorph("chicken");
            assertTrue(game.player().hasEffect(MobEffects.SLOW_FALLING));

            game.requestMorph("witch");
            // With every effect gone, the player burning, air nearly spent and water at eye level,
            // the witch morph's next tick must grant both fire resistance and water breathing and
            // play the drink sound.
            game.onServer(() -> {
                game.player().removeAllEffects();
                game.player().igniteForSeconds(5);
                game.player().setAirSupply(10);
                game.server.overworld().setBlockAndUpdate(BlockPos.containing(0, game.player().getEyeY(), 0), Blocks.WATER.defaultBlockState());
            });
            game.tick(1);
            assertTrue(game.player().hasEffect(MobEffects.FIRE_RESISTANCE) && game.player().hasEffect(MobEffects.WATER_BREATHING));
            assertTrue(game.server.overworld().playedSounds.contains(SoundEvents.WITCH_DRINK));
        }
    }

    @Test
    void undeadBurnInSunlightUnlessHelmeted() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("zombie", p -> {})) {
            // 300 ticks is the window allowed for the zombie morph to catch fire with nothing on
            // its head.
            game.tick(300);
            assertTrue(game.player().isOnFire());
        }
        // With an iron helmet on, the same 300 ticks must leave the player unburnt and the helmet
        // damaged instead.
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("zombie", p -> p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET)))) {
            game.tick(300);
            assertFalse(game.player().isOnFire());
            assertTrue(game.player().getItemBySlot(EquipmentSlot.HEAD).getDamageValue() > 0);
        }
    }

    @Test
    void aSnowGolemLeavesSnowAndMeltsInWarmBiomes() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("snow_golem", p -> {
            ServerLevel level = p.serverLevel();
            level.setBlockAndUpdate(new BlockPos(0, -1, 0), Blocks.STONE.defaultBlockState());
            // A desert biome holder tagged SNOW_GOLEM_MELTS makes the warm-biome damage apply; the
            // stone below gives the snow a block to lie on.
            level.biome = Holder.direct(new Biome("desert"), BiomeTags.SNOW_GOLEM_MELTS);
        })) {
            // Asserted with no further tick: the snow layer and the damage below a snow golem's 4
            // health must already be there.
            assertTrue(game.server.overworld().getBlockState(BlockPos.containing(0, 0, 0)).is(Blocks.SNOW));
            assertTrue(game.player().getHealth() < 4);
        }
    }

    @Test
    void aDrownedRearmsFromATridentInTheInventory() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("drowned", p -> p.getInventory().add(new ItemStack(Items.TRIDENT)))) {
            // Clearing the flag makes the morph rearm from the inventory: within two ticks the
            // trident must leave it and the restored flag must reach the client.
            game.onServer(() -> game.serverData().setDrownedHasTrident(false));
            game.tick(2);
            assertTrue(game.clientData().isDrownedHasTrident());
            assertFalse(game.player().getInventory().items.stream().anyMatch(s -> s.is(Items.TRIDENT)));
        }
    }

    @Test
    void predatorsHuntPreyAndNoMobKeepsAnInvisibleTraderAsTarget() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("rabbit", p -> {})) {
            // A wild wolf at z 5 and a tamed one at z -5: within 40 ticks only the wild one may
            // target the rabbit-morphed player.
            Wolf wild = game.spawn(EntityType.WOLF, 0, 0, 5), tame = game.spawn(EntityType.WOLF, 0, 0, -5);
            tame.setTame(true);
            game.tick(40);
            assertSame(game.player(), wild.getTarget());
            assertNull(tame.getTarget());

            game.requestMorph("wandering_trader");
            Mob zombie = game.spawn(EntityType.ZOMBIE, 5, 0, 0);
            // The zombie is aimed at the player by hand and the player is made invisible, so one
            // tick must drop that target while the player is a wandering trader.
            game.onServer(() -> {
                zombie.setTarget(game.player());
                game.player().addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 100));
            });
            game.tick(1);
            assertNull(zombie.getTarget());
        }
    }

    @Test
    void spidersClimbGolemsSinkAndFishFlopOnLand() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("spider", p -> {})) {
            // The client drives its player's movement and alone knows the forward input.
            game.clientPlayer().horizontalCollision = true;
            game.clientPlayer().zza = 1;
            game.tick(1);
            // Pressed to a wall with forward input, a spider morph must climb at exactly 0.15 per
            // tick.
            assertEquals(0.15, game.clientPlayer().getDeltaMovement().y, 1e-6);

            game.requestMorph("iron_golem");
            game.onServer(() -> {
                // Motion is zeroed and water is set in the player's block, so a negative y after
                // one tick means the golem sinks instead of floating.
                game.player().setDeltaMovement(0, 0, 0);
                game.server.overworld().setBlockAndUpdate(BlockPos.containing(0, 0, 0), Blocks.WATER.defaultBlockState());
            });
            game.tick(1);
            assertTrue(game.player().getDeltaMovement().y < 0);

            // With the water gone, the cod morph is on dry land and has 30 ticks to play its flop
            // sound.
            game.onServer(() -> game.server.overworld().setBlockAndUpdate(BlockPos.containing(0, 0, 0), Blocks.AIR.defaultBlockState()));
            game.requestMorph("cod");
            game.tick(30);
            assertTrue(game.server.overworld().playedSounds.contains(SoundEvents.COD_FLOP));
        }
    }

    @Test
    void aStriderWalksOnLavaAndFireNeitherHurtsNorShows() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("strider", p -> {})) {
            ServerPlayer player = game.player();
            game.onServer(() -> {
                // The player sits in lava, 0.2 above the block's base; one tick must give an
                // upward motion of at least 0.1 and grant fire resistance.
                game.server.overworld().setBlockAndUpdate(BlockPos.containing(0, 0, 0), Blocks.LAVA.defaultBlockState());
                player.setPos(0, 0.2, 0);
            });
            game.tick(1);
            assertTrue(player.getDeltaMovement().y >= 0.1);
            assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE));

            game.onServer(() -> {
                // Effects are stripped first, so health staying at 20 with no tick run shows the
                // morph itself refuses fire damage.
                player.removeAllEffects();
                player.hurt(player.damageSources().onFire(), 5);
            });
            assertEquals(20, player.getHealth());

            // Fire ticks are set only on the client; a frame that draws no sprite shows no flames
            // on the burning player.
            game.clientPlayer().setRemainingFireTicks(100);
            assertTrue(game.client.render(0).sprites.isEmpty());
        }
    }

    @Test
    void shearsTakeTheSnowGolemsPumpkinOffAndAPumpkinPutsItBack() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("snow_golem", p -> {
            p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SHEARS));
            p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.CARVED_PUMPKIN));
        })) {
            ServerPlayer player = game.player();
            // Using the shears in the main hand must clear the pumpkin flag on the client, wear
            // the shears by 1 and drop a carved pumpkin item.
            game.onServer(() -> player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND));
            game.tick(1);
            assertFalse(game.clientData().isSnowGolemPumpkin());
            assertEquals(1, player.getMainHandItem().getDamageValue());
            assertTrue(game.server.overworld().getAllEntities().stream()
                    .anyMatch(e -> e instanceof ItemEntity item && item.getItem().is(Items.CARVED_PUMPKIN)));

            // Using the off-hand pumpkin must set the flag again and consume the pumpkin.
            game.onServer(() -> player.gameMode.useItem(player, player.level(), player.getItemInHand(InteractionHand.OFF_HAND), InteractionHand.OFF_HAND));
            game.tick(1);
            assertTrue(game.clientData().isSnowGolemPumpkin());
            assertTrue(player.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
        }
    }
}
