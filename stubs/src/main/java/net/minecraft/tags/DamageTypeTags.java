// Stand-in for Minecraft's damage type tags.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = TagKey.of("is_fire");
    private DamageTypeTags() {}
}
