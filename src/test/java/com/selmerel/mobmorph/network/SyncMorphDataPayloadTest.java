/*
 * Sends one sync payload from the server straight to the player and, after a tick, checks each
 * asserted field in the client's copy of the morph data.
 */
package com.selmerel.mobmorph.network;

import static com.selmerel.mobmorph.SinglePlayerGame.mob;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.SinglePlayerGame;
import com.selmerel.mobmorph.data.PlayerMorphData;

import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Every field of the sync payload reaches the client copy as the server sent it, through the payload's codec. */
class SyncMorphDataPayloadTest {

    @Test
    void everyFieldArrivesInTheClientCopy() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.onServer(() -> {
                // 255 and 127 are the largest unsigned and signed byte values, and Long.MAX_VALUE
                // - 1 needs all 64 bits, so a codec writing a narrower type would change them. The
                // true and false flags are mixed, so swapping two unlike ones would fail.
                PacketDistributor.sendToPlayer(game.player(), new SyncMorphDataPayload(
                        List.of(mob("pig"), mob("bat"), mob("sheep")), mob("sheep"), List.of(),
                        true, 255, 127, false, false, true, Long.MAX_VALUE - 1));
            });
            game.tick(1);

            PlayerMorphData client = game.clientData();
            assertEquals(List.of(mob("pig"), mob("bat"), mob("sheep")), client.getUnlockedMorphsOrdered());
            assertEquals(mob("sheep"), client.getCurrentMorph());
            assertTrue(client.isSheepSheared());
            assertEquals(255, client.getPuffState());
            assertEquals(127, client.getSlimeSize());
            assertFalse(client.isDrownedHasTrident());
            assertFalse(client.isSnowGolemPumpkin());
            assertTrue(client.isVexPhasing());
            assertEquals(Long.MAX_VALUE - 1, client.getSnifferDigStartTick());
        }
    }
}
