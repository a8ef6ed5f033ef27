// The short example: starts the single-player game with the mods on the class path on the stand-in host, as the
// game does (load, integrated server, client), lets a player join, plays a second of ticks and quits. What the
// mods log is printed by SLF4J's simple logger.
package example;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

public final class SinglePlayer {
    private SinglePlayer() {}

    public static void main(String[] args) {
        FMLLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        Minecraft client = new Minecraft();
        client.joinSingleplayer(server, "Dev");
        for (int i = 0; i < 20; i++) client.tick();
        client.disconnect();
        server.stop();
    }
}
