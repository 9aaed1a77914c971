/*
 * Draws a red moon over the vanilla sky during a blood moon in the overworld, and shifts the fog
 * colour toward black and red. The render pipeline, index buffer and a vertex buffer holding one
 * quad per moon phase are built lazily by ensureBuilt on the first qualifying sky frame;
 * onAfterSky then picks the current phase's quad by vertex offset. The fog handler applies up to
 * three config-gated adjustments in a fixed order, darkening first and then two red shifts, with
 * each channel clamped to 0..1.
 */
package torvalia.better_blood_moon.client;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BindGroupLayouts;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import torvalia.better_blood_moon.config.BloodMoonConfig;
import torvalia.better_blood_moon.lib.ModConstants;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector4f;

@EventBusSubscriber(modid = ModConstants.MOD_ID, value = Dist.CLIENT)
public class SkyEffects {

    /**
     * RGB tint for the moon; its alpha is never used, since the draw takes alpha from rain
     * brightness instead.
     */
    private static final Vector4f RED_TINT = new Vector4f(1.0f, 0.1f, 0.1f, 1.0f);
    /**
     * The quad's vertices span -1..1, so this scale gives a moon 40 units across.
     */
    private static final float MOON_SIZE = 20.0f;
    private static final float MOON_HEIGHT = 100.0f;

    /**
     * These three stay null until ensureBuilt runs, and a null pipeline is what tells ensureBuilt
     * to build them.
     */
    private static RenderPipeline redMoonPipeline;
    private static GpuBuffer moonPhasesBuffer;
    private static RenderSystem.AutoStorageIndexBuffer quadIndices;

    /**
     * Shared scratch objects that are overwritten on every draw, so nothing in them carries over
     * between frames.
     */
    private static final Matrix4f SCRATCH_MAT = new Matrix4f();
    private static final Vector4f SCRATCH_TINT = new Vector4f();

    @SubscribeEvent
    public static void onAfterSky(RenderLevelStageEvent.AfterSky event) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        if (!ClientDirector.INSTANCE.isBloodMoonActive()) return;
        if (!BloodMoonConfig.RED_MOON.get()) return;
        if (level.dimension() != Level.OVERWORLD) return;

        SkyRenderState sky = event.getLevelRenderState().skyRenderState;
        if (sky.skybox == DimensionType.Skybox.NONE) return;

        TextureAtlas celestials = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.CELESTIALS);
        // This runs before the horizon check, so the buffers get built even on a frame where the
        // moon is hidden.
        ensureBuilt(celestials);

        double cosMoon = Math.cos(sky.moonAngle);
        // After the X rotation the quad's height axis has vertical component cos(moonAngle), so
        // zero or below means the moon is at or under the horizon; an angle of π gives -1 and is
        // skipped.
        if (cosMoon <= 0.0) return;

        MoonPhase phase = sky.moonPhase;

        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // The Y rotation is applied before the X rotation by moonAngle, so the moon swings in the
        // same plane whatever the angle.
        poseStack.mulPose(Axis.YP.rotationDegrees(-90.0f));

        poseStack.pushPose();
        poseStack.mulPose(Axis.XP.rotation(sky.moonAngle));

        Matrix4fStack modelViewStack = RenderSystem.getModelViewStack();
        modelViewStack.pushMatrix();
        // Folds the sky pose into the model-view matrix, because the shader gets its transform
        // only from the dynamic uniforms written below.
        modelViewStack.mul(poseStack.last().pose());

        modelViewStack.translate(0.0f, MOON_HEIGHT, 0.0f);
        // Y keeps scale 1 because the quad lies flat at y = 0.
        modelViewStack.scale(MOON_SIZE, 1.0f, MOON_SIZE);

        // Rain brightness becomes the alpha, so the moon fades as rain gets heavier.
        SCRATCH_TINT.set(RED_TINT.x, RED_TINT.y, RED_TINT.z, sky.rainBrightness);
        SCRATCH_MAT.set(modelViewStack);

        GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms()
                .writeTransform(SCRATCH_MAT, SCRATCH_TINT);

        RenderTarget renderTarget = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        // Six indices draw one quad as two triangles.
        GpuBuffer indexBuffer = quadIndices.getBuffer(6);

        // The empty clear values leave the already-drawn sky in place instead of wiping the colour
        // and depth targets.
        try (RenderPass renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Better Blood Moon red moon",
                renderTarget.getColorTextureView(), Optional.empty(),
                renderTarget.getDepthTextureView(), OptionalDouble.empty())) {
            renderPass.setPipeline(redMoonPipeline);
            RenderSystem.bindDefaultUniforms(renderPass);
            renderPass.setUniform("DynamicTransforms", dynamicTransforms);
            renderPass.bindTexture("Sampler0", celestials.getTextureView(), celestials.getSampler());
            renderPass.setVertexBuffer(0, moonPhasesBuffer.slice());
            // The base vertex selects the phase; for example, phase index 3 starts at vertex 12.
            renderPass.setIndexBuffer(indexBuffer, quadIndices.type());
            // Each phase owns one quad (4 vertices) in the shared buffer
            renderPass.drawIndexed(6, 1, 0, phase.index() * 4, 0);
        }

        // Pops run only after the render pass has closed, and they must mirror the three pushes
        // above or later sky rendering inherits the moon's transform.
        modelViewStack.popMatrix();
        poseStack.popPose();
        poseStack.popPose();
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!ClientDirector.INSTANCE.isBloodMoonActive()) return;

        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();

        if (BloodMoonConfig.BLACK_FOG.get()) {
            // fogRemove darkens each channel equally, floored at 0.
            float remove = ClientDirector.INSTANCE.fogRemove;
            r = Math.max(r - remove, 0.0f);
            g = Math.max(g - remove, 0.0f);
            b = Math.max(b - remove, 0.0f);
        }

        if (BloodMoonConfig.RED_SKY.get()) {
            // A negative skyColorAdd counts as 0; with add 0.2, a grey fog of (0.5, 0.5, 0.5)
            // becomes (0.7, 0.4, 0.4).
            float add = Math.max(ClientDirector.INSTANCE.skyColorAdd, 0.0f);
            r = Math.min(r + add, 1.0f);
            g = Math.max(g - add * 0.5f, 0.0f);
            b = Math.max(b - add * 0.5f, 0.0f);
        }

        if (BloodMoonConfig.RED_LIGHT.get()) {
            float sub = Math.max(ClientDirector.INSTANCE.lightSub, 0.0f);
            // lightSub is divided by 1000 and capped at 0.15; lightSub 100 gives a tint of 0.1,
            // which lowers green and blue by 0.03, while any lightSub of 150 or more hits the cap.
            float tint = Math.min(sub / 1000.0f, 0.15f);
            r = Math.min(r + tint, 1.0f);
            g = Math.max(g - tint * 0.3f, 0.0f);
            b = Math.max(b - tint * 0.3f, 0.0f);
        }

        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }

    private static void ensureBuilt(TextureAtlas celestials) {
        // Built once only; on later calls the atlas argument is ignored, so sprite UVs stay as
        // they were on the first build.
        if (redMoonPipeline != null) return;

        // Textured POSITION_TEX quads, blended as premultiplied-alpha translucency and drawn with
        // the default depth state.
        redMoonPipeline = RenderPipeline.builder(RenderPipelines.GLOBALS_SNIPPET)
                .withBindGroupLayout(BindGroupLayouts.MATRICES_PROJECTION)
                .withLocation(Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, "red_moon"))
                .withVertexShader(Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, "core/red_moon"))
                .withFragmentShader(Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, "core/red_moon"))
                .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
                .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX)
                .withPrimitiveTopology(PrimitiveTopology.QUADS)
                .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA))
                .withDepthStencilState(DepthStencilState.DEFAULT)
                .build();

        quadIndices = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS);

        MoonPhase[] phases = MoonPhase.values();
        // Sized exactly for four vertices per phase, which matches the phase.index() * 4 offset
        // used when drawing.
        try (ByteBufferBuilder builder = ByteBufferBuilder.exactlySized(phases.length * 4 * DefaultVertexFormat.POSITION_TEX.getVertexSize())) {
            BufferBuilder bufferBuilder = new BufferBuilder(builder, PrimitiveTopology.QUADS, DefaultVertexFormat.POSITION_TEX);

            for (MoonPhase moonPhase : phases) {
                TextureAtlasSprite sprite = celestials.getSprite(
                        Identifier.withDefaultNamespace("moon/" + moonPhase.getSerializedName()));
                // U runs opposite to x here, so the sprite appears mirrored relative to the quad's
                // x axis.
                bufferBuilder.addVertex(-1.0f, 0.0f, -1.0f).setUv(sprite.getU1(), sprite.getV1());
                bufferBuilder.addVertex(1.0f, 0.0f, -1.0f).setUv(sprite.getU0(), sprite.getV1());
                bufferBuilder.addVertex(1.0f, 0.0f, 1.0f).setUv(sprite.getU0(), sprite.getV0());
                bufferBuilder.addVertex(-1.0f, 0.0f, 1.0f).setUv(sprite.getU1(), sprite.getV0());
            }

            // The GPU buffer is created from the mesh's vertex data before try-with-resources
            // closes the mesh and its builder.
            try (MeshData meshData = bufferBuilder.buildOrThrow()) {
                moonPhasesBuffer = RenderSystem.getDevice().createBuffer(
                        () -> "BloodMoon moon phases", GpuBuffer.USAGE_VERTEX, meshData.vertexBuffer());
            }
        }
    }
}
