/*
 * Checks that morph state outlives leaving, dying and changing dimension. Each test morphs the
 * player, then disconnects and rejoins, kills the player and respawns them through the server, or
 * moves them to the Nether. It then compares the morph data on the server and client and the size
 * and health the morph applies.
 */
package com.selmerel.mobmorph.events;

import static com.selmerel.mobmorph.SinglePlayerGame.mob;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.SinglePlayerGame;
import com.selmerel.mobmorph.data.PlayerMorphData;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Jobs 6 (join, respawn, dimension change) and 7 (saved state), through the server's player list. */
class PlayerLifecycleTest {

    /**
     * The sheared flag is saved and comes back, while the trident flag returns to true. The health
     * of 5 survives under the restored maximum of 8.
     */
    @Test
    void theMorphIsSavedOnLeavingAndComesBackOnJoining() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("sheep", p -> {})) {
            game.onServer(() -> {
                game.serverData().setSheepSheared(true);
                game.serverData().setDrownedHasTrident(false);
                game.player().setHealth(5);
            });
            game.client.disconnect();
            game.client.joinSingleplayer(game.server, game.name);
            game.tick(1);

            for (PlayerMorphData data : List.of(game.serverData(), game.clientData())) {
                assertEquals(mob("sheep"), data.getCurrentMorph());
                assertEquals(78, data.getUnlockedMorphs().size());
                assertTrue(data.isSheepSheared());
                // Live state is not saved: it comes back at its default.
                assertTrue(data.isDrownedHasTrident());
            }
            // The restored morph sets the bounding box height to the sheep's height less 0.01.
            assertEquals(EntityType.SHEEP.getDimensions().height() - 0.01F, game.player().getBbHeight(), 1e-4);
            // The game saves the player's attribute modifiers and health with them: the morph's max health is back.
            assertEquals(8, game.player().getMaxHealth());
            assertEquals(5, game.player().getHealth());
        }
    }

    @Test
    void theMorphSurvivesDeathAndIsAppliedAgainOnRespawn() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("iron_golem", p -> {})) {
            ServerPlayer dead = game.player();
            game.server.call(() -> dead.hurt(dead.damageSources().generic(), 1000));
            assertFalse(dead.isAlive());

            // Respawn returns a new player object; the assertions read the fresh one, because the
            // dead one no longer carries the applied morph.
            ServerPlayer fresh = game.server.respawn(dead);
            game.tick(1);

            assertEquals(100, fresh.getMaxHealth());
            assertEquals(EntityType.IRON_GOLEM.getDimensions().width(), fresh.getBbWidth());
            assertEquals(mob("iron_golem"), game.clientData().getCurrentMorph());
        }
    }

    @Test
    void aSlimeMorphRespawnsWithANewSize() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("slime", p -> {})) {
            ServerPlayer dead = game.player();
            game.onServer(() -> {
                // Size 3 is one a morph never rolls, so any size after respawn is a new one.
                game.serverData().setSlimeSize(3);
                dead.hurt(dead.damageSources().generic(), 1000);
            });
            game.server.respawn(dead);
            game.tick(1);

            // Sizes 1, 2 and 4 are the ones a morph can roll, and the client must show the same
            // size as the server.
            assertTrue(List.of(1, 2, 4).contains(game.serverData().getSlimeSize()));
            assertEquals(game.serverData().getSlimeSize(), game.clientData().getSlimeSize());
        }
    }

    /**
     * The dimension change gives the client a new level and a new client player, and clientData
     * reads from that player; the check shows the morph and all 78 unlocks were synced to it.
     */
    @Test
    void theNewLevelsClientPlayerIsSyncedOnADimensionChange() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("bat", p -> {})) {
            game.onServer(() -> game.player().changeDimension(game.server.getLevel(Level.NETHER)));
            game.tick(1);

            assertEquals(Level.NETHER, game.client.level.dimension());
            assertEquals(mob("bat"), game.clientData().getCurrentMorph());
            assertEquals(78, game.clientData().getUnlockedMorphs().size());
        }
    }
}
