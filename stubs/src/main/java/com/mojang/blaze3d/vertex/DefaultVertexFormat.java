// Stand-in for Mojang's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Only two formats, each just a name.
 */
public final class DefaultVertexFormat {
    private DefaultVertexFormat() {}

    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex");
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
}
