// Stand-in for Minecraft's TextureAtlasSprite: a sprite's corners in its atlas.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(float getU0, float getU1, float getV0, float getV1) {
}
