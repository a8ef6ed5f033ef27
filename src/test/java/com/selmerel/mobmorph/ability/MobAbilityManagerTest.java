/*
 * Tests the G-key ability of individual morphs. Each test starts a game already morphed into one
 * mob, spawns or sets up what the ability acts on, and uses the ability through useAbility. It
 * then inspects entities in the overworld and the morph data on both the server and the client.
 * Waits of 40 ticks between uses let a cooldown pass, and waits of 100 or 120 ticks let timed
 * states such as a puff, a phase or a dig run out.
 */
package com.selmerel.mobmorph.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.selmerel.mobmorph.SinglePlayerGame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Issue 5: the G key performs the current morph's ability on the server. */
class MobAbilityManagerTest {

    /** Presses G and lets the request reach the server and its answer reach the client. */
    private static void useAbility(SinglePlayerGame game) {
        game.press(InputConstants.KEY_G);
        game.tick(2);
    }

    /**
     * Only the overworld is searched, and only inside the cube from -100 to 100 on each axis;
     * entities outside it are not counted.
     */
    private static <T extends Entity> List<T> all(SinglePlayerGame game, Class<T> type) {
        return game.server.overworld().getEntitiesOfClass(type, new AABB(-100, -100, -100, 100, 100, 100));
    }

    /**
     * This counts item entities holding the item, not items, so one dropped stack of three counts
     * as 1.
     */
    private static long dropped(SinglePlayerGame game, Item item) {
        return all(game, ItemEntity.class).stream().filter(e -> e.getItem().is(item)).count();
    }

    /**
     * The asserts expect the joined player to face along +z with no sideways turn, so the
     * fireball's velocity has a positive z and an x of 0 within 1e-6.
     */
    @Test
    void aBlazeShootsASmallFireballAlongItsLook() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("blaze", p -> {})) {
            useAbility(game);
            List<SmallFireball> fireballs = all(game, SmallFireball.class);
            assertEquals(1, fireballs.size());
            assertSame(game.player(), fireballs.get(0).getOwner());
            assertTrue(fireballs.get(0).getDeltaMovement().z > 0);
            assertEquals(0, fireballs.get(0).getDeltaMovement().x, 1e-6);
        }
    }

    /**
     * The zombie at x=3 is off the look line, so the first use misses. The second use follows with
     * no wait and still works, because the miss set no cooldown; it hits the zombie at (0,0,2)
     * straight ahead, leaving it below its full 20 health and poisoned.
     */
    @Test
    void aBeeStingsOnlyWhatItLooksAtAndAMissCostsNoCooldown() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("bee", p -> {})) {
            Mob aside = game.spawn(EntityType.ZOMBIE, 3, 0, 2);
            useAbility(game);
            Mob ahead = game.spawn(EntityType.ZOMBIE, 0, 0, 2);
            useAbility(game);
            assertTrue(ahead.getHealth() < 20 && ahead.hasEffect(MobEffects.POISON));
            assertTrue(aside.getHealth() == 20 && !aside.hasEffect(MobEffects.POISON));
        }
    }

    /**
     * The zombie 3 blocks away must be blinded and the one 12 blocks away must not, so the
     * ability's reach lies between those distances; the player itself must stay unaffected.
     */
    @Test
    void aSquidBlindsTheMobsAroundButNotItself() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("squid", p -> {})) {
            Mob near = game.spawn(EntityType.ZOMBIE, 3, 0, 0), far = game.spawn(EntityType.ZOMBIE, 12, 0, 0);
            useAbility(game);
            assertTrue(near.hasEffect(MobEffects.BLINDNESS));
            assertFalse(far.hasEffect(MobEffects.BLINDNESS) || game.player().hasEffect(MobEffects.BLINDNESS));
        }
    }

    @Test
    void aWanderingTraderVanishesAndMobsLoseIt() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("wandering_trader", p -> {})) {
            Mob zombie = game.spawn(EntityType.ZOMBIE, 5, 0, 0);
            // The zombie's target is set on the server thread, so the later null check shows the
            // ability cleared it.
            game.onServer(() -> zombie.setTarget(game.player()));
            useAbility(game);
            assertTrue(game.player().isInvisible() && game.clientPlayer().isInvisible());
            assertNull(zombie.getTarget());
        }
    }

    /**
     * The stone at (0,2,8) fills z from 8 to 9, so landing at z 7.5 puts the player in the middle
     * of the block just before it, at height 2; the client copy must show the same z after the
     * sync.
     */
    @Test
    void anEndermanTeleportsBeforeTheBlockItLooksAt() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("enderman", p -> {})) {
            game.onServer(() -> game.server.overworld().setBlockAndUpdate(new BlockPos(0, 2, 8), Blocks.STONE.defaultBlockState()));
            useAbility(game);
            assertEquals(7.5, game.player().getZ(), 1e-6);
            assertEquals(2, game.player().getY(), 1e-6);
            assertEquals(7.5, game.clientPlayer().getZ(), 1e-6);
        }
    }

    /**
     * After one use, the sheared flag must hold on both sides, exactly one white wool item must
     * drop, and the shears must take 1 point of damage.
     */
    @Test
    void shearingASheepReachesTheClientAndDropsWool() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("sheep", p -> {})) {
            game.onServer(() -> game.player().setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SHEARS)));
            game.tick(1);
            useAbility(game);
            assertTrue(game.serverData().isSheepSheared() && game.clientData().isSheepSheared());
            assertEquals(1, dropped(game, Items.WHITE_WOOL));
            assertEquals(1, game.player().getMainHandItem().getDamageValue());
        }
    }

    @Test
    void aPufferfishPuffsUpPoisonsAndLetsItselfDownAgain() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("pufferfish", p -> {})) {
            Mob near = game.spawn(EntityType.ZOMBIE, 0, 0, 2);
            useAbility(game);
            // Puff state 2 is the puffed-up value this test expects right after use; it must fall
            // back to 0 on both sides within 100 ticks.
            assertEquals(2, game.clientData().getPuffState());
            assertTrue(near.hasEffect(MobEffects.POISON));
            game.tick(100);
            assertEquals(0, game.serverData().getPuffState());
            assertEquals(0, game.clientData().getPuffState());
        }
    }

    /**
     * The first use throws the trident and clears the flag. The second use, after the cooldown,
     * must throw nothing, because the player holds no trident, so exactly one trident exists and
     * its owner is the player.
     */
    @Test
    void aDrownedThrowsItsTridentOnceUntilRearmed() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("drowned", p -> {})) {
            useAbility(game);
            assertFalse(game.clientData().isDrownedHasTrident());
            game.tick(40);
            useAbility(game);
            List<ThrownTrident> tridents = all(game, ThrownTrident.class);
            assertEquals(1, tridents.size());
            assertSame(game.player(), tridents.get(0).getOwner());
        }
    }

    /**
     * This test has three parts on one game. A vex phase must end on its own within 120 ticks, and
     * a new phase must end when the player reverts to normal. The 40-tick waits after each new
     * morph let the previous use's cooldown pass before G is pressed again.
     */
    @Test
    void aVexPhaseRunsOutAndEachTimedStateEndsWithItsMorph() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("vex", p -> {})) {
            useAbility(game);
            assertTrue(game.clientData().isVexPhasing());
            game.tick(120);
            assertFalse(game.serverData().isVexPhasing() || game.clientData().isVexPhasing());

            useAbility(game);
            assertTrue(game.serverData().isVexPhasing());
            game.requestMorph(null);
            assertFalse(game.serverData().isVexPhasing() || game.clientData().isVexPhasing());

            // A dig cut short by a revert finds nothing.
            game.requestMorph("sniffer");
            game.tick(40);
            useAbility(game);
            // A dig start tick above 0 means a dig is running, and 0 means none; after the revert
            // the dig must clear without dropping anything.
            assertTrue(game.serverData().getSnifferDigStartTick() > 0);
            game.requestMorph(null);
            game.tick(100);
            assertEquals(0, game.serverData().getSnifferDigStartTick());
            assertTrue(all(game, ItemEntity.class).isEmpty());

            // A puff is let out at once when the player becomes another mob.
            game.requestMorph("pufferfish");
            game.tick(40);
            useAbility(game);
            assertEquals(2, game.clientData().getPuffState());
            // Changing to another mob, not only reverting, must reset the puff on both sides at
            // once, with no wait for it to run out.
            game.requestMorph("cow");
            assertEquals(0, game.serverData().getPuffState());
            assertEquals(0, game.clientData().getPuffState());
        }
    }

    /**
     * While the dig runs, the client sees a start tick above 0 and nothing has dropped; within 100
     * ticks the tick resets to 0 and exactly one item entity appears.
     */
    @Test
    void aSnifferDigsUpAFindAfterAWhile() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("sniffer", p -> {})) {
            useAbility(game);
            assertTrue(game.clientData().getSnifferDigStartTick() > 0);
            assertTrue(all(game, ItemEntity.class).isEmpty());
            game.tick(100);
            assertEquals(0, game.clientData().getSnifferDigStartTick());
            assertEquals(1, all(game, ItemEntity.class).size());
        }
    }

    /**
     * The chest is taken from inventory slot 5 into the chest equipment slot. The second use,
     * after the cooldown, returns it to some inventory slot, not necessarily slot 5, which is why
     * the check searches all slots.
     */
    @Test
    void aDonkeyPutsOnAChestFromItsInventoryAndTakesItOff() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("donkey", p -> {})) {
            ServerPlayer player = game.player();
            game.onServer(() -> player.getInventory().setItem(5, new ItemStack(Items.CHEST)));
            useAbility(game);
            assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).is(Items.CHEST));
            assertTrue(player.getInventory().getItem(5).isEmpty());
            game.tick(40);
            useAbility(game);
            assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
            assertTrue(player.getInventory().items.stream().anyMatch(s -> s.is(Items.CHEST)));
        }
    }

    /**
     * Two uses in a row give only one brown mushroom, because the second falls inside the
     * cooldown; after 40 ticks a third use drops the second mushroom.
     */
    @Test
    void aSecondUseWaitsForTheCooldown() {
        try (SinglePlayerGame game = SinglePlayerGame.startMorphed("pig", p -> {})) {
            useAbility(game);
            useAbility(game);
            assertEquals(1, dropped(game, Items.BROWN_MUSHROOM));
            game.tick(40);
            useAbility(game);
            assertEquals(2, dropped(game, Items.BROWN_MUSHROOM));
        }
    }
}
