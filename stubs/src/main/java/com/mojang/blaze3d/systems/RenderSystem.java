// Stand-in for Mojang's RenderSystem: accepts the state calls; keeps the textures bound for drawing.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Blend calls do nothing; setShaderTexture just appends to a list the game's class lacks.
 */
public final class RenderSystem {
    public static final List<ResourceLocation> SHADER_TEXTURES = new ArrayList<>();

    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> shader) { shader.get(); }
    public static void setShaderTexture(int unit, ResourceLocation texture) { SHADER_TEXTURES.add(texture); }
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
}
