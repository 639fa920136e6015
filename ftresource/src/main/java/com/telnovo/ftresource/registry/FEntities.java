/*
 * Registers one block entity type for each of the four mod blocks. Each type is bound to exactly
 * one block from FBlocks and built from the entity class's constructor reference. The suppliers
 * call FBlocks getters, which works because they run during the block entity type registry event,
 * after the block registry has been filled.
 */
package com.telnovo.ftresource.registry;

import com.telnovo.ftresource.block.BoundingEntity;
import com.telnovo.ftresource.block.BurnerDrillEntity;
import com.telnovo.ftresource.block.ElectricDrillEntity;
import com.telnovo.ftresource.block.VeinBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * BlockEntity 的延迟注册入口。
 */
public final class FEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "ftresource");

    /**
     * build(null) passes no data-fixer type, the usual choice for mod block entities. The same
     * holds for the three types below.
     */
    public static final Supplier<BlockEntityType<VeinBlockEntity>> VEIN =
        BLOCK_ENTITY_TYPES.register("vein",
            () -> BlockEntityType.Builder.of(VeinBlockEntity::new, FBlocks.VEIN.get()).build(null));

    public static final Supplier<BlockEntityType<BurnerDrillEntity>> BURNER_DRILL =
        BLOCK_ENTITY_TYPES.register("burner_miningdrill",
            () -> BlockEntityType.Builder.of(BurnerDrillEntity::new, FBlocks.BURNER_DRILL.get()).build(null));

    public static final Supplier<BlockEntityType<ElectricDrillEntity>> ELECTRIC_DRILL =
        BLOCK_ENTITY_TYPES.register("electric_miningdrill",
            () -> BlockEntityType.Builder.of(ElectricDrillEntity::new, FBlocks.ELECTRIC_DRILL.get()).build(null));

    public static final Supplier<BlockEntityType<BoundingEntity>> BOUNDING =
        BLOCK_ENTITY_TYPES.register("bounding",
            () -> BlockEntityType.Builder.of(BoundingEntity::new, FBlocks.BOUNDING.get()).build(null));

    private FEntities() {}

    /**
     * FBlocks.register must also have been called on the same bus; otherwise the block lookups
     * inside these suppliers have nothing to resolve.
     */
    public static void register(final IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
