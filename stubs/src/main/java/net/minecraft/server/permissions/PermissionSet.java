// Stand-in for Minecraft's PermissionSet: the permissions of a command source, from its operator level.
package net.minecraft.server.permissions;

public interface PermissionSet {
    boolean hasPermission(Permission permission);

    static PermissionSet ofLevel(int level) {
        return permission -> permission.level() <= level;
    }
}
