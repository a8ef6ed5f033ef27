/*
 * Draws one rectangular crop of a texture, stretched into a destSize square at (destX, destY)
 * under the current pose. It uses the position/texture shader with blending. Cropping comes from
 * the FaceInfo pixel rectangle converted to normalized UVs.
 */
package com.selmerel.mobmorph.gui;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Renders a mob's head/face from its texture using the given atlas region.
 * Forces GL_NEAREST filtering so faces render pixel-perfect.
 */
@OnlyIn(Dist.CLIENT)
public final class MobIconRenderer {

    private MobIconRenderer() {}

    public static void renderFace(GuiGraphics gg, MobFaceTextures.FaceInfo info,
                                  int destX, int destY, int destSize) {
        gg.flush(); // flush buffered text/widgets before raw GL

        // Force NEAREST filtering on the texture
        AbstractTexture tex = Minecraft.getInstance().getTextureManager().getTexture(info.texture());
        // Filtering is set only when the texture manager returns an object. The GL filter setting
        // stays on that texture object afterwards, so other draws of the same texture also get
        // nearest filtering.
        if (tex != null) {
            tex.bind(); // bind directly
            GlStateManager._texParameter(
                    GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
            GlStateManager._texParameter(
                    GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        }

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, info.texture());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Pixel rectangle to UV, e.g. the spider entry (40,12, 8x8 on 64x32) gives u 0.625 to 0.75
        // and v 0.375 to 0.625.
        float u0 = (float) info.u() / info.texW();
        float u1 = (float) (info.u() + info.faceW()) / info.texW();
        float v0 = (float) info.v() / info.texH();
        float v1 = (float) (info.v() + info.faceH()) / info.texH();

        Matrix4f matrix = gg.pose().last().pose();
        // The quad is always square, so a non-square crop such as the cow's 6x5 is stretched to
        // fit.
        float x0 = destX, y0 = destY, x1 = destX + destSize, y1 = destY + destSize;

        BufferBuilder builder = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // Corners go bottom-left, bottom-right, top-right, top-left in screen space. Each corner
        // gets the matching crop corner, so the face appears upright.
        builder.addVertex(matrix, x0, y1, 0).setUv(u0, v1);
        builder.addVertex(matrix, x1, y1, 0).setUv(u1, v1);
        builder.addVertex(matrix, x1, y0, 0).setUv(u1, v0);
        builder.addVertex(matrix, x0, y0, 0).setUv(u0, v0);

        BufferUploader.drawWithShader(builder.buildOrThrow());
        RenderSystem.disableBlend();
    }
}
