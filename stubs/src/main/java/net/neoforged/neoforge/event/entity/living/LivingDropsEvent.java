// Stand-in for NeoForge's LivingDropsEvent: a dead entity is about to drop its loot; cancelling drops nothing.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingDropsEvent extends LivingDeathEvent implements ICancellableEvent {
    public LivingDropsEvent(LivingEntity entity, DamageSource source) {
        super(entity, source);
    }
}
