// Stand-in for Minecraft's client: its thread and task queue, options and key mappings, screens, toasts, the
// client level and local player, the single-player connection to an integrated server, a tick (server tick, then
// the client's queued tasks, level and ClientTickEvent.Post) and a frame (entities, fire overlay, screen, toasts).
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderBlockScreenEffectEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public class Minecraft implements Executor {
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;
    private static final ResourceLocation FIRE_SPRITE = ResourceLocation.withDefaultNamespace("block/fire_1");
    private static Minecraft instance;

    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final Options options;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final ToastComponent toasts = new ToastComponent(this);
    private final TextureManager textureManager = new TextureManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private MinecraftServer singleplayerServer;
    private Connection connection;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    public Minecraft() {
        instance = this;
        options = new Options();
    }

    public static Minecraft getInstance() { return instance; }

    public boolean isSameThread() { return Thread.currentThread() == gameThread; }
    @Override public void execute(Runnable task) { tasks.add(task); }
    public ToastComponent getToasts() { return toasts; }
    public TextureManager getTextureManager() { return textureManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public Connection getConnection() { return connection; }

    /** Opens the single-player world as an offline player (the id follows the name): the client level and player
     * first, then the server's side of the join. */
    public ServerPlayer joinSingleplayer(MinecraftServer server, String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        singleplayerServer = server;
        connection = new Connection(this);
        level = new ClientLevel(Level.OVERWORLD);
        player = new LocalPlayer(this, level, uuid, name);
        level.addFreshEntity(player);
        return server.placeNewPlayer(connection, uuid, name);
    }

    /** The server's respawn (or dimension change): a new local player, in a new level if the dimension changed. */
    public void respawn(ResourceKey<Level> dimension) {
        level.removeEntity(player);
        if (!level.dimension().equals(dimension)) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
            level = new ClientLevel(dimension);
        }
        player = new LocalPlayer(this, level, player.getUUID(), player.getName().getString());
        level.addFreshEntity(player);
    }

    /** Leaves the world: the server saves and drops the player, the client level unloads on this thread. */
    public void disconnect() {
        setScreen(null);
        singleplayerServer.remove(connection.player);
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        level = null;
        player = null;
        singleplayerServer = null;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) return;
        options.keyMappings.forEach(KeyMapping::release);
        screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void tick() {
        if (singleplayerServer != null) singleplayerServer.tick();
        Util.advanceMillis(50);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (level != null) level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws a frame and returns what its GUI drew. */
    public GuiGraphics render(float partialTick) {
        entityRenderDispatcher.rendered.clear();
        entityRenderDispatcher.renderedOnFire.clear();
        GuiGraphics gg = new GuiGraphics();
        MultiBufferSource buffers = new MultiBufferSource() {};
        if (level != null) {
            for (Entity e : level.getAllEntities()) {
                entityRenderDispatcher.render(e, e.getX(), e.getY(), e.getZ(), e.getYRot(), partialTick, new PoseStack(), buffers, 0xF000F0);
            }
        }
        if (player != null && player.isOnFire() && !NeoForge.EVENT_BUS.post(
                new RenderBlockScreenEffectEvent(player, RenderBlockScreenEffectEvent.OverlayType.FIRE)).isCanceled()) {
            gg.blitSprite(FIRE_SPRITE, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        }
        if (screen != null) screen.render(gg, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), partialTick);
        toasts.render(gg);
        return gg;
    }
}
