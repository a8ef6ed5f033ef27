package com.selmerel.mobmorph.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.selmerel.mobmorph.SinglePlayerGame;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/**
 * Jobs 16, 17 and 22 on the stand-in client (640 x 360): the menu a tap of J opens, the wheel a hold of J opens,
 * and the mob faces both draw. The menu's grid starts at (192, 106) with 32 px cells, 8 a row; its page arrows
 * sit on y 270 at x 293 and 341, its CLOSE and CONFIRM SELECTION buttons on y 286 at x 288 and 334, its search
 * box at (192, 70). The wheel is centred on (320, 180); its page arrows span x 272-292 and 348-368 on y 284.
 */
class MorphScreensTest {

    @Test
    void tapOfJOpensTheMenuWithThePlayerFirstInPagesOf40() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.unlockAll();
            game.press(InputConstants.KEY_J);
            game.tick(1);
            assertInstanceOf(MorphMenuScreen.class, game.client.screen);
            assertEquals(List.of("Player"), hoverCell(game, 0));
            assertEquals(List.of("Axolotl"), hoverCell(game, 39)); // the 39th unlocked morph ends page 1
            click(game, 342, 272);
            assertEquals(List.of("Pillager"), hoverCell(game, 0));
            assertTrue(game.client.render(0).drawnText.contains("2 / 2"));
            game.client.mouseHandler.onScroll(0, 1);
            assertEquals(List.of("Player"), hoverCell(game, 0));
            game.client.mouseHandler.onScroll(0, -1);
            assertEquals(List.of("Pillager"), hoverCell(game, 0));
            click(game, 294, 272);
            assertEquals(List.of("Player"), hoverCell(game, 0));
            click(game, 300, 290);
            assertNull(game.client.screen);
        }
    }

    @Test
    void searchingClickingAndConfirmingMorphsThePlayer() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.unlockAll();
            game.press(InputConstants.KEY_J);
            game.tick(1);
            click(game, 200, 78);
            "iron g".chars().forEach(c -> game.client.keyboardHandler.charTyped((char) c));
            assertEquals(List.of("Iron Golem"), hoverCell(game, 0));
            assertEquals(List.of(), hoverCell(game, 1));
            click(game, 208, 122);
            click(game, 340, 290);
            assertNull(game.client.screen);
            assertEquals("Morph: Iron Golem", game.client.gui.getOverlayMessage().getString());
            game.tick(2);
            ResourceLocation golem = ResourceLocation.withDefaultNamespace("iron_golem");
            assertEquals(golem, game.serverData().getCurrentMorph());
            // Job 19: the sync replaced the client's copy and resized the client's hitbox
            assertEquals(golem, game.clientData().getCurrentMorph());
            assertEquals(1.4f, game.clientPlayer().getBbWidth());
        }
    }

    @Test
    void everyFaceTheMenuDrawsShipsWithTheMod() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.unlockAll();
            game.press(InputConstants.KEY_J);
            game.tick(1);
            RenderSystem.SHADER_TEXTURES.clear();
            game.client.render(0);
            click(game, 342, 272);
            game.client.render(0);
            assertEquals(79, RenderSystem.SHADER_TEXTURES.size()); // steve and a face for each of the 78 mobs
            for (ResourceLocation face : RenderSystem.SHADER_TEXTURES) {
                if (face.getNamespace().equals("mobmorph")) {
                    assertNotNull(getClass().getResource("/assets/mobmorph/" + face.getPath()), face.toString());
                }
            }
        }
    }

    @Test
    void holdingJOpensTheWheelAndReleasingItAppliesTheHoveredMorph() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.unlockAll();
            game.client.keyboardHandler.keyPress(InputConstants.KEY_J, InputConstants.PRESS);
            game.tick(6);
            assertInstanceOf(RadialMorphWheelScreen.class, game.client.screen);
            click(game, 358, 290);
            // Right of the centre: segment 2 of 10, the second mob of page 2 (the 11th unlocked)
            game.client.mouseHandler.onMove(380, 180);
            assertTrue(game.client.render(0).drawnText.contains("Piglin Brute"));
            game.client.keyboardHandler.keyPress(InputConstants.KEY_J, InputConstants.RELEASE);
            assertNull(game.client.screen);
            assertEquals("Morph: Piglin Brute", game.client.gui.getOverlayMessage().getString());
            game.tick(2);
            assertEquals(ResourceLocation.withDefaultNamespace("piglin_brute"), game.serverData().getCurrentMorph());
            assertNull(game.client.screen);
            // The close cleared the hold: a new hold opens nothing until it passes the threshold again
            game.client.keyboardHandler.keyPress(InputConstants.KEY_J, InputConstants.PRESS);
            game.tick(1);
            assertNull(game.client.screen);
        }
    }

    @Test
    void releasingJOverTheWheelsInnerCircleCancels() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("creeper", p -> {})) {
            game.client.keyboardHandler.keyPress(InputConstants.KEY_J, InputConstants.PRESS);
            game.tick(6);
            game.client.mouseHandler.onMove(330, 185);
            assertTrue(game.client.render(0).drawnText.contains("Cancel"));
            game.client.keyboardHandler.keyPress(InputConstants.KEY_J, InputConstants.RELEASE);
            game.tick(2);
            assertNull(game.client.screen);
            assertNull(game.client.gui.getOverlayMessage());
            assertEquals(ResourceLocation.withDefaultNamespace("creeper"), game.serverData().getCurrentMorph());
        }
    }

    private static void click(SinglePlayerGame game, int x, int y) {
        game.client.mouseHandler.onMove(x, y);
        game.client.mouseHandler.onPress(0, InputConstants.PRESS);
        game.client.mouseHandler.onPress(0, InputConstants.RELEASE);
    }

    /** The tooltip a frame draws with the pointer on the menu's grid cell. */
    private static List<String> hoverCell(SinglePlayerGame game, int cell) {
        game.client.mouseHandler.onMove(192 + cell % 8 * 32 + 16, 106 + cell / 8 * 32 + 16);
        return game.client.render(0).tooltips;
    }
}
