package com.telnovo.ftresource.client;

import com.telnovo.ftresource.client.screen.BurnerDrillScreen;
import com.telnovo.ftresource.client.screen.ElectricDrillScreen;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FEntities;
import com.telnovo.ftresource.registry.FMenus;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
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
        event.register(FMenus.BURNER_DRILL.get(), BurnerDrillScreen::new);
        event.register(FMenus.ELECTRIC_DRILL.get(), ElectricDrillScreen::new);
    }

    /** 在 MOD 总线的 RegisterRenderers 中调用。 */
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(FEntities.ELECTRIC_DRILL.get(), ElectricDrillRenderer::new);
    }

    // ---- MOD 总线事件处理器 ----

    public static final class ClientModBusEvents {
        private ClientModBusEvents() {}

        private static final net.minecraft.client.resources.model.ModelResourceLocation DRILL_BIT_LOCATION =
                net.minecraft.client.resources.model.ModelResourceLocation.standalone(
                        net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                                "ftresource", "block/drill_bit"));

        public static void onRegisterAdditionalModels(net.neoforged.neoforge.client.event.ModelEvent.RegisterAdditional event) {
            // 注册钻头模型供 ElectricDrillRenderer 使用
            event.register(DRILL_BIT_LOCATION);
        }

        public static void onModifyBakingResult(net.neoforged.neoforge.client.event.ModelEvent.ModifyBakingResult event) {
            for (net.minecraft.client.resources.model.ModelResourceLocation mrl : event.getModels().keySet()) {
                if (mrl.id().getNamespace().equals("ftresource") && mrl.id().getPath().equals("vein")) {
                    net.minecraft.client.resources.model.BakedModel original = event.getModels().get(mrl);
                    if (original != null && !(original instanceof com.telnovo.ftresource.client.model.VeinBakedModel)) {
                        event.getModels().put(mrl, new com.telnovo.ftresource.client.model.VeinBakedModel(original));
                    }
                }
            }
        }

        public static void onRegisterBlockColors(net.neoforged.neoforge.client.event.RegisterColorHandlersEvent.Block event) {
            event.register((state, level, pos, tintIndex) -> {
                // tintIndex=1：使用VeinBlockEntity的矿石类型着色
                if (tintIndex == 1 && level != null && pos != null) {
                    net.minecraft.world.level.block.entity.BlockEntity be = level.getBlockEntity(pos);
                    if (be instanceof com.telnovo.ftresource.block.VeinBlockEntity vein) {
                        return com.telnovo.ftresource.config.VeinTypeConfig.getColor(vein.oreType());
                    }
                }
                // 其余情况：使用底板方块自身的着色
                if (level != null && pos != null && state.hasProperty(com.telnovo.ftresource.block.VeinBlock.BASE_TYPE)) {
                    com.telnovo.ftresource.client.model.VeinBaseType baseType =
                            state.getValue(com.telnovo.ftresource.block.VeinBlock.BASE_TYPE);
                    if (baseType != null) {
                        net.minecraft.world.level.block.state.BlockState baseState = baseType.getDefaultState();
                        return net.minecraft.client.Minecraft.getInstance().getBlockColors()
                                .getColor(baseState, level, pos, tintIndex);
                    }
                }
                return 0xFFFFFFFF;
            }, FBlocks.VEIN.get());
        }

        public static void onRegisterItemColors(net.neoforged.neoforge.client.event.RegisterColorHandlersEvent.Item event) {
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
        public static void onRegisterClientExtensions(net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent event) {
            // 绑定方块继承主方块的挖掘效果
            event.registerBlock(new net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions() {
                @Override
                public boolean addDestroyEffects(net.minecraft.world.level.block.state.BlockState state,
                        net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos,
                        net.minecraft.client.particle.ParticleEngine manager) {
                    net.minecraft.core.BlockPos mainPos = com.telnovo.ftresource.block.BoundingBlock.getMainBlockPos(level, pos);
                    if (mainPos == null) return false;
                    net.minecraft.world.level.block.state.BlockState mainState = level.getBlockState(mainPos);
                    if (mainState.isAir()) return false;
                    manager.destroy(pos, mainState);
                    return true;
                }

                @Override
                public boolean addHitEffects(net.minecraft.world.level.block.state.BlockState state,
                        net.minecraft.world.level.Level level, net.minecraft.world.phys.HitResult target,
                        net.minecraft.client.particle.ParticleEngine manager) {
                    if (!(target instanceof net.minecraft.world.phys.BlockHitResult blockTarget)) return false;
                    net.minecraft.core.BlockPos pos = blockTarget.getBlockPos();
                    net.minecraft.core.BlockPos mainPos = com.telnovo.ftresource.block.BoundingBlock.getMainBlockPos(level, pos);
                    if (mainPos == null) return false;
                    net.minecraft.world.level.block.state.BlockState mainState = level.getBlockState(mainPos);
                    if (mainState.isAir()) return false;
                    net.minecraft.core.Direction side = blockTarget.getDirection();
                    net.minecraft.util.RandomSource random = level.random;
                    int x = pos.getX(), y = pos.getY(), z = pos.getZ();
                    net.minecraft.world.phys.AABB aabb = mainState.getShape(level, pos).bounds();
                    double px = (double)x + random.nextDouble() * (aabb.maxX - aabb.minX - 0.2) + 0.1 + aabb.minX;
                    double py = (double)y + random.nextDouble() * (aabb.maxY - aabb.minY - 0.2) + 0.1 + aabb.minY;
                    double pz = (double)z + random.nextDouble() * (aabb.maxZ - aabb.minZ - 0.2) + 0.1 + aabb.minZ;
                    switch (side) {
                        case DOWN -> py = (double)y + aabb.minY - 0.1;
                        case UP -> py = (double)y + aabb.maxY + 0.1;
                        case NORTH -> pz = (double)z + aabb.minZ - 0.1;
                        case SOUTH -> pz = (double)z + aabb.maxZ + 0.1;
                        case WEST -> px = (double)x + aabb.minX - 0.1;
                        case EAST -> px = (double)x + aabb.maxX + 0.1;
                    }
                    manager.add(new net.minecraft.client.particle.TerrainParticle(
                            (net.minecraft.client.multiplayer.ClientLevel)level,
                                px, py, pz, 0, 0, 0, mainState, pos));
                    return true;
                }
            }, com.telnovo.ftresource.registry.FBlocks.BOUNDING.get());

            // 脉络方块客户端扩展：挖掘粒子使用底板纹理
            event.registerBlock(new net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions() {
                @Override
                public boolean addDestroyEffects(net.minecraft.world.level.block.state.BlockState state,
                        net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos,
                        net.minecraft.client.particle.ParticleEngine manager) {
                    if (!state.hasProperty(com.telnovo.ftresource.block.VeinBlock.BASE_TYPE)) return false;
                    com.telnovo.ftresource.client.model.VeinBaseType baseType =
                            state.getValue(com.telnovo.ftresource.block.VeinBlock.BASE_TYPE);
                    if (baseType == null) return false;
                    manager.destroy(pos, baseType.getDefaultState());
                    return true;
                }

                @Override
                public boolean addHitEffects(net.minecraft.world.level.block.state.BlockState state,
                        net.minecraft.world.level.Level level, net.minecraft.world.phys.HitResult target,
                        net.minecraft.client.particle.ParticleEngine manager) {
                    if (!(target instanceof net.minecraft.world.phys.BlockHitResult blockTarget)) return false;
                    if (!state.hasProperty(com.telnovo.ftresource.block.VeinBlock.BASE_TYPE)) return false;
                    com.telnovo.ftresource.client.model.VeinBaseType baseType =
                            state.getValue(com.telnovo.ftresource.block.VeinBlock.BASE_TYPE);
                    if (baseType == null) return false;
                    net.minecraft.world.level.block.state.BlockState base = baseType.getDefaultState();
                    net.minecraft.core.Direction side = blockTarget.getDirection();
                    net.minecraft.util.RandomSource random = level.random;
                    net.minecraft.core.BlockPos pos = blockTarget.getBlockPos();
                    int x = pos.getX(), y = pos.getY(), z = pos.getZ();
                    net.minecraft.world.phys.AABB aabb = base.getShape(level, pos).bounds();
                    double px = (double)x + random.nextDouble() * (aabb.maxX - aabb.minX - 0.2) + 0.1 + aabb.minX;
                    double py = (double)y + random.nextDouble() * (aabb.maxY - aabb.minY - 0.2) + 0.1 + aabb.minY;
                    double pz = (double)z + random.nextDouble() * (aabb.maxZ - aabb.minZ - 0.2) + 0.1 + aabb.minZ;
                    switch (side) {
                        case DOWN -> py = (double)y + aabb.minY - 0.1;
                        case UP -> py = (double)y + aabb.maxY + 0.1;
                        case NORTH -> pz = (double)z + aabb.minZ - 0.1;
                        case SOUTH -> pz = (double)z + aabb.maxZ + 0.1;
                        case WEST -> px = (double)x + aabb.minX - 0.1;
                        case EAST -> px = (double)x + aabb.maxX + 0.1;
                    }
                    manager.add(new net.minecraft.client.particle.TerrainParticle(
                            (net.minecraft.client.multiplayer.ClientLevel)level,
                                px, py, pz, 0, 0, 0, base, pos));
                    return true;
                }
            }, com.telnovo.ftresource.registry.FBlocks.VEIN.get());
        }
    }
}
