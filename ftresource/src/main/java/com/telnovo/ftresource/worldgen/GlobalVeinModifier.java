/*
 * A biome modifier that, during the ADD phase, appends one placed feature to the
 * top-layer-modification step of the biome it is applied to. It does nothing in other phases. The
 * feature is read from data through the codec's "feature" field, and codec() hands back that same
 * codec so the modifier can be decoded and encoded.
 */
package com.telnovo.ftresource.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeGenerationSettingsBuilder;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

/**
 * 全局矿脉生成修饰器
 */
public record GlobalVeinModifier(Holder<PlacedFeature> feature) implements BiomeModifier {

    /**
     * The single "feature" key maps to the record's feature holder through PlacedFeature's holder
     * codec.
     */
    public static final MapCodec<GlobalVeinModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    PlacedFeature.CODEC.fieldOf("feature").forGetter(GlobalVeinModifier::feature)
            ).apply(instance, GlobalVeinModifier::new)
    );

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Acting only in ADD means the feature is appended once per biome rather than once per
        // phase.
        if (phase == Phase.ADD) {
            BiomeGenerationSettingsBuilder generation = builder.getGenerationSettings();
            generation.addFeature(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, this.feature);
        }
    }

    @Override
    public MapCodec<? extends BiomeModifier> codec() {
        return CODEC;
    }
}
