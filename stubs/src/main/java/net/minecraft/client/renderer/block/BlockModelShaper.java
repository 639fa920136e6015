// Stand-in for Minecraft 1.21.1's BlockModelShaper: a block state's model is at <block id>#<prop=value,...>.
package net.minecraft.client.renderer.block;

import java.util.Comparator;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BlockModelShaper {
    private final ModelManager modelManager;

    public BlockModelShaper(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        String variant = state.getValues().entrySet().stream()
                .sorted(Comparator.comparing(e -> e.getKey().getName()))
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
                .collect(Collectors.joining(","));
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), variant);
    }

    /**
     * Builds the location on every call, while the game looks each state up in a cache built at
     * reload; both fall back to the missing model.
     */
    public BakedModel getBlockModel(BlockState state) { return modelManager.getModel(stateToModelLocation(state)); }

    public TextureAtlasSprite getParticleIcon(BlockState state) { return getBlockModel(state).getParticleIcon(ModelData.EMPTY); }

    public ModelManager getModelManager() { return modelManager; }
}
