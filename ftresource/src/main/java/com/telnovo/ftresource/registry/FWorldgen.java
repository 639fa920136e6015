/*
 * Registers the vein patch feature type under ftresource:vein_patch. It takes
 * NoneFeatureConfiguration, so any use of it carries no settings. register must be called with the
 * mod bus before the supplier resolves.
 */
package com.telnovo.ftresource.registry;

import com.telnovo.ftresource.worldgen.VeinPatchFeature;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 世界生成相关注册：矿脉斑块 Feature。
 */
public final class FWorldgen {

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "ftresource");

    public static final Supplier<Feature<NoneFeatureConfiguration>> VEIN_PATCH =
            FEATURES.register("vein_patch", VeinPatchFeature::new);

    private FWorldgen() {}

    public static void register(final IEventBus modEventBus) {
        FEATURES.register(modEventBus);
    }
}
