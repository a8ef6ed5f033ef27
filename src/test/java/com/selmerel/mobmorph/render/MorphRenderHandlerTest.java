/*
 * Checks what a rendered frame draws for a morphed player by reading the list of entities the
 * render dispatcher drew. The frame must show a dummy of the mob in the morph's state, placed and
 * turned as the player, nothing while the player is invisible, and a fresh dummy in the new client
 * level after a dimension change.
 */
package com.selmerel.mobmorph.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.SinglePlayerGame;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Job 21: a frame draws a morphed player as a cached dummy of the mob. */
class MorphRenderHandlerTest {

    @Test
    void aMorphedPlayerIsDrawnAsTheMobInItsStateUnlessInvisible() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.unlockAll();
            game.onServer(() -> {
                // Yaw 90 at x 5, z -3, so the dummy's position and turn differ from the defaults.
                game.player().moveTo(5, 64, -3, 90, 0);
            });
            // The slime morph takes a random size of 1, 2 or 4: a size other than the dummy's own 1 is wanted
            do {
                // The loop relies on each revert and new request rolling the size again.
                game.requestMorph(null);
                game.requestMorph("slime");
            } while (game.serverData().getSlimeSize() == 1);
            Slime slime = (Slime) drawn(game).get(0);
            assertEquals(game.serverData().getSlimeSize(), slime.getSize());
            Player player = game.clientPlayer();
            // x, z and yaw come from the server move; y is compared with the client player's own.
            assertEquals(List.of(5.0, -3.0, 90f, player.getY()), List.of(slime.getX(), slime.getZ(), slime.getYRot(), slime.getY()));
            game.server.call(() -> game.player().addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 200)));
            game.tick(1);
            assertEquals(List.of(), drawn(game));
        }
    }

    @Test
    void aClientLevelUnloadDropsTheCachedDummies() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("sheep", p -> {})) {
            Entity before = drawn(game).get(0);
            // The shearing itself is the ability's; its state reaches the client with the sync of the dimension change
            game.onServer(() -> {
                game.serverData().setSheepSheared(true);
                // The dimension change swaps the client level, so the cached sheep must be rebuilt
                // in the new level and carry the sheared state.
                game.player().changeDimension(game.server.getLevel(Level.NETHER));
            });
            game.tick(1);
            Sheep after = (Sheep) drawn(game).get(0);
            assertNotSame(before, after);
            assertSame(game.client.level, after.level());
            assertTrue(after.isSheared());
        }
    }

    /**
     * Renders one frame and returns the dispatcher's record of drawn entities.
     */
    private static List<Entity> drawn(SinglePlayerGame game) {
        game.client.render(0);
        return game.client.getEntityRenderDispatcher().rendered;
    }
}
