// Stand-in for Minecraft 1.21.1's ModelManager: the baked models by location, and the missing model.
package net.minecraft.client.resources.model;

import java.util.Map;
import net.minecraft.client.renderer.block.BlockModelShaper;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models;
    private final BakedModel missingModel;
    private final BlockModelShaper blockModelShaper = new BlockModelShaper(this);

    public ModelManager(Map<ModelResourceLocation, BakedModel> models, BakedModel missingModel) {
        this.models = models;
        this.missingModel = missingModel;
    }

    public BakedModel getModel(ModelResourceLocation location) { return models.getOrDefault(location, missingModel); }

    public BakedModel getMissingModel() { return missingModel; }

    public BlockModelShaper getBlockModelShaper() { return blockModelShaper; }
}
