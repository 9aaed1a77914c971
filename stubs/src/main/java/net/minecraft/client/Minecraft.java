// Stand-in for Minecraft's client: its level and player, sound manager, celestial atlas, main render target, ticks and frames.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A frame here draws nothing: it only posts the fog, after-sky and name tag events and prints what
 * they give.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final SoundManager soundManager = new SoundManager();
    private final AtlasManager atlasManager = new AtlasManager();
    public final GameRenderer gameRenderer = new GameRenderer();
    public ClientLevel level;
    public LocalPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    /** The client follows the player into a level, or leaves the world with null. */
    public void setLevel(ServerLevel server, ServerPlayer serverPlayer) {
        level = server == null ? null : new ClientLevel(server);
        player = server == null ? null : new LocalPlayer(level, serverPlayer);
    }

    public void tick() {
        // Only Pre is posted, while NeoForge also posts ClientTickEvent.Post after the game's
        // client tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
    }

    /** One frame: the fog colour, the stage after the sky, and the name tags of named mobs. */
    public void frame(float red, float green, float blue) {
        ViewportEvent.ComputeFogColor fog = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(red, green, blue));
        System.out.printf(Locale.ROOT, "fog %.3f %.3f %.3f%n", fog.getRed(), fog.getGreen(), fog.getBlue());
        if (level == null) return;
        LevelRenderState state = new LevelRenderState();
        SkyRenderState sky = state.skyRenderState;
        long time = level.getDefaultClockTime();
        sky.skybox = level.dimension() == Level.OVERWORLD ? DimensionType.Skybox.OVERWORLD : DimensionType.Skybox.NONE;
        sky.moonAngle = (float) (2 * Math.PI * (time % 24000 - 18000) / 24000);
        sky.moonPhase = MoonPhase.values()[(int) (time / 24000 % 8)];
        // This is fixed at 1, while the game lowers it as rain sets in.
        sky.rainBrightness = 1;
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterSky(state, new PoseStack()));
        for (Entity entity : level.getEntities(null, new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7))) {
            if (!(entity instanceof Mob) || entity.getCustomName() == null) continue;
            TriState canRender = NeoForge.EVENT_BUS.post(new RenderNameTagEvent.CanRender(entity)).canRender();
            // A name that is not always visible stays hidden here even under the crosshair, where
            // the game would show it.
            boolean shown = canRender == TriState.TRUE || canRender == TriState.DEFAULT && entity.isCustomNameVisible();
            System.out.println("name tag " + entity.getCustomName().getString() + (shown ? " shown" : " hidden"));
        }
    }

    public static class AtlasManager {
        private final TextureAtlas celestials = new TextureAtlas(AtlasIds.CELESTIALS);

        public TextureAtlas getAtlasOrThrow(Identifier id) {
            if (!id.equals(AtlasIds.CELESTIALS)) throw new IllegalArgumentException("No atlas " + id);
            return celestials;
        }
    }

    public static class GameRenderer {
        private final RenderTarget mainRenderTarget = new RenderTarget();

        public RenderTarget mainRenderTarget() {
            return mainRenderTarget;
        }
    }
}
