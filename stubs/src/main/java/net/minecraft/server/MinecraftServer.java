// Stand-in for Minecraft's MinecraftServer (integrated or dedicated) with its player list: it runs on its own
// "Server thread", ticks its levels and players, registers commands at start (RegisterCommandsEvent), and keeps
// each player's save (attachments through their codecs, attribute modifiers, health) as the world's when they leave.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> new Thread(r, "Server thread"));
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Map<String, Object>> savedPlayers = new HashMap<>();
    private final Map<UUID, Integer> ops = new HashMap<>();
    public final List<Component> consoleMessages = new ArrayList<>();
    private Commands commands;

    public MinecraftServer() {
        call(() -> {
            levels.put(Level.OVERWORLD, new ServerLevel(Level.OVERWORLD));
            levels.put(Level.NETHER, new ServerLevel(Level.NETHER));
            commands = new Commands();
            return null;
        });
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Commands getCommands() { return commands; }

    /** Runs work on the server thread and waits for it. */
    public <T> T call(Supplier<T> work) {
        try {
            return thread.submit(work::get).get();
        } catch (InterruptedException | ExecutionException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof Error err) throw err;
            throw cause instanceof RuntimeException r ? r : new RuntimeException(cause);
        }
    }

    /** Queues work for the start of the next tick. */
    @Override public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        call(() -> {
            for (Runnable task; (task = tasks.poll()) != null; ) task.run();
            levels.values().forEach(Level::tick);
            for (ServerPlayer player : List.copyOf(players)) player.tick();
            players.forEach(p -> p.connection.syncPlayerState());
            return null;
        });
    }

    // ── Player list ─────────────────────────────────────────────────────────
    public ServerPlayer placeNewPlayer(Connection connection, UUID uuid, String name) {
        return call(() -> {
            ServerPlayer player = new ServerPlayer(this, overworld(), uuid, name);
            Map<String, Object> saved = savedPlayers.get(uuid);
            if (saved != null) player.load(saved);
            player.connection = connection;
            connection.player = player;
            players.add(player);
            overworld().addFreshEntity(player);
            LOGGER.info("{} joined the game", name);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            return player;
        });
    }

    public void remove(ServerPlayer player) {
        call(() -> {
            savedPlayers.put(player.getUUID(), player.saveWithoutId());
            players.remove(player);
            player.level().removeEntity(player);
            return null;
        });
    }

    /** After death: a new player entity with the attachments that copy on death, then NeoForge's respawn event. */
    public ServerPlayer respawn(ServerPlayer old) {
        // Always the overworld here, and no PlayerEvent.Clone is posted; the game's respawn uses
        // the player's respawn dimension and fires Clone while copying the old player's data.
        return call(() -> {
            ServerPlayer fresh = new ServerPlayer(this, overworld(), old.getUUID(), old.getName().getString());
            fresh.copyAttachmentsOnDeath(old);
            fresh.connection = old.connection;
            fresh.connection.player = fresh;
            players.set(players.indexOf(old), fresh);
            old.level().removeEntity(old);
            overworld().addFreshEntity(fresh);
            fresh.connection.respawn(Level.OVERWORLD);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
            return fresh;
        });
    }

    // ── Commands ────────────────────────────────────────────────────────────
    public void op(ServerPlayer player, int level) { ops.put(player.getUUID(), level); }
    public int getProfilePermissions(ServerPlayer player) { return ops.getOrDefault(player.getUUID(), 0); }

    /** The console: permission level 4, no player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, Commands.LEVEL_OWNERS, message -> {
            consoleMessages.add(message);
            LOGGER.info(message.getString());
        });
    }

    /** Unloads the levels (LevelEvent.Unload on the server thread) and stops the server thread. */
    public void stop() {
        // Saves no players or levels here; the game's stop saves both before unloading the levels.
        call(() -> {
            levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level)));
            return null;
        });
        thread.shutdown();
    }
}
