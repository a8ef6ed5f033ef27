// Stand-in for Minecraft's Util.getMillis: the client's clock, which moves on 50 ms with each client tick so that
// timed things (toasts) follow the game's ticks.
package net.minecraft;

public final class Util {
    private static long millis;

    private Util() {}

    public static long getMillis() { return millis; }

    public static void advanceMillis(long amount) { millis += amount; }
}
