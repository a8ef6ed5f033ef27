// Stand-in for Mojang's MeshData: a built mesh, by its vertex count.
package com.mojang.blaze3d.vertex;

public record MeshData(VertexFormat.Mode mode, int vertexCount) {}
