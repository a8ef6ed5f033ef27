package com.selmerel.mobmorph;

import com.mojang.blaze3d.platform.InputConstants;
import com.selmerel.mobmorph.data.MorphAttachments;
import com.selmerel.mobmorph.data.PlayerMorphData;

import com.selmerel.mobmorph.network.MorphRequestPayload;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A single-player game with the mod, started on the stand-in host as the example starts it: the loader, an
 * integrated server, a client, and one player who has joined.
 */
public final class SinglePlayerGame implements AutoCloseable {
    private static int games;
    public final MinecraftServer server;
    public final Minecraft client;
    /** Each game's player has a name (and so an id) of its own, as the mod keeps some state by player id. */
    public final String name = "Tester" + ++games;

    private SinglePlayerGame() {
        FMLLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        client = new Minecraft();
        client.joinSingleplayer(server, name);
        client.tick();
    }

    public static SinglePlayerGame start() { return new SinglePlayerGame(); }

    /** The server's current copy of the player (a new one after respawn). */
    public ServerPlayer player() { return client.getConnection().player; }
    public LocalPlayer clientPlayer() { return client.player; }
    public PlayerMorphData serverData() { return player().getData(MorphAttachments.MORPH_DATA); }
    public PlayerMorphData clientData() { return clientPlayer().getData(MorphAttachments.MORPH_DATA); }

    /** Client ticks; each first runs a server tick, as the integrated server keeps pace. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) client.tick();
    }

    public void press(int key) {
        client.keyboardHandler.keyPress(key, InputConstants.PRESS);
        client.keyboardHandler.keyPress(key, InputConstants.RELEASE);
    }

    /** Types the command as the player, on the server thread, and returns its result. */
    public int command(String command) {
        return server.call(() -> server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), command));
    }

    /** Runs the work on the server thread, where the game's server-side code runs. */
    public void onServer(Runnable work) {
        server.call(() -> {
            work.run();
            return null;
        });
    }

    /** A started game whose player has unlocked every morph, had the setup run on it, then morphed into the mob. */
    public static SinglePlayerGame startMorphed(String mob, Consumer<ServerPlayer> setup) {
        SinglePlayerGame game = start();
        game.unlockAll();
        game.onServer(() -> setup.accept(game.player()));
        game.requestMorph(mob);
        return game;
    }

    /** An operator unlocks every morph with the mod's command. */
    public void unlockAll() {
        server.op(player(), 4);
        command("/mobmorph unlock all");
        tick(1);
    }

    /** What the morph menu sends on confirm, for minecraft:<mob> (null: back to the player). */
    public void requestMorph(String mob) {
        PacketDistributor.sendToServer(new MorphRequestPayload(mob == null ? null : ResourceLocation.withDefaultNamespace(mob)));
        tick(2);
    }

    /** The player kills the victim with one blow, on the server thread. */
    public void kill(LivingEntity victim) {
        server.call(() -> victim.hurt(player().damageSources().playerAttack(player()), 1000));
        tick(1);
    }

    public static ResourceLocation mob(String path) { return ResourceLocation.withDefaultNamespace(path); }

    /** A new entity of the type at the position, added to the overworld on the server thread. */
    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(server.overworld());
        entity.moveTo(x, y, z, 0, 0);
        server.call(() -> server.overworld().addFreshEntity(entity));
        return entity;
    }

    @Override
    public void close() {
        if (client.level != null) client.disconnect();
        server.stop();
    }
}
