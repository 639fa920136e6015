/*
 * Sets up the client side of the mod: the config screen, the placement overlay, the drill menu
 * screens, the electric drill renderer, and, through ClientModBusEvents, the drill bit model, the
 * vein model wrapper, tints and particle hooks. Each static method takes the event or container it
 * registers into and keeps no state beyond constant model locations. The vein block borrows its
 * looks from its base block type: its baked model is wrapped, its tint layers other than 1 copy
 * the base block's colour, and its break and hit particles use the base block's texture. Bounding
 * blocks instead show particles from the main block they belong to.
 */
package com.telnovo.ftresource.client;

import com.telnovo.ftresource.block.BoundingBlock;
import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.client.model.VeinBakedModel;
import com.telnovo.ftresource.client.model.VeinBaseType;
import com.telnovo.ftresource.client.screen.BurnerDrillScreen;
import com.telnovo.ftresource.client.screen.ElectricDrillScreen;
import com.telnovo.ftresource.config.VeinTypeConfig;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FEntities;
import com.telnovo.ftresource.registry.FMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * 客户端侧初始化。仅在客户端加载。
 * 注册事件、HUD覆盖等客户端功能。
 */
public final class FTechResourceClient {

    private FTechResourceClient() {}

    /** 在模组构造阶段注册配置界面扩展点。 */
    public static void registerConfigScreen(ModContainer container) {
        // The factory builds NeoForge's generic ConfigurationScreen for this mod and passes in the
        // screen it was opened from.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (modContainer, screen) -> new ConfigurationScreen(modContainer, screen));
    }

    /** 注册钻头放置预览覆盖层。 */
    public static void registerClientOverlays() {
        DrillPlacementOverlay.register();
    }

    /** 在 MOD 总线的 RegisterMenuScreensEvent 中调用。 */
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Binds each drill menu type to the constructor of the screen that displays that menu on
        // the client.
        event.register(FMenus.BURNER_DRILL.get(), BurnerDrillScreen::new);
        event.register(FMenus.ELECTRIC_DRILL.get(), ElectricDrillScreen::new);
    }

    /** 在 MOD 总线的 RegisterRenderers 中调用。 */
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer is built through its context constructor, which is where it fetches the
        // drill bit model.
        event.registerBlockEntityRenderer(FEntities.ELECTRIC_DRILL.get(), ElectricDrillRenderer::new);
    }

    // ---- MOD 总线事件处理器 ----

    public static final class ClientModBusEvents {
        private ClientModBusEvents() {}

        /**
         * This is the same location ElectricDrillRenderer looks up, so the two copies must stay
         * equal.
         */
        private static final ModelResourceLocation DRILL_BIT_LOCATION =
                ModelResourceLocation.standalone(
                        ResourceLocation.fromNamespaceAndPath(
                                "ftresource", "block/drill_bit"));

        /**
         * Registering the location has the standalone drill bit model baked along with the others,
         * so the renderer can fetch it by this location.
         */
        public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
            // 注册钻头模型供 ElectricDrillRenderer 使用
            event.register(DRILL_BIT_LOCATION);
        }

        public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
            for (ModelResourceLocation mrl : event.getModels().keySet()) {
                // This matches every variant of the ftresource:vein model, whatever its variant
                // string, and replaces each one with a VeinBakedModel around the baked original.
                // The instanceof check stops an already wrapped model from being wrapped a second
                // time.
                if (mrl.id().getNamespace().equals("ftresource") && mrl.id().getPath().equals("vein")) {
                    BakedModel original = event.getModels().get(mrl);
                    if (original != null && !(original instanceof VeinBakedModel)) {
                        event.getModels().put(mrl, new VeinBakedModel(original));
                    }
                }
            }
        }

        public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
            // Tint layer 1 shows the ore colour from the vein's block entity. Every other layer,
            // and layer 1 when no VeinBlockEntity is present, falls through to the base block's
            // own tint.
            event.register((state, level, pos, tintIndex) -> {
                // tintIndex=1：使用VeinBlockEntity的矿石类型着色
                if (tintIndex == 1 && level != null && pos != null) {
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be instanceof VeinBlockEntity vein) {
                        return VeinTypeConfig.getColor(vein.oreType());
                    }
                }
                // 其余情况：使用底板方块自身的着色
                if (level != null && pos != null && state.hasProperty(VeinBlock.BASE_TYPE)) {
                    // Delegates to the registered colour of the base type's default state at this
                    // same position, so a base block whose colour depends on position keeps that
                    // colour.
                    VeinBaseType baseType =
                            state.getValue(VeinBlock.BASE_TYPE);
                    if (baseType != null) {
                        BlockState baseState = baseType.getDefaultState();
                        return Minecraft.getInstance().getBlockColors()
                                .getColor(baseState, level, pos, tintIndex);
                    }
                }
                // Opaque white multiplies the texture by one, which leaves it unchanged. This is
                // used when the level or position is null or when the state lacks BASE_TYPE.
                return 0xFFFFFFFF;
            }, FBlocks.VEIN.get());
        }

        public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
            // 物品形态使用固定着色
            event.register((stack, tintIndex) -> {
                if (tintIndex == 1)
                    return 0xFFD8A978;
                // 其余层：灰色着色
                return 0xFF888888;
            }, FBlocks.VEIN.get());
        }

        /**
         * 注册客户端方块挖掘扩展：绑定方块的挖掘粒子与主方块一致，脉络方块的挖掘粒子使用底板方块。
         */
        public static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
            // 绑定方块继承主方块的挖掘效果
            event.registerBlock(new IClientBlockExtensions() {
                @Override
                public boolean addDestroyEffects(BlockState state,
                        Level level, BlockPos pos,
                        ParticleEngine manager) {
                    // Particles use the main block's state but are spawned at this bounding
                    // block's position. Returning false when no main block is found, or when it is
                    // air, keeps the default effects; returning true replaces them.
                    BlockPos mainPos = BoundingBlock.getMainBlockPos(level, pos);
                    if (mainPos == null) return false;
                    BlockState mainState = level.getBlockState(mainPos);
                    if (mainState.isAir()) return false;
                    manager.destroy(pos, mainState);
                    return true;
                }

                @Override
                public boolean addHitEffects(BlockState state,
                        Level level, HitResult target,
                        ParticleEngine manager) {
                    if (!(target instanceof BlockHitResult blockTarget)) return false;
                    BlockPos pos = blockTarget.getBlockPos();
                    BlockPos mainPos = BoundingBlock.getMainBlockPos(level, pos);
                    if (mainPos == null) return false;
                    BlockState mainState = level.getBlockState(mainPos);
                    if (mainState.isAir()) return false;
                    Direction side = blockTarget.getDirection();
                    RandomSource random = level.random;
                    int x = pos.getX(), y = pos.getY(), z = pos.getZ();
                    // The main block's shape is evaluated at the struck position, not at the main
                    // block's own position.
                    AABB aabb = mainState.getShape(level, pos).bounds();
                    // Picks a random point inside the shape, inset by 0.1 on every side. For a
                    // full cube at x = 10, px lands between 10.1 and 10.9.
                    double px = x + random.nextDouble() * (aabb.maxX - aabb.minX - 0.2) + 0.1 + aabb.minX;
                    double py = y + random.nextDouble() * (aabb.maxY - aabb.minY - 0.2) + 0.1 + aabb.minY;
                    double pz = z + random.nextDouble() * (aabb.maxZ - aabb.minZ - 0.2) + 0.1 + aabb.minZ;
                    // Then the coordinate across the struck face is moved 0.1 outside the shape.
                    // For example, hitting UP on a full cube at y = 64 sets py to 65.1, so the
                    // particle appears just off that face.
                    switch (side) {
                        case DOWN -> py = y + aabb.minY - 0.1;
                        case UP -> py = y + aabb.maxY + 0.1;
                        case NORTH -> pz = z + aabb.minZ - 0.1;
                        case SOUTH -> pz = z + aabb.maxZ + 0.1;
                        case WEST -> px = x + aabb.minX - 0.1;
                        case EAST -> px = x + aabb.maxX + 0.1;
                    }
                    // The particle starts with zero velocity. The cast relies on these client
                    // hooks being given the client level.
                    manager.add(new TerrainParticle(
                            (ClientLevel)level,
                                px, py, pz, 0, 0, 0, mainState, pos));
                    return true;
                }
            }, FBlocks.BOUNDING.get());

            // 脉络方块客户端扩展：挖掘粒子使用底板纹理
            event.registerBlock(new IClientBlockExtensions() {
                @Override
                public boolean addDestroyEffects(BlockState state,
                        Level level, BlockPos pos,
                        ParticleEngine manager) {
                    // Break particles take the base type's default state. A state without
                    // BASE_TYPE, or with a null base type, returns false so the default effects
                    // are used.
                    if (!state.hasProperty(VeinBlock.BASE_TYPE)) return false;
                    VeinBaseType baseType =
                            state.getValue(VeinBlock.BASE_TYPE);
                    if (baseType == null) return false;
                    manager.destroy(pos, baseType.getDefaultState());
                    return true;
                }

                @Override
                public boolean addHitEffects(BlockState state,
                        Level level, HitResult target,
                        ParticleEngine manager) {
                    if (!(target instanceof BlockHitResult blockTarget)) return false;
                    if (!state.hasProperty(VeinBlock.BASE_TYPE)) return false;
                    VeinBaseType baseType =
                            state.getValue(VeinBlock.BASE_TYPE);
                    if (baseType == null) return false;
                    BlockState base = baseType.getDefaultState();
                    Direction side = blockTarget.getDirection();
                    RandomSource random = level.random;
                    BlockPos pos = blockTarget.getBlockPos();
                    int x = pos.getX(), y = pos.getY(), z = pos.getZ();
                    // Uses the same placement as the bounding-block hook above, but with the base
                    // block's shape and texture.
                    AABB aabb = base.getShape(level, pos).bounds();
                    double px = x + random.nextDouble() * (aabb.maxX - aabb.minX - 0.2) + 0.1 + aabb.minX;
                    double py = y + random.nextDouble() * (aabb.maxY - aabb.minY - 0.2) + 0.1 + aabb.minY;
                    double pz = z + random.nextDouble() * (aabb.maxZ - aabb.minZ - 0.2) + 0.1 + aabb.minZ;
                    switch (side) {
                        case DOWN -> py = y + aabb.minY - 0.1;
                        case UP -> py = y + aabb.maxY + 0.1;
                        case NORTH -> pz = z + aabb.minZ - 0.1;
                        case SOUTH -> pz = z + aabb.maxZ + 0.1;
                        case WEST -> px = x + aabb.minX - 0.1;
                        case EAST -> px = x + aabb.maxX + 0.1;
                    }
                    manager.add(new TerrainParticle(
                            (ClientLevel)level,
                                px, py, pz, 0, 0, 0, base, pos));
                    return true;
                }
            }, FBlocks.VEIN.get());
        }
    }
}
