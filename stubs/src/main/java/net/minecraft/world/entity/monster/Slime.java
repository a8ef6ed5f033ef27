// Stand-in for Minecraft's Slime: size (box and health scale with it), a plain targeting goal for the nearest
// player, and contact damage on touching a player.
package net.minecraft.world.entity.monster;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Slime extends Mob {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) { super(type, level); }

    public int getSize() { return size; }

    public void setSize(int size, boolean resetHealth) {
        this.size = Mth.clamp(size, 1, 127);
        // Only max health follows size here; Minecraft's Slime also scales movement speed and
        // attack damage with it.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(this.size * this.size);
        refreshDimensions();
        if (resetHealth) setHealth(getMaxHealth());
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) { return super.getDefaultDimensions(pose).scale(size); }

    protected boolean isDealsDamage() { return size > 1; }

    @Override
    public void playerTouch(Player player) {
        // No reach or line-of-sight check here, unlike Minecraft's Slime.
        if (isDealsDamage() && isAlive()) player.hurt(damageSources().mobAttack(this), size);
    }

    @Override
    public void tick() {
        super.tick();
        // Minecraft's Slime finds targets through an AI goal rather than in tick.
        if (!level().isClientSide() && getTarget() == null) {
            Player nearest = level().getNearestPlayer(this, 16);
            if (nearest != null) setTarget(nearest);
        }
    }
}
