// Stand-in host part: what the game does around a mod, in one process (STANDIN.md): loading, registration, resources,
// the two levels and the client, ticking, frames and the player's actions.
package host;

import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import mezz.jei.library.RecipeRegistration;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import snownee.jade.impl.WailaRegistrar;

public final class Game {
    /** The registries in the order the game fills them. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRATION_ORDER = List.of(Registries.BLOCK_TYPE, Registries.BLOCK,
            Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB, Registries.FEATURE,
            NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS);

    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final List<BiomeModifier> biomeModifiers = new ArrayList<>();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers = new HashMap<>();
    public final Set<ModelResourceLocation> additionalModels = new HashSet<>();
    public final FlatWorld overworldGenerator;
    public final ServerLevel overworld;
    public final ServerLevel nether;
    public final ServerPlayer player;
    public final ClientLevel clientLevel;
    public final Minecraft minecraft;
    public final WailaRegistrar jade = new WailaRegistrar();
    public final RecipeRegistration jei = new RecipeRegistration();
    public int mouseX = -1;
    public int mouseY = -1;

    /** One frame: what the GUI drew and the vertices the world buffers received. */
    public record Frame(GuiGraphics gui, MultiBufferSource.BufferSource buffers) {}

    private Game(Path gameDir, Class<?> modClass, long seed) throws ReflectiveOperationException {
        FMLPaths.setGameDir(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        // vanilla content and the NeoForge registries exist before the mod loads
        Object[] bootstrap = {Blocks.AIR, Items.AIR, ChestBlockEntity.TYPE, NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS};
        container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (ResourceKey<? extends Registry<?>> key : REGISTRATION_ORDER) {
            modBus.post(new RegisterEvent(key, BuiltInRegistries.REGISTRY.get(key.location())));
        }
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        capabilities.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ChestBlockEntity.TYPE, (chest, side) -> chest.getItems());
        modBus.post(capabilities);

        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        modBus.post(new ModelEvent.RegisterAdditional(additionalModels));
        Models models = new Models(additionalModels);
        modBus.post(new ModelEvent.ModifyBakingResult(models.models));
        BlockColors blockColors = new BlockColors();
        // Grass gets one fixed tint at every position and in every level. Minecraft derives it
        // from the biome at the position.
        blockColors.register((state, level, pos, tint) -> 0xFF91BD59, Blocks.GRASS_BLOCK);
        modBus.post(new RegisterColorHandlersEvent.Block(blockColors));
        ItemColors itemColors = new ItemColors();
        modBus.post(new RegisterColorHandlersEvent.Item(itemColors));
        modBus.post(new RegisterClientExtensionsEvent());

        for (var file : Resources.list("data").keySet()) {
            if (!file.matches("data/[^/]+/neoforge/biome_modifier/.+\\.json")) continue;
            JsonObject json = Resources.json(file);
            var codec = NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown biome modifier type in " + file);
            biomeModifiers.add(codec.decode(json));
        }

        overworldGenerator = new FlatWorld(false, biomeModifiers);
        overworld = new ServerLevel(Level.OVERWORLD, seed, overworldGenerator);
        nether = new ServerLevel(Level.NETHER, seed, new FlatWorld(true, biomeModifiers));
        player = new ServerPlayer(overworld);
        player.setPos(0.5, 64, 0.5);
        ModelManager modelManager = new ModelManager(models.models, models.missingModel);
        minecraft = new Minecraft(modelManager, blockColors, itemColors,
                new BlockEntityRenderDispatcher(renderers, new net.minecraft.client.renderer.block.BlockRenderDispatcher(modelManager.getBlockModelShaper())),
                Map.of(InventoryMenu.BLOCK_ATLAS, models::sprite), 427, 240);
        clientLevel = new ClientLevel(overworld);
        minecraft.level = clientLevel;
        minecraft.player = new LocalPlayer(clientLevel, player);
    }

    /** Loads the mod's entry class (its @Mod id and (IEventBus, ModContainer) constructor) in a game dir. */
    public static Game start(Path gameDir, Class<?> modClass, long seed) {
        try {
            return new Game(gameDir, modClass, seed);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + modClass, e);
        }
    }

    /** Generates the chunks within radius of a chunk, in a level. */
    public void generate(ServerLevel level, int chunkX, int chunkZ, int radius) {
        for (int x = chunkX - radius; x <= chunkX + radius; x++)
            for (int z = chunkZ - radius; z <= chunkZ + radius; z++) level.generateChunk(x, z);
    }

    /** One game tick: time, block entity tickers on the server levels and on the client's view, menu data sync. */
    public void tick() {
        for (ServerLevel level : List.of(overworld, nether)) {
            level.advanceTime();
            tickBlockEntities(level, level);
        }
        // Client-side tickers run on the overworld's own block entity objects and are passed the
        // client level. Minecraft keeps separate block entity instances on the client.
        tickBlockEntities(overworld, clientLevel);
        if (player.containerMenu != null && minecraft.player.containerMenu != null) {
            // Container data is copied straight into the client's menu object on each tick, where
            // Minecraft sends it over the network.
            player.containerMenu.broadcastChanges(minecraft.player.containerMenu);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tickBlockEntities(ServerLevel source, Level tickLevel) {
        for (LevelChunk chunk : new ArrayList<>(source.getChunks())) {
            for (BlockEntity be : new ArrayList<>(chunk.getBlockEntities().values())) {
                BlockState state = be.getBlockState();
                if (be.isRemoved() || !(state.getBlock() instanceof EntityBlock block)) continue;
                BlockEntityTicker ticker = block.getTicker(tickLevel, state, be.getType());
                if (ticker != null) ticker.tick(tickLevel, be.getBlockPos(), state, be);
            }
        }
    }

    /** Renders a frame: the world stages (and block entity renderers), the HUD, then the open screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Frame frame(float partialTick) {
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        buffers.clear();
        Camera camera = new Camera(new Vec3(player.getX(), player.getY() + 1.62, player.getZ()));
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            var poseStack = new com.mojang.blaze3d.vertex.PoseStack();
            if (stage == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
                // Every block entity in every loaded overworld chunk is rendered. There is no
                // distance check, and the pose stack is not translated to the block entity's
                // position; Minecraft does both before it calls the renderer.
                for (LevelChunk chunk : overworld.getChunks()) {
                    for (BlockEntity be : chunk.getBlockEntities().values()) {
                        BlockEntityRenderer renderer = minecraft.getBlockEntityRenderDispatcher().getRenderer(be);
                        // Light is always full block and sky light here, where Minecraft reads the
                        // light at the block entity's position.
                        if (renderer != null) renderer.render(be, partialTick, poseStack, buffers, LightTexture.pack(15, 15), OverlayTexture.NO_OVERLAY);
                    }
                }
                buffers.endBatch();
            }
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, camera));
        }
        buffers.endBatch();
        GuiGraphics gui = new GuiGraphics(buffers, minecraft.guiWidth(), minecraft.guiHeight());
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        if (minecraft.screen != null) minecraft.screen.render(gui, mouseX, mouseY, partialTick);
        return new Frame(gui, buffers);
    }

    /** The client looks at a block face (or, with null, at nothing). */
    public void lookAt(BlockPos pos, Direction face) {
        minecraft.hitResult = pos == null ? BlockHitResult.miss(player.position(), Direction.UP, BlockPos.ZERO)
                : new BlockHitResult(pos.getCenter(), face, pos, false);
    }

    /** The player right clicks a block face with what is in the main hand. */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        return player.gameMode.useItemOn(player.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), face, pos, false));
    }

    /** The player breaks a block. */
    public boolean breakBlock(BlockPos pos) { return player.gameMode.destroyBlock(pos); }

    /** A level unloads (LevelEvent.Unload on the game bus). */
    public void unload(ServerLevel level) { NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level)); }
}
