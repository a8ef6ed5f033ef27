/*
 * Drives a running single-player game through client input and rendering. Each K press must step
 * the current morph through the unlocked morphs in their listed order and then back to none, with
 * the server and client agreeing. A kill must raise exactly one unlock toast whose face texture,
 * text and lifetime match the notification time setting.
 */
package com.selmerel.mobmorph.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.selmerel.mobmorph.SinglePlayerGame;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;

import org.junit.jupiter.api.Test;

/** Jobs 18 to 20 on the client: the cycle key, and the sync of a kill popping an unlock toast. */
class MorphCycleAndToastTest {

    @Test
    void kCyclesFromThePlayerThroughEveryUnlockedMorphBackToThePlayer() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            game.unlockAll();
            List<ResourceLocation> morphs = game.clientData().getUnlockedMorphsOrdered();
            // The loop presses K one time more than there are morphs: with three unlocked, presses
            // one to three pick them in order and the fourth, where i equals the size, expects
            // null.
            for (int i = 0; i <= morphs.size(); i++) {
                game.press(InputConstants.KEY_K);
                game.tick(2);
                ResourceLocation next = i < morphs.size() ? morphs.get(i) : null;
                assertEquals(next, game.serverData().getCurrentMorph());
                assertEquals(next, game.clientData().getCurrentMorph());
                // Only the first press checks the overlay text, so Creeper must lead the unlocked
                // list.
                if (i == 0) assertEquals("Morph: Creeper", game.client.gui.getOverlayMessage().getString());
            }
            assertEquals("Morph: Player", game.client.gui.getOverlayMessage().getString());
        }
    }

    @Test
    void aKillPopsOneToastWithTheMobsFaceAndNameFor5SecondsTimesTheSetting() {
        try (SinglePlayerGame game = SinglePlayerGame.start()) {
            // 5 s times 2 is 10 s, or 200 ticks: the toast must still show after 1 + 199 ticks and
            // be gone one tick later.
            game.client.options.notificationDisplayTime = 2;
            Sheep sheep = game.spawn(EntityType.SHEEP, 1, 0, 0);
            game.server.call(() -> sheep.hurt(game.player().damageSources().playerAttack(game.player()), 1000));
            game.tick(1);
            // Cleared so the list holds exactly the textures this one frame binds.
            RenderSystem.SHADER_TEXTURES.clear();
            GuiGraphics frame = game.client.render(0);
            assertEquals(1, game.client.getToasts().getVisible().size());
            assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("mobmorph", "textures/mob_faces/sheep.png")), RenderSystem.SHADER_TEXTURES);
            assertEquals(List.of("Morph Unlocked!", "Sheep"), frame.drawnText);
            game.tick(199);
            game.client.render(0);
            assertEquals(1, game.client.getToasts().getVisible().size());
            game.tick(1);
            game.client.render(0);
            assertEquals(0, game.client.getToasts().getVisible().size());
        }
    }
}
