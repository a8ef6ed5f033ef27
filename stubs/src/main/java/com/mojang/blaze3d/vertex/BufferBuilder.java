// Stand-in for Mojang's BufferBuilder: counts the vertices added; an empty buffer cannot be built.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * Keeps only a vertex count, dropping positions, UVs and colours.
 */
public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private int vertices;

    BufferBuilder(VertexFormat.Mode mode) { this.mode = mode; }

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override public VertexConsumer setUv(float u, float v) { return this; }
    @Override public VertexConsumer setColor(int argb) { return this; }

    public MeshData buildOrThrow() {
        if (vertices == 0) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(mode, vertices);
    }
}
