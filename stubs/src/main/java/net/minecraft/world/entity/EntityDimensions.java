// Stand-in for Minecraft's EntityDimensions: width, height and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(float width, float height, float eyeHeight) {
    /** The eye sits at 85% of the height unless set. */
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F); }

    public EntityDimensions withEyeHeight(float eyeHeight) { return new EntityDimensions(width, height, eyeHeight); }
    public EntityDimensions scale(float factor) { return new EntityDimensions(width * factor, height * factor, eyeHeight * factor); }

    public AABB makeBoundingBox(double x, double y, double z) {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }
}
