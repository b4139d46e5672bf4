// Stand-in for GeckoLib's GeoBlockRenderer: runs the controllers, loads and bakes the model, draws the visible bones' cubes.
package software.bernie.geckolib.renderer;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.GeckoLibException;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    private static final Gson GSON = new Gson();
    protected final GeoModel<T> model;
    private final Map<ResourceLocation, BakedGeoModel> bakedModels = new HashMap<>();
    private final Map<ResourceLocation, Map<String, Double>> animationLengths = new HashMap<>();

    public GeoBlockRenderer(GeoModel<T> model) { this.model = model; }

    @Override
    public void render(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Baked models and lengths are cached per renderer for its lifetime and never reloaded,
        // unlike GeckoLib's shared cache, which is rebuilt on resource reload.
        BakedGeoModel baked = bakedModels.computeIfAbsent(model.getModelResource(animatable), GeoBlockRenderer::bakeModel);
        ResourceLocation animationFile = model.getAnimationResource(animatable);
        Map<String, Double> lengths = animationLengths.computeIfAbsent(animationFile, GeoBlockRenderer::loadAnimationLengths);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(animatable.getBlockPos().asLong());
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(new AnimationState<>(animatable, 0, 0, partialTick, false), name -> {
                Double length = lengths.get(name);
                if (length == null) throw new GeckoLibException(animationFile, "Unable to find animation: " + name);
                return length;
            });
        }
        unhide(baked.topLevelBones());
        VertexConsumer buffer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(model.getTextureResource(animatable)));
        poseStack.pushPose();
        preRender(poseStack, animatable, baked, bufferSource, buffer, false, partialTick, packedLight, packedOverlay, -1);
        poseStack.pushPose();
        poseStack.translate(0.5f, 0, 0.5f);
        // Bones are drawn at their baked positions with no keyframe transforms and no turn toward
        // the block's facing, unlike GeckoLib, so the controllers only track timing and which
        // animation is current.
        drawBones(poseStack.last(), baked.topLevelBones(), buffer, packedLight, packedOverlay, -1);
        poseStack.popPose();
        postRender(poseStack, animatable, baked, bufferSource, buffer, false, partialTick, packedLight, packedOverlay, -1);
        poseStack.popPose();
    }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {}

    public void postRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                           boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {}

    private static void unhide(List<GeoBone> bones) {
        for (GeoBone bone : bones) {
            bone.setHidden(false);
            unhide(bone.getChildBones());
        }
    }

    private static void drawBones(PoseStack.Pose pose, List<GeoBone> bones, VertexConsumer buffer, int light, int overlay, int colour) {
        for (GeoBone bone : bones) {
            if (bone.isHidden()) continue;
            for (GeoCube cube : bone.getCubes()) cube.box().compile(pose, buffer, light, overlay, colour);
            drawBones(pose, bone.getChildBones(), buffer, light, overlay, colour);
        }
    }

    /**
     * Files come from the thread's context class loader under assets/, not from Minecraft's
     * resource manager as in GeckoLib, so resource packs cannot replace them.
     */
    private static <J> J read(ResourceLocation location, String what, Class<J> type) {
        InputStream in = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath());
        if (in == null) throw new GeckoLibException(location, "Unable to find " + what);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new GeckoLibException(location, "Unable to read " + what + ": " + e.getMessage());
        }
    }

    private static Map<String, Double> loadAnimationLengths(ResourceLocation location) {
        Map<String, Double> lengths = new HashMap<>();
        // Only animation_length is read, and a file without it gives a length of 0, whereas
        // GeckoLib works the length out from the keyframes; a once-played stage of length 0
        // therefore ends on its first frame.
        read(location, "animation file", AnimationFile.class).animations().forEach((name, a) -> lengths.put(name, a.animation_length()));
        return lengths;
    }

    private static BakedGeoModel bakeModel(ResourceLocation location) {
        Geometry geometry = read(location, "model", GeoFile.class).geometry().get(0);
        Map<String, GeoBone> bones = new HashMap<>();
        List<GeoBone> topLevel = new ArrayList<>();
        List<Bone> pending = new ArrayList<>(geometry.bones());
        while (!pending.isEmpty()) {
            int before = pending.size();
            pending.removeIf(b -> {
                GeoBone parent = b.parent() == null ? null : bones.get(b.parent());
                if (b.parent() != null && parent == null) return false;
                GeoBone bone = new GeoBone(parent, b.name());
                bones.put(b.name(), bone);
                (parent == null ? topLevel : parent.getChildBones()).add(bone);
                // Only the first geometry is baked, and only each cube's origin, size and box UV
                // are used; GeckoLib also applies pivots, rotations, inflate, mirroring and
                // per-face UVs.
                for (Cube c : b.cubes() == null ? List.<Cube>of() : b.cubes()) {
                    float[] o = c.origin(), s = c.size(), uv = c.uv() == null ? new float[2] : c.uv();
                    // Bedrock geometry mirrors x.
                    bone.getCubes().add(new GeoCube(new ModelPart.Cube((int) uv[0], (int) uv[1], -(o[0] + s[0]), o[1], o[2], s[0], s[1], s[2],
                            geometry.description().texture_width(), geometry.description().texture_height())));
                }
                return true;
            });
            if (pending.size() == before) throw new GeckoLibException(location, "Unable to find parent bone " + pending.get(0).parent());
        }
        return new BakedGeoModel(topLevel);
    }

    private record GeoFile(@SerializedName("minecraft:geometry") List<Geometry> geometry) {}
    private record Geometry(Description description, List<Bone> bones) {}
    private record Description(int texture_width, int texture_height) {}
    private record Bone(String name, String parent, List<Cube> cubes) {}
    private record Cube(float[] origin, float[] size, float[] uv) {}
    private record AnimationFile(Map<String, Animation> animations) {}
    private record Animation(double animation_length) {}
}
