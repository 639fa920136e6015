/*
 * Declares the mod's blocks and their block-type codecs as deferred entries under the ftresource
 * namespace. Each constant is a handle that resolves only after register has attached both
 * registers to the mod event bus and the registry event has run. The codec entries and the block
 * entries for the vein, the two drills and the bounding block reuse the same paths. That is
 * allowed because they live in separate registries. FEntities, FItems and FTabs read these handles
 * inside their own suppliers.
 */
package com.telnovo.ftresource.registry;

import com.mojang.serialization.MapCodec;
import com.telnovo.ftresource.block.BoundingBlock;
import com.telnovo.ftresource.block.BurnerDrillBlock;
import com.telnovo.ftresource.block.ElectricDrillBlock;
import com.telnovo.ftresource.block.VeinBlock;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 方块与方块类型的延迟注册入口。
 */
public final class FBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
        DeferredRegister.createBlocks("ftresource");

    /**
     * Holds the MapCodec that each block class exposes as CODEC. Each codec is registered in the
     * vanilla block type registry under the same path as its block.
     */
    public static final DeferredRegister<MapCodec<? extends Block>> BLOCK_TYPES =
        DeferredRegister.create(BuiltInRegistries.BLOCK_TYPE, "ftresource");

    // ===== 方块类型（直接返回 MapCodec）=====

    public static final Supplier<MapCodec<VeinBlock>> VEIN_TYPE =
        BLOCK_TYPES.register("vein", () -> VeinBlock.CODEC);

    public static final Supplier<MapCodec<BurnerDrillBlock>> BURNER_TYPE =
        BLOCK_TYPES.register("burner_miningdrill", () -> BurnerDrillBlock.CODEC);

    public static final Supplier<MapCodec<ElectricDrillBlock>> ELECTRIC_TYPE =
        BLOCK_TYPES.register("electric_miningdrill", () -> ElectricDrillBlock.CODEC);

    public static final Supplier<MapCodec<BoundingBlock>> BOUNDING_TYPE =
        BLOCK_TYPES.register("bounding", () -> BoundingBlock.CODEC);

    // ===== 方块实例 =====

    public static final DeferredBlock<VeinBlock> VEIN = BLOCKS.register("vein",
        () -> new VeinBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).requiresCorrectToolForDrops()));

    /**
     * Both drills get identical properties: metal colour and sound, strength 6.0, drops only with
     * the correct tool, and noOcclusion so neighbouring faces are not culled against them.
     */
    public static final DeferredBlock<BurnerDrillBlock> BURNER_DRILL = BLOCKS.register("burner_miningdrill",
        () -> new BurnerDrillBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL).strength(6.0F).noOcclusion()
            .requiresCorrectToolForDrops().sound(SoundType.METAL)));

    public static final DeferredBlock<ElectricDrillBlock> ELECTRIC_DRILL = BLOCKS.register("electric_miningdrill",
        () -> new ElectricDrillBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL).strength(6.0F).noOcclusion()
            .requiresCorrectToolForDrops().sound(SoundType.METAL)));

    /**
     * Construction is handed to BoundingBlock's own factory method rather than to a properties
     * lambda written here.
     */
    public static final DeferredBlock<BoundingBlock> BOUNDING = BLOCKS.register("bounding",
        BoundingBlock::createForMultiblock);

    private FBlocks() {}

    /**
     * Call this once with the mod event bus during setup. Until the registry event fires, none of
     * the handles above can be resolved.
     */
    public static void register(final IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        BLOCK_TYPES.register(modEventBus);
    }
}
