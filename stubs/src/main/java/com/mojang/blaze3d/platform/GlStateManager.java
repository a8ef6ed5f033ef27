// Stand-in for Mojang's GlStateManager: GL state calls are accepted and do nothing.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    public static void _texParameter(int target, int name, int value) {}
}
