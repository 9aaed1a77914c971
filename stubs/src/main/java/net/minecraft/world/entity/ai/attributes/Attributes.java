// Stand-in for Minecraft's Attributes: the attributes that are used.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    private static final Attribute SPEED = new Attribute("movement_speed");
    private static final Attribute FOLLOW = new Attribute("follow_range");
    public static final Holder<Attribute> MOVEMENT_SPEED = () -> SPEED;
    public static final Holder<Attribute> FOLLOW_RANGE = () -> FOLLOW;
}
