// Stand-in for Minecraft 1.21.1's Minecraft (the client): its level, player, what the player looks at, the open screen and the renderers.
package net.minecraft.client;

import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.HitResult;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public HitResult hitResult;
    @Nullable public Screen screen;
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final ModelManager modelManager;
    private final BlockRenderDispatcher blockRenderer;
    private final BlockColors blockColors;
    private final ItemColors itemColors;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final Map<ResourceLocation, Function<ResourceLocation, TextureAtlasSprite>> atlases;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final int guiWidth;
    private final int guiHeight;

    public Minecraft(ModelManager modelManager, BlockColors blockColors, ItemColors itemColors,
            BlockEntityRenderDispatcher blockEntityRenderDispatcher, Map<ResourceLocation, Function<ResourceLocation, TextureAtlasSprite>> atlases,
            int guiWidth, int guiHeight) {
        this.modelManager = modelManager;
        this.blockRenderer = new BlockRenderDispatcher(modelManager.getBlockModelShaper());
        this.blockColors = blockColors;
        this.itemColors = itemColors;
        this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
        this.atlases = atlases;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        // getInstance returns whichever client was constructed last, or null before the first.
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public ModelManager getModelManager() { return modelManager; }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public BlockColors getBlockColors() { return blockColors; }

    public ItemColors getItemColors() { return itemColors; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) { return atlases.get(atlas); }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public void setScreen(@Nullable Screen screen) {
        // The previous screen is replaced without its removed() being called, unlike Minecraft's
        // setScreen.
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }
}
