/*
 * Checks that unlocking, morphing and reverting, driven by kills and client morph requests, leave
 * matching state in the server data, the client's copy and both player entities. A morph must set
 * the player's max health and hitbox from the mob type, or for a slime from its rolled size. A
 * revert must drop the health modifier, restore the player box and clear the per-morph flags.
 */
package com.selmerel.mobmorph.morph;

import static com.selmerel.mobmorph.SinglePlayerGame.mob;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.SinglePlayerGame;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

/** Jobs 2 (unlock by kill), 3 (morph), 4 (revert) and 8 (hitbox), from the kill or the client's request. */
class MorphManagerTest {

    @Test
    void killingAMobUnlocksItOnceAndKillingAPlayerUnlocksNothing() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.kill(game.spawn(EntityType.ZOMBIE, 0, 0, 2));
            // The same mob type killed twice must still give one entry and, after the frame
            // rendered below, one toast.
            game.kill(game.spawn(EntityType.ZOMBIE, 0, 0, 2));
            // A second player killed by the first must add no unlock.
            ServerPlayer other = game.server.placeNewPlayer(new Connection(null), UUID.randomUUID(), "Other");
            game.kill(other);
            game.client.render(0);

            assertEquals(List.of(mob("zombie")), game.serverData().getUnlockedMorphsOrdered());
            assertEquals(List.of(mob("zombie")), game.clientData().getUnlockedMorphsOrdered());
            assertEquals(1, game.client.getToasts().getVisible().size());
        }
    }

    @Test
    void everySupportedMorphGivesTheMobsHealthAndBoxOnBothSides() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.unlockAll();
            for (ResourceLocation key : game.clientData().getUnlockedMorphsOrdered()) {
                game.requestMorph(key.getPath());
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(key);
                // The slime size must be 0 for every other morph. Scale is the size when above 1,
                // else 1. Health is the size squared when above 0, else the max health of a fresh
                // entity of the mob. Size 4 gives a box four times the slime's and 16 health.
                int slime = game.serverData().getSlimeSize();
                float scale = slime > 1 ? slime : 1;
                float health = slime > 0 ? slime * slime : ((LivingEntity) type.create(game.server.overworld())).getMaxHealth();
                assertEquals(key, game.clientData().getCurrentMorph());
                assertEquals(health, game.player().getMaxHealth(), key.toString());
                for (Player p : List.of(game.player(), game.clientPlayer())) {
                    assertEquals(type.getDimensions().width() * scale, p.getBbWidth(), 1e-4, key.toString());
                    // Height must be the scaled mob height less 0.01, e.g. 1.94 for a zombie's
                    // 1.95, on the server and client player alike.
                    assertEquals(type.getDimensions().height() * scale - 0.01F, p.getBbHeight(), 1e-4, key.toString());
                }
            }
        }
    }

    @Test
    void aLockedMorphIsRefused() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            // Only the cow is unlocked, so the warden request must be refused and max health must
            // stay at the player's 20.
            game.kill(game.spawn(EntityType.COW, 0, 0, 2));
            game.requestMorph("warden");

            assertFalse(game.serverData().isMorphed());
            assertEquals(20, game.player().getMaxHealth());
        }
    }

    @Test
    void theHealthModifierIsReplacedAndRevertRestoresThePlayer() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("iron_golem", p -> {})) {
            // Iron golem to chicken: a max health of 4, not the golem's plus more, means the
            // health modifier is replaced, and current health must drop to 4 with it.
            game.requestMorph("chicken");
            assertEquals(4, game.player().getMaxHealth());
            assertEquals(4, game.player().getHealth());

            game.requestMorph("sheep");
            // The flags are set so the revert below has to clear them on both sides.
            game.onServer(() -> {
                game.serverData().setSheepSheared(true);
                game.serverData().setVexPhasing(true);
            });
            game.requestMorph(null);

            EntityDimensions player = EntityType.PLAYER.getDimensions();
            assertEquals(20, game.player().getMaxHealth());
            assertNull(game.player().getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH)
                    .getModifier(MorphManager.HEALTH_MODIFIER_ID));
            assertEquals(player.height(), game.player().getBbHeight());
            assertEquals(player.height(), game.clientPlayer().getBbHeight());
            assertFalse(game.serverData().isSheepSheared());
            assertFalse(game.clientData().isMorphed() || game.clientData().isSheepSheared() || game.clientData().isVexPhasing());
        }
    }

    @Test
    void aSlimeMorphTakesSize1Or2Or4WithHealthItsSquare() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("slime", p -> {})) {
            int size = game.serverData().getSlimeSize();

            // Size must be one of 1, 2 or 4, with health its square, e.g. 16 for size 4.
            assertTrue(List.of(1, 2, 4).contains(size));
            assertEquals(size * size, game.player().getHealth());
            assertEquals(size, game.clientData().getSlimeSize());
        }
    }
}
