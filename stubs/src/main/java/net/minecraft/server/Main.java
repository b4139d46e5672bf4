// Stand-in for Minecraft's entry point: loads the mod as NeoForge does, makes a flat world with one player and plays console lines.
package net.minecraft.server;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class Main {
    private static final float[] SKY = {0.62F, 0.75F, 1.0F};
    /** Some of the layers the game's GUI draws each frame, in order. */
    private static final List<ResourceLocation> GUI_LAYERS = List.of(VanillaGuiLayers.CAMERA_OVERLAYS,
            ResourceLocation.withDefaultNamespace("crosshair"), ResourceLocation.withDefaultNamespace("hotbar"), ResourceLocation.withDefaultNamespace("chat"));
    private static PrintStream out = System.out;
    private static Main current;
    private static boolean modLoaded;
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final EntityRenderersEvent.RegisterLayerDefinitions LAYERS = new EntityRenderersEvent.RegisterLayerDefinitions();
    private static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();

    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level);
    /** What happened during the last `tick N`, by category and name. */
    public final Map<String, Map<String, Integer>> counts = new TreeMap<>();
    private final Map<Object, Object> renderers = new HashMap<>();
    private int fogFrames, shakeFrames, flashFrames, maxFlashAlpha;
    private float maxShake;
    private float[] lastFog;
    /** The player's operator level: 4 as the game's host, 0 after `deop`. */
    private int permissionLevel = 4;

    private Main() {
        player.setPos(0.5, 64, 0.5);
        player.setYRot(180);
        level.addPlayer(player);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(level);
        mc.player = new LocalPlayer(mc.level);
        mc.player.setPos(0.5, 64, 0.5);
    }

    public static void main(String[] args) throws IOException {
        Main game = start(Path.of("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            print("> " + line.trim());
            game.run(line.trim());
        }
    }

    /** Loads the mod once (config files under gameDir/config), then makes a new world with one player. */
    public static Main start(Path gameDir, PrintStream printTo) {
        out = printTo;
        FMLPaths.setup(gameDir);
        if (!modLoaded) {
            modLoaded = true;
            loadMod();
        }
        current = new Main();
        return current;
    }

    public static void print(String text) { out.println(text.replaceAll("§.", "")); }

    public static void count(String category, String name, int n) {
        if (current != null) current.counts.computeIfAbsent(category, k -> new TreeMap<>()).merge(name, n, Integer::sum);
    }

    public int count(String category, String name) { return counts.getOrDefault(category, Map.of()).getOrDefault(name, 0); }

    private static void loadMod() {
        try {
            URL toml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No mod on the classpath (META-INF/neoforge.mods.toml)");
            CommentedConfig mods = TomlFormat.instance().createParser().parse(toml);
            // Only the first mod entry is loaded; NeoForge loads every mod the file lists.
            String modId = ((List<CommentedConfig>) mods.get("mods")).get(0).get("modId");
            try (InputStream lang = Main.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
                if (lang != null) Language.getInstance().putAll(new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), Map.class));
            }
            // Bootstrap: the vanilla blocks and entity types enter their registries before the mod's
            Objects.requireNonNull(Blocks.AIR);
            Objects.requireNonNull(EntityType.ITEM);
            IEventBus modBus = BusBuilder.builder().build();
            List<Class<?>> classes = scanClasses(toml.toURI());
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(Mod.class)) construct(c, new ModContainer(c.getAnnotation(Mod.class).value(), modBus));
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                }
            }
            for (Map.Entry<ResourceKey<?>, Registry<?>> e : BuiltInRegistries.REGISTRIES.entrySet()) {
                modBus.post(new RegisterEvent((ResourceKey) e.getKey(), e.getValue()));
            }
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(LAYERS);
            modBus.post(RENDERERS);
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
            for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.values()) {
                tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
                print("Creative tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\": "
                        + tab.getDisplayItems().stream().map(s -> s.getItem().toString()).toList());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** The classes of the classpath entry (folder or jar) that holds the mod's neoforge.mods.toml. */
    private static List<Class<?>> scanClasses(URI toml) throws Exception {
        String text = toml.toString();
        FileSystem jar = text.startsWith("jar:") ? FileSystems.newFileSystem(toml, Map.of()) : null;
        Path root = (jar != null ? jar.getPath("/") : Path.of(toml).getParent().getParent());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                if (name.equals("module-info.class")) continue;
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    private static void construct(Class<?> modClass, ModContainer container) throws Exception {
        ModLoadingContext.get().setActiveContainer(container);
        // Takes the first public constructor and passes null for any other parameter type, where
        // NeoForge requires exactly one public constructor and fails on a type it cannot supply.
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(t -> t == IEventBus.class ? container.getEventBus() : t == ModContainer.class ? container : t == Dist.class ? FMLEnvironment.dist : null)
                .toArray();
        constructor.newInstance(args);
        ModLoadingContext.get().setActiveContainer(null);
        print("Loaded mod " + container.getModId() + " (" + modClass.getName() + ")");
    }

    /** Plays one console line: /command, tick N, fill x1 y1 z1 x2 y2 z2 block, use x y z item [count], reload, deop. */
    public void run(String line) {
        current = this;
        String[] w = line.split("\\s+");
        try {
            if (line.startsWith("/")) {
                DISPATCHER.execute(line.substring(1), new CommandSourceStack(player, permissionLevel));
            } else if (w[0].equals("tick")) {
                tick(Integer.parseInt(w[1]));
            } else if (w[0].equals("fill")) {
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[7]));
                if (block == null) throw new IllegalArgumentException("Unknown block " + w[7]);
                int n = 0;
                for (int x = Math.min(i(w[1]), i(w[4])); x <= Math.max(i(w[1]), i(w[4])); x++)
                    for (int y = Math.min(i(w[2]), i(w[5])); y <= Math.max(i(w[2]), i(w[5])); y++)
                        for (int z = Math.min(i(w[3]), i(w[6])); z <= Math.max(i(w[3]), i(w[6])); z++)
                            if (level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL)) n++;
                print("Filled " + n + " blocks with " + w[7]);
            } else if (w[0].equals("use")) {
                use(new BlockPos(i(w[1]), i(w[2]), i(w[3])), w[4], w.length > 5 ? i(w[5]) : 1);
            } else if (w[0].equals("reload")) {
                reload();
            } else if (w[0].equals("deop")) {
                permissionLevel = 0;
                print("The player is no longer a server operator");
            } else {
                print("Unknown line: " + line);
            }
        } catch (CommandSyntaxException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            print("Error: " + e.getMessage());
        }
    }

    private static int i(String s) { return Integer.parseInt(s); }

    private void use(BlockPos pos, String itemId, int count) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        if (item == null) throw new IllegalArgumentException("Unknown item " + itemId);
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        BlockState state = level.getBlockState(pos);
        ItemInteractionResult blockResult = state.useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit);
        Object result = blockResult.consumesAction() ? blockResult : item.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        print("Used " + itemId + " on " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " at " + pos + ": " + result
                + "; in hand: " + player.getItemInHand(InteractionHand.MAIN_HAND));
    }

    /** Saves every entity and block entity and loads them into their places again, as a server restart does. */
    private void reload() {
        List<CompoundTag> saved = new ArrayList<>();
        for (Entity e : level.allEntities()) {
            if (e instanceof Player) continue;
            CompoundTag tag = e.saveWithoutId(new CompoundTag());
            tag.putString("id", e.getType().toString());
            saved.add(tag);
            e.discard();
        }
        level.removeDiscarded();
        for (CompoundTag tag : saved) {
            Entity e = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id"))).create(level);
            e.load(tag);
            level.addFreshEntity(e);
        }
        List<BlockEntity> blockEntities = level.blockEntities();
        for (BlockEntity old : blockEntities) {
            CompoundTag tag = old.saveWithoutMetadata(HolderLookup.Provider.BUILT_IN);
            BlockState state = level.getBlockState(old.getBlockPos());
            BlockEntity fresh = ((EntityBlock) state.getBlock()).newBlockEntity(old.getBlockPos(), state);
            fresh.loadWithComponents(tag, HolderLookup.Provider.BUILT_IN);
            old.setRemoved();
            level.addBlockEntity(fresh);
        }
        counts.clear();
        print("Reloaded " + saved.size() + " entities and " + blockEntities.size() + " block entities");
    }

    /** N server ticks, each followed by its client tick and one frame; then a summary. */
    public void tick(int n) {
        counts.clear();
        fogFrames = shakeFrames = flashFrames = maxFlashAlpha = 0;
        maxShake = 0;
        lastFog = null;
        for (int t = 0; t < n; t++) {
            level.tick();
            // Posts only ServerTickEvent.Post; NeoForge also posts ServerTickEvent.Pre before each
            // server tick.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            level.removeDiscarded();
            // One client tick and one frame follow each server tick, where the game draws frames
            // at its own rate between ticks.
            clientTick();
        }
        print("--- " + n + " ticks ---");
        counts.forEach((category, names) -> print(category + ": " + String.join(", ",
                names.entrySet().stream().map(e -> e.getKey() + " x" + e.getValue()).toList())));
        print(String.format("player health: %.1f", player.getHealth()));
        print(fogFrames == 0 ? "client fog: plain sky" : String.format("client fog: tinted in %d frames, last (%.2f, %.2f, %.2f)",
                fogFrames, lastFog[0], lastFog[1], lastFog[2]));
        print(shakeFrames == 0 ? "client camera: steady" : String.format("client camera: shaken in %d frames, up to %.1f degrees", shakeFrames, maxShake));
        print(flashFrames == 0 ? "client flash: none" : String.format("client flash: drawn in %d frames, alpha up to %d", flashFrames, maxFlashAlpha));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        mc.player.setPos(player.getX(), player.getY(), player.getZ());
        mc.runAllTasks();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(player.getYRot(), player.getXRot()));
        float shake = Math.max(Math.abs(angles.getYaw() - player.getYRot()), Math.abs(angles.getPitch() - player.getXRot()));
        if (shake > 0) {
            shakeFrames++;
            maxShake = Math.max(maxShake, shake);
        }
        ViewportEvent.ComputeFogColor fog = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(SKY[0], SKY[1], SKY[2]));
        float[] colour = {fog.getRed(), fog.getGreen(), fog.getBlue()};
        if (!Arrays.equals(colour, SKY)) {
            fogFrames++;
            lastFog = colour;
        }
        GuiGraphics gui = new GuiGraphics();
        for (ResourceLocation layer : GUI_LAYERS) NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, gui));
        if (!gui.fills.isEmpty()) flashFrames++;
        // Fills drawn over one another let through less and less of what is under them
        double through = 1;
        for (int[] fill : gui.fills) through *= 1 - (fill[4] >>> 24) / 255.0;
        maxFlashAlpha = Math.max(maxFlashAlpha, (int) Math.round(255 * (1 - through)));

        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        for (Entity e : level.allEntities()) {
            EntityRendererProvider provider = RENDERERS.entityRenderers.get(e.getType());
            if (provider == null) continue;
            EntityRenderer renderer = (EntityRenderer) renderers.computeIfAbsent(e.getType(), k -> provider.create(new EntityRendererProvider.Context(LAYERS.layers)));
            PoseStack pose = new PoseStack();
            pose.translate(e.getX() - camera.x, e.getY() - camera.y, e.getZ() - camera.z);
            // Renderers here always get partial tick 1 and full light, where the game passes the
            // frame's partial tick and the light at the entity or block.
            renderer.render(e, e.getYRot(), 1.0F, pose, buffers, 0xF000F0);
        }
        for (BlockEntity be : mc.level.blockEntities()) {
            BlockEntityRendererProvider provider = RENDERERS.blockEntityRenderers.get(be.getType());
            if (provider == null) continue;
            BlockEntityRenderer renderer = (BlockEntityRenderer) renderers.computeIfAbsent(be.getType(), k -> provider.create(new BlockEntityRendererProvider.Context()));
            PoseStack pose = new PoseStack();
            BlockPos p = be.getBlockPos();
            pose.translate(p.getX() - camera.x, p.getY() - camera.y, p.getZ() - camera.z);
            renderer.render(be, 1.0F, pose, buffers, 0xF000F0, OverlayTexture.NO_OVERLAY);
            if (be instanceof GeoAnimatable geo) {
                geo.getAnimatableInstanceCache().getManagerForId(p.asLong()).getAnimationControllers().values().forEach(c -> {
                    String name = ((software.bernie.geckolib.animation.AnimationController<?>) c).getCurrentAnimationName();
                    if (name != null) count("client animations", ((software.bernie.geckolib.animation.AnimationController<?>) c).getName() + ": " + name, 1);
                });
            }
        }
        buffers.vertexCounts().forEach((type, vertices) -> count("client vertices", type, vertices));
    }
}
