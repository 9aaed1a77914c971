// Stand-in for Minecraft's TextureAtlas: the celestial atlas, whose moon phase sprites lie in a grid of 4 by 2.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.MoonPhase;

public class TextureAtlas {
    private final Identifier id;

    public TextureAtlas(Identifier id) {
        this.id = id;
    }

    /** A moon phase sprite's cell in the grid; any other sprite is the whole atlas. */
    public TextureAtlasSprite getSprite(Identifier sprite) {
        for (MoonPhase phase : MoonPhase.values()) {
            if (sprite.equals(Identifier.withDefaultNamespace("moon/" + phase.getSerializedName()))) {
                float u0 = phase.index() % 4 / 4f;
                float v0 = phase.index() / 4 / 2f;
                return new TextureAtlasSprite(u0, u0 + 0.25f, v0, v0 + 0.5f);
            }
        }
        return new TextureAtlasSprite(0, 1, 0, 1);
    }

    public String getTextureView() {
        return id.toString();
    }

    public String getSampler() {
        return "linear";
    }
}
