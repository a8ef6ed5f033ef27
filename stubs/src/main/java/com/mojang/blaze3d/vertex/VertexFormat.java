// Stand-in for Mojang's VertexFormat and its draw modes.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { LINES, TRIANGLES, TRIANGLE_FAN, QUADS }
}
