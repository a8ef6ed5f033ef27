// Stand-in for Minecraft's AbstractTexture: binding draws nothing.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    public void bind() {}
}
