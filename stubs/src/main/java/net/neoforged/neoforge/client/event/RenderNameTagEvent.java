// Stand-in for NeoForge's RenderNameTagEvent: whether an entity's name tag is drawn.
package net.neoforged.neoforge.client.event;

import net.minecraft.util.TriState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class RenderNameTagEvent extends Event {
    /** Asks whether the name tag may render; DEFAULT leaves it to the game. */
    public static class CanRender extends RenderNameTagEvent {
        private final Entity entity;
        private TriState canRender = TriState.DEFAULT;

        public CanRender(Entity entity) {
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }

        public void setCanRender(TriState canRender) {
            this.canRender = canRender;
        }

        public TriState canRender() {
            return canRender;
        }
    }
}
