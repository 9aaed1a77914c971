// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permissions; prints its feedback.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public record CommandSourceStack(MinecraftServer getServer, @Nullable Entity getEntity, ServerLevel getLevel, Vec3 getPosition,
                                 PermissionSet permissions) {
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        print(message.get());
    }

    public void sendFailure(Component message) {
        print(message);
    }

    /** Prints the text; the section-sign formatting codes that the game shows as colours are left out. */
    private static void print(Component message) {
        System.out.println(message.getString().replaceAll("§.", ""));
    }
}
