/*
 * Tests the slime morph. slimeOfSize unlocks everything, writes the wanted size into the server
 * data, and then requests the slime morph, which takes that stored size. The tests kill size 4 and
 * size 1 slimes, check that slimes and magma cubes drop their target, and read the sounds and
 * particles that the overworld records while the player lands and jumps.
 */
package com.selmerel.mobmorph.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.SinglePlayerGame;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Slime;

import org.junit.jupiter.api.Test;

/** Job 9: a slime morph splits instead of dying, slimes leave it alone, and it squishes as it jumps and lands. */
class SlimeMorphTest {

    /** Morphs into a slime of the given size: a size already in the data is the one the morph takes. */
    private static ServerPlayer slimeOfSize(SinglePlayerGame game, int size) {
        game.unlockAll();
        game.onServer(() -> {
            // The size must be in place before the morph request, because the morph takes the size
            // already stored.
            game.serverData().setSlimeSize(size);
        });
        game.requestMorph("slime");
        return game.player();
    }

    @Test
    void aSize4SlimeSplitsInsteadOfDying() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            // With a size of 4, a fatal blow splits the player down to size 2 instead of killing
            // them, leaving 4 health. The hitbox becomes the base slime width times 2, and two to
            // four size-2 slimes appear within 2 blocks, with a squish sound.
            ServerPlayer player = slimeOfSize(game, 4);
            game.server.call(() -> player.hurt(player.damageSources().generic(), 1000));
            game.tick(1);

            List<Slime> children = game.server.overworld().getEntitiesOfClass(Slime.class, player.getBoundingBox().inflate(2));
            assertTrue(player.isAlive());
            assertEquals(4, player.getHealth());
            assertEquals(2, game.clientData().getSlimeSize());
            assertEquals(EntityType.SLIME.getDimensions().width() * 2, player.getBbWidth(), 1e-4);
            assertTrue(children.size() >= 2 && children.size() <= 4);
            assertTrue(children.stream().allMatch(c -> c.getSize() == 2));
            assertTrue(game.server.overworld().playedSounds.contains(SoundEvents.SLIME_SQUISH));
        }
    }

    @Test
    void aSize1SlimeDies() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            // Size 1 is the smallest, so the same blow kills the player and no slimes appear
            // nearby.
            ServerPlayer player = slimeOfSize(game, 1);
            game.server.call(() -> player.hurt(player.damageSources().generic(), 1000));

            assertFalse(player.isAlive());
            assertTrue(game.server.overworld().getEntitiesOfClass(Slime.class, player.getBoundingBox().inflate(2)).isEmpty());
        }
    }

    @Test
    void slimesAndMagmaCubesNeitherTargetNorHurtASlimeMorph() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            Slime slime = game.spawn(EntityType.SLIME, 0, 0, 8);
            Slime magma = game.spawn(EntityType.MAGMA_CUBE, 0, 0, -8);
            game.tick(1);
            // Before the morph, the slime 8 blocks ahead targets the player, so the later null
            // target shows that the morph made it let go.
            assertSame(game.player(), slime.getTarget());

            ServerPlayer player = slimeOfSize(game, 2);
            game.tick(1);
            // The test expects this mob attack of 3 from the magma cube to return true while the
            // player's health stays at 4.
            boolean hurt = game.server.call(() -> player.hurt(player.damageSources().mobAttack(magma), 3));

            assertNull(slime.getTarget());
            assertNull(magma.getTarget());
            assertTrue(hurt);
            assertEquals(4, player.getHealth());
        }
    }

    @Test
    void landingAndJumpingSquish() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            ServerPlayer player = slimeOfSize(game, 1);
            // The recorded sound list is read again after each tick, so its last element is always
            // the newest sound.
            List<?> sounds = game.server.overworld().playedSounds;
            player.setOnGround(true);
            game.tick(1);
            // Landing records a squish as the newest sound, and leaving the ground a tick later
            // records a jump; slime particles must also appear.
            assertEquals(SoundEvents.SLIME_SQUISH, sounds.get(sounds.size() - 1));
            player.setOnGround(false);
            game.tick(1);
            assertEquals(SoundEvents.SLIME_JUMP, sounds.get(sounds.size() - 1));
            assertTrue(game.server.overworld().particles.contains(ParticleTypes.ITEM_SLIME));
        }
    }
}
