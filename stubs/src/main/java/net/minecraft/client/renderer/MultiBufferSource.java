// Stand-in for Minecraft's MultiBufferSource: where render calls would write their vertices.
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
