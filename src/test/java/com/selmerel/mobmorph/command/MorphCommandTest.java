/*
 * Runs /mobmorph unlock all and checks who may use it. An operator of level 2 runs it twice, and
 * the unlocked set, the entity ids and the two chat replies are checked on the client. An operator
 * of level 1 and the server console are both refused, and the player's unlocked set stays empty.
 */
package com.selmerel.mobmorph.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selmerel.mobmorph.SinglePlayerGame;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** Job 5: /mobmorph unlock all, typed by a player or the console. */
class MorphCommandTest {

    @Test
    void anOperatorUnlocksTheSupportedMorphsOnce() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.server.op(game.player(), 2);
            // Both runs report success with 1; the second finds everything already unlocked, so
            // its chat reply counts 0 new.
            assertEquals(1, game.command("/mobmorph unlock all"));
            assertEquals(1, game.command("/mobmorph unlock all"));
            // The tick lets the synced data and the chat lines reach the client before they are
            // read.
            game.tick(1);

            assertEquals(78, game.clientData().getUnlockedMorphs().size());
            assertTrue(game.clientData().getUnlockedMorphs().stream().allMatch(BuiltInRegistries.ENTITY_TYPE::containsKey));
            assertEquals("Unlocked all 78 morphs! (78 new)", game.client.gui.chat.get(0).getString());
            assertEquals("Unlocked all 78 morphs! (0 new)", game.client.gui.chat.get(1).getString());
        }
    }

    @Test
    void itNeedsGamemasterLevelAndAPlayer() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.server.op(game.player(), 1);
            // Level 1 is below the level the command needs, so it returns 0 and the player's chat
            // shows the unknown-command reply, as for a command they cannot see.
            assertEquals(0, game.command("/mobmorph unlock all"));
            int console = game.server.call(() -> game.server.getCommands()
                    .performPrefixedCommand(game.server.createCommandSourceStack(), "/mobmorph unlock all"));
            game.tick(1);

            assertEquals(0, console);
            assertEquals("This command can only be run by a player.",
                    game.server.consoleMessages.stream().map(Component::getString).reduce((a, b) -> b).orElseThrow());
            assertTrue(game.serverData().getUnlockedMorphs().isEmpty());
            assertTrue(game.client.gui.chat.get(0).getString().startsWith("Unknown or incomplete command"));
        }
    }
}
