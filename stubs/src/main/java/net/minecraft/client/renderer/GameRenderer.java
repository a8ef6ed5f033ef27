// Stand-in for Minecraft's GameRenderer: the core shaders the mod draws its icons and wheel with.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");

    private GameRenderer() {}

    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }
    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
}
