// Stand-in for Minecraft's Player: a named living entity that receives chat messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    /** Prints the message as the player sees it: its text and, when it has one, its colour. */
    public void sendSystemMessage(Component message) {
        TextColor color = message.getStyle().getColor();
        System.out.println("[" + name + "] " + message.getString() + (color != null ? " " + color.serialize() : ""));
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_NOW, OTHER_PROBLEM
    }
}
