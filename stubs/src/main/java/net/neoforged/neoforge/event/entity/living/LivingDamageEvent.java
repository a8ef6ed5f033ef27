// Stand-in for NeoForge's LivingDamageEvent.Pre: the damage about to be taken, which handlers may change.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(LivingEntity entity) { super(entity); }

    public static class Pre extends LivingDamageEvent {
        private final DamageSource source;
        private float newDamage;

        /**
         * Keeps no original amount or damage container, both of which NeoForge's Pre event
         * carries.
         */
        public Pre(LivingEntity entity, DamageSource source, float damage) {
            super(entity);
            this.source = source;
            this.newDamage = damage;
        }

        public DamageSource getSource() { return source; }
        public float getNewDamage() { return newDamage; }
        public void setNewDamage(float damage) { newDamage = damage; }
    }
}
