/*
 * Mod entry point that wires registries, event listeners, config and client hooks together when
 * the mod loads. Capability providers route item and energy access from the helper bounding blocks
 * to the main drill block entity they point at. The electric drill only accepts energy through the
 * top of an energy port and items through the one block directly behind it. A break handler turns
 * pickaxe mining of a vein block into batched drops taken from the vein's remaining count, and the
 * block survives until that count reaches zero.
 */
package com.telnovo.ftresource;

import com.mojang.logging.LogUtils;
import com.telnovo.ftresource.block.BaseDrillBlock;
import com.telnovo.ftresource.block.BaseDrillEntity;
import com.telnovo.ftresource.block.BoundingEntity;
import com.telnovo.ftresource.block.BurnerDrillEntity;
import com.telnovo.ftresource.block.ElectricDrillEntity;
import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.client.FTechResourceClient;
import com.telnovo.ftresource.config.VeinTypeConfig;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FEntities;
import com.telnovo.ftresource.registry.FItems;
import com.telnovo.ftresource.registry.FMenus;
import com.telnovo.ftresource.registry.FTabs;
import com.telnovo.ftresource.registry.FWorldgen;
import com.telnovo.ftresource.worldgen.GlobalVeinModifier;
import com.telnovo.ftresource.worldgen.OreSuppressor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;

/**
 * Mod 入口类，负责注册和初始化。
 */
@Mod("ftresource")
public final class FTechResource {
    /**
     * Namespace that id() puts in front of each path.
     */
    public static final String MOD_ID = "ftresource";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Deferred registers and registration-phase listeners go on the mod bus, while the block
     * break, chunk load and level unload listeners go on the NeoForge game bus. The client branch
     * checks the physical side, so client-only classes are touched only on a client.
     */
    public FTechResource(IEventBus modEventBus, ModContainer modContainer) {
        FBlocks.register(modEventBus);
        FItems.register(modEventBus);
        FEntities.register(modEventBus);
        FTabs.register(modEventBus);
        FWorldgen.register(modEventBus);
        FMenus.register(modEventBus);

        modEventBus.addListener(FTechResource::registerCapabilities);
        modEventBus.addListener(FTechResource::registerBiomeModifiers);
        NeoForge.EVENT_BUS.addListener(FTechResource::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(OreSuppressor::onChunkLoad);
        NeoForge.EVENT_BUS.addListener(FTechResource::onLevelUnload);

        // Registered as COMMON, so the same values apply on both sides.
        modContainer.registerConfig(ModConfig.Type.COMMON, FConfig.SPEC);

        if (FMLEnvironment.dist.isClient()){
            FTechResourceClient.registerConfigScreen(modContainer);
            FTechResourceClient.registerClientOverlays();
            modEventBus.addListener(FTechResourceClient::registerScreens);
            modEventBus.addListener(FTechResourceClient::registerRenderers);
            modEventBus.addListener(FTechResourceClient.ClientModBusEvents::onRegisterAdditionalModels);
            modEventBus.addListener(FTechResourceClient.ClientModBusEvents::onModifyBakingResult);
            modEventBus.addListener(FTechResourceClient.ClientModBusEvents::onRegisterBlockColors);
            modEventBus.addListener(FTechResourceClient.ClientModBusEvents::onRegisterItemColors);
            modEventBus.addListener(FTechResourceClient.ClientModBusEvents::onRegisterClientExtensions);
        }
    }

    /**
     * Decides which block entities expose item and energy capabilities to neighbours. The electric
     * drill itself returns null for both, so automation has to go through its bounding blocks.
     */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // 烧炉采矿机（所有面暴露物品栏）
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                FEntities.BURNER_DRILL.get(), (BurnerDrillEntity be, Direction side) -> be.getHandler());
        // 电力采矿机实体本体（物品栏不直接暴露，通过绑定机访问）
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, FEntities.ELECTRIC_DRILL.get(),
                (ElectricDrillEntity be, Direction side) -> null);
        // 电力采矿机实体本体（能量也不直接暴露本体）
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, FEntities.ELECTRIC_DRILL.get(),
                (ElectricDrillEntity be, Direction side) -> null);
        // 绑定实体：仅能量端口的顶面暴露主电力采矿机的能量存储
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, FEntities.BOUNDING.get(),
                (BoundingEntity be, Direction side) -> {
                    // Energy is offered only through the top face of a bounding block marked as an
                    // energy port, and only when its cached main entity is an electric drill;
                    // every other face and case gives null.
                    if (side == Direction.UP && be.isEnergyPort()) {
                        if (be.getLevel() == null) return null;
                        BlockEntity main = be.getCachedMainEntity(be.getLevel());
                        if (main instanceof ElectricDrillEntity drill) return drill.getEnergyStorage();
                        return null;
                    }
                    return null;
                });
        // 绑定实体：仅当本方块正好位于主方块后方且从后方输入时，暴露主电力采矿机的内置物品栏；
        // 其他采矿机直接暴露其物品栏
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, FEntities.BOUNDING.get(),
                (BoundingEntity be, Direction side) -> {
                    // A bounding block with no level or no main position exposes no inventory.
                    if (be.getLevel() == null) return null;
                    BlockPos mainPos = be.getMainPos();
                    if (mainPos == null) return null;
                    BlockEntity main = be.getCachedMainEntity(be.getLevel());
                    if (main instanceof ElectricDrillEntity electricDrill) {
                        Direction facing = main.getBlockState().getValue(BaseDrillBlock.FACING);
                        Direction back = facing.getOpposite();
                        // rel is this block's offset from the main block, and expected is one step
                        // toward the drill's back at the same height. For example, a drill facing
                        // NORTH has its back to the SOUTH, so only the block at mainPos plus (0,
                        // 0, 1), queried from its SOUTH face, gets the electric drill's inventory.
                        BlockPos rel = be.getBlockPos().subtract(mainPos);
                        BlockPos expected = new BlockPos(back.getStepX(), 0, back.getStepZ());
                        if (rel.equals(expected) && side == back) {
                            return electricDrill.getInventory();
                        }
                        return null;
                    }
                    // Non-electric drills expose their handler through any face of a bounding
                    // block whose cached main entity is that drill.
                    if (main instanceof BaseDrillEntity drill) return drill.getHandler();
                    return null;
                });
    }

    /**
     * Registers the global vein biome modifier codec under ftresource:global_vein in the biome
     * modifier serializer registry.
     */
    private static void registerBiomeModifiers(RegisterEvent event) {
        event.register(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, id("global_vein"),
                () -> GlobalVeinModifier.CODEC);
    }

    /**
     * Handles a survival player breaking a vein block with a pickaxe: it cancels the break, takes
     * a batch from the vein, pops items and wears the pickaxe. Client-side events, creative
     * players, other tools, and missing or depleted veins all return early and let the normal
     * break go ahead.
     */
    private static void onBlockBreak(BlockEvent.BreakEvent event) {
        Level level = event.getLevel() instanceof Level l ? l : null;
        if (level == null || level.isClientSide) return;
        BlockState state = event.getState();
        if (!(state.getBlock() instanceof VeinBlock)) return;

        Player player = event.getPlayer();
        if (player.isCreative()) return;
        if (!player.getMainHandItem().is(ItemTags.PICKAXES)) return;

        BlockPos pos = event.getPos();
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof VeinBlockEntity veinBe)) return;

        Vein vein = veinBe.getVein();
        if (vein == null || vein.isDepleted()) return;

        if (vein.remainingBlocks() > 0) {
            event.setCanceled(true);

            // 物品掉落
            int dropCount = Math.min(FConfig.DROP_QUANTITY.getAsInt(), vein.remainingBlocks());
            // The drop is capped by what remains. With DropQuantity 4 and 3 blocks left, dropCount
            // is 3, mineBatch empties the vein, and the block is destroyed further down.
            vein.mineBatch(dropCount);
            veinBe.setVein(vein);        // 写回方块实体并同步
            veinBe.setChanged();
            veinBe.sync();
            // An ID that does not resolve gives the registry's default air item, which is replaced
            // by stone so an unknown output still drops something.
            String itemId = VeinTypeConfig.getOutputItemId(vein.typeId());
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(itemId));
            if (item == null || item == BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air"))) {
                item = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("stone"));
            }
            // Items pop at the position above the vein because the vein block itself stays in
            // place while blocks remain; the pickaxe then loses 1 durability per swing, whatever
            // dropCount is.
            Block.popResource(level, pos.above(), new ItemStack(item, dropCount));

            // 镐子耐久度损耗
            player.getMainHandItem().hurtAndBreak(1, (ServerLevel) level,
                    (ServerPlayer) player, o -> {});

            // 只有矿脉完全耗尽时才真正移除方块
            if (vein.isDepleted()) {
                // Passing false removes the block without its own loot, since its output was
                // already handed out in batches.
                level.destroyBlock(pos, false);
            }
        }
    }

    /**
     * For example, id("global_vein") yields ftresource:global_vein.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public static VeinBlockEntity createVeinBlockEntity(BlockPos pos, BlockState state) {
        return new VeinBlockEntity(pos, state);
    }

    /**
     * When a server level unloads, OreSuppressor's state for that dimension is cleared, keyed by
     * the level's dimension.
     */
    private static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            OreSuppressor.clearProcessed(serverLevel.dimension());
        }
    }
}
