// Stand-in for Minecraft's Component: chat text, literal or translatable, with a style.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    String getString();

    Style getStyle();

    MutableComponent copy();
}
