// Stand-in for Minecraft's Style: here only the text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable TextColor color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(TextColor color) {
        return new Style(color);
    }

    /**
     * Keeps just the RGB; Minecraft also keeps the formatting's name.
     */
    public Style withColor(ChatFormatting formatting) {
        return new Style(TextColor.fromRgb(formatting.getColor()));
    }

    public Style withColor(int rgb) {
        return new Style(TextColor.fromRgb(rgb));
    }

    @Nullable
    public TextColor getColor() {
        return color;
    }
}
