// Stand-in for Minecraft 1.21.1's PlacedFeature; its CODEC resolves an id through the data pack's placed and configured feature files.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.core.BlockPos;

public record PlacedFeature(ConfiguredFeature<?, ?> feature) {
    public static final ResourceKey<Registry<PlacedFeature>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/placed_feature"));

    /**
     * Only a string id is read here, while Minecraft's codec also takes an inline placed feature
     * object.
     */
    public static final Codec<Holder<PlacedFeature>> CODEC = Codec.of(json -> {
        ResourceLocation id = ResourceLocation.parse(json.getAsString());
        JsonObject placed = host.Resources.json("data/" + id.getNamespace() + "/worldgen/placed_feature/" + id.getPath() + ".json");
        ResourceLocation cfId = ResourceLocation.parse(placed.get("feature").getAsString());
        JsonObject configured = host.Resources.json("data/" + cfId.getNamespace() + "/worldgen/configured_feature/" + cfId.getPath() + ".json");
        Feature<?> feature = BuiltInRegistries.FEATURE.get(ResourceLocation.parse(configured.get("type").getAsString()));
        if (feature == null) throw new IllegalArgumentException("Unknown feature type in " + cfId);
        return new Holder.Reference<>(ResourceKey.create(REGISTRY, id), new PlacedFeature(configure(feature, configured.get("config"))), Set.of());
    });

    private static <FC extends FeatureConfiguration> ConfiguredFeature<FC, Feature<FC>> configure(Feature<FC> feature, JsonElement config) {
        return new ConfiguredFeature<>(feature, feature.configCodec().decode(config));
    }

    /**
     * Runs the configured feature once at the origin and never reads the placement modifiers,
     * which Minecraft's PlacedFeature applies first.
     */
    public boolean place(WorldGenLevel level, RandomSource random, BlockPos origin) {
        return feature.place(level, random, origin);
    }
}
