// Stand-in host part: the block atlas (a UV box per texture) and baked cube models, from the blockstate and model files on the classpath.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Models {
    private static final Logger LOGGER = LoggerFactory.getLogger(Models.class);
    private static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("missingno");
    private static final int GRID = 64;
    private static final float[][] CORNERS = {
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1}, {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}};

    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();
    public final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    public final BakedModel missingModel;

    /** A cube model's quads per face, and its particle sprite. */
    public record Cube(Map<Direction, List<BakedQuad>> faces, TextureAtlasSprite particle) implements BakedModel {
        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) {
            return side == null ? List.of() : faces.getOrDefault(side, List.of());
        }

        @Override
        public TextureAtlasSprite getParticleIcon() { return particle; }
    }

    public Models(Set<ModelResourceLocation> additional) {
        addSprite(MISSING);
        for (String path : Resources.list("assets").keySet()) {
            String[] parts = path.split("/", 4);
            if (parts.length == 4 && parts[2].equals("textures") && parts[3].startsWith("block/") && path.endsWith(".png")) {
                addSprite(ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 4)));
            }
        }
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (id.getNamespace().equals("minecraft")) addSprite(ResourceLocation.withDefaultNamespace("block/" + id.getPath()));
        }
        missingModel = cube(sprite(MISSING));
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) bakeBlock(id, BuiltInRegistries.BLOCK.get(id));
        for (ModelResourceLocation extra : additional) {
            BakedModel model = bakeModel(extra.id());
            if (model != null) models.put(extra, model);
        }
    }

    private void addSprite(ResourceLocation id) {
        int i = sprites.size();
        // Each sprite gets the next cell of a 64-wide grid, each cell 1/64 of the atlas on a side.
        // For example, sprite 65 gets u 1/64 to 2/64 and v 1/64 to 2/64. Minecraft instead
        // stitches textures by their real sizes.
        float size = 1f / GRID, u = (i % GRID) * size, v = (i / GRID) * size;
        sprites.put(id, new TextureAtlasSprite(id, u, u + size, v, v + size));
    }

    public TextureAtlasSprite sprite(ResourceLocation id) {
        TextureAtlasSprite sprite = sprites.get(id);
        if (sprite == null) LOGGER.warn("Missing texture {}", id);
        return sprite != null ? sprite : sprites.get(MISSING);
    }

    private void bakeBlock(ResourceLocation id, Block block) {
        // Every vanilla block becomes a full cube textured block/<name>, where Minecraft reads its
        // blockstate and model files.
        if (id.getNamespace().equals("minecraft")) {
            BakedModel model = cube(sprite(ResourceLocation.withDefaultNamespace("block/" + id.getPath())));
            for (BlockState s : block.getStateDefinition().getPossibleStates()) models.put(BlockModelShaper.stateToModelLocation(s), model);
            return;
        }
        String file = "assets/" + id.getNamespace() + "/blockstates/" + id.getPath() + ".json";
        if (!Resources.exists(file)) {
            LOGGER.warn("Missing blockstate file {}", file);
            return;
        }
        JsonObject variants = Resources.json(file).getAsJsonObject("variants");
        for (BlockState s : block.getStateDefinition().getPossibleStates()) {
            ModelResourceLocation location = BlockModelShaper.stateToModelLocation(s);
            // The first variant whose properties all appear in the state's variant string wins.
            // Rotation and every other option of the entry are ignored.
            for (Map.Entry<String, JsonElement> v : variants.entrySet()) {
                if (!matches(location.variant(), v.getKey())) continue;
                BakedModel model = bakeModel(ResourceLocation.parse(v.getValue().getAsJsonObject().get("model").getAsString()));
                if (model != null) models.put(location, model);
                break;
            }
        }
    }

    private static boolean matches(String variant, String key) {
        if (key.isEmpty()) return true;
        List<String> values = List.of(variant.split(","));
        for (String part : key.split(",")) if (!values.contains(part)) return false;
        return true;
    }

    private BakedModel bakeModel(ResourceLocation id) {
        String file = "assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
        if (!Resources.exists(file)) {
            LOGGER.warn("Missing model {}", file);
            return null;
        }
        JsonObject json = Resources.json(file);
        JsonObject textures = json.has("textures") ? json.getAsJsonObject("textures") : new JsonObject();
        String parent = json.has("parent") ? json.get("parent").getAsString() : "";
        // Only a direct cube_all parent yields quads. Other models get no quads, just a particle
        // sprite, where Minecraft resolves the whole parent chain.
        if (parent.equals("minecraft:block/cube_all")) return cube(sprite(ResourceLocation.parse(textures.get("all").getAsString())));
        String particle = textures.has("particle") ? textures.get("particle").getAsString() : MISSING.toString();
        return new Cube(Map.of(), sprite(ResourceLocation.parse(particle)));
    }

    private static BakedModel cube(TextureAtlasSprite sprite) {
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        float[] us = {sprite.getU0(), sprite.getU0(), sprite.getU1(), sprite.getU1()};
        float[] vs = {sprite.getV0(), sprite.getV1(), sprite.getV1(), sprite.getV0()};
        for (Direction d : Direction.values()) {
            int[] data = new int[32];
            for (int i = 0; i < 4; i++) {
                for (int c = 0; c < 3; c++) data[i * 8 + c] = Float.floatToRawIntBits(CORNERS[d.ordinal()][i * 3 + c]);
                data[i * 8 + 3] = -1;
                data[i * 8 + 4] = Float.floatToRawIntBits(us[i]);
                data[i * 8 + 5] = Float.floatToRawIntBits(vs[i]);
            }
            faces.put(d, List.of(new BakedQuad(data, -1, d, sprite, true)));
        }
        return new Cube(faces, sprite);
    }
}
