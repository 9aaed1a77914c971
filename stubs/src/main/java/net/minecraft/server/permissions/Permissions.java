// Stand-in for Minecraft's Permissions: the permissions that are used.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_MODERATOR = new Permission("commands/moderator", 1);
}
