// Stand-in for Minecraft's CompoundTag: named values, here the flags of an entity's persistent data.
package net.minecraft.nbt;

import java.util.TreeMap;

public class CompoundTag {
    private final TreeMap<String, Object> tags = new TreeMap<>();

    public boolean getBooleanOr(String key, boolean fallback) {
        return tags.get(key) instanceof Boolean b ? b : fallback;
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
