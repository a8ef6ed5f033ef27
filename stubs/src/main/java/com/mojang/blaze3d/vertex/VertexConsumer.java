// Stand-in for Mojang's VertexConsumer: the vertex attributes set after addVertex.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer setUv(float u, float v);
    VertexConsumer setColor(int argb);
}
