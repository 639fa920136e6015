/*
 * Runs the electric drill, which spends stored FE instead of fuel and mines every vein found in a
 * 5×5 area one and two blocks below it. Energy arrives only through the receive-only
 * energyStorage. Each tick that can work pays targetCount × energyPerVein, never less than one
 * vein's worth, and advances progress; each finished cycle inserts one item per target until the
 * single output slot fills. A separate output tick pushes one item every tenth tick into a handler
 * two blocks behind the drill. prevHadWork limits client syncs to start and stop transitions.
 */
package com.telnovo.ftresource.block;

import com.telnovo.ftresource.FConfig;
import com.telnovo.ftresource.application.VeinService;
import com.telnovo.ftresource.config.VeinTypeConfig;
import com.telnovo.ftresource.menu.ElectricDrillMenu;
import com.telnovo.ftresource.registry.FEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * 电动钻头实体。
 * <p>
 * 与燃料钻头不同：电动钻头不消耗燃料，而是使用 FE 能量存储。
 * 每 tick 消耗 目标数量 × 每矿脉能耗 的能量；电能不足或产物已满时暂停工作。
 * 采掘范围：以钻头为中心 5×5、下方两层。
 * 产物每 10 tick 尝试弹出到背面两格处的容器。
 * </p>
 */
public class ElectricDrillEntity extends BaseDrillEntity {

    private int energy = 0;
    private int maxEnergy;
    /**
     * Read from config at construction and never saved, so a reloaded drill picks up the current
     * config value.
     */
    private int energyPerVein;
    /** 上次是否有矿可采（用于判断是否需要同步状态到客户端） */
    private boolean prevHadWork = false;
    /** 物品弹出冷却（每 10 tick 尝试弹出一次） */
    private int ejectCooldown = 0;

    /** FE 能量存储：只接收，不向外输出 */
    public final IEnergyStorage energyStorage = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Only the free room is accepted: with 900 of 1000 stored, an offer of 500 takes 100.
            // A simulated call reports the amount without storing it.
            int received = Math.min(maxReceive, maxEnergy - energy);
            if (!simulate) {
                energy += received;
                setChanged();
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return 0; // 电动钻头不向外输出能量
        }

        @Override
        public int getEnergyStored() { return energy; }

        @Override
        public int getMaxEnergyStored() { return maxEnergy; }

        @Override
        public boolean canExtract() { return false; }

        @Override
        public boolean canReceive() { return true; }
    };

    /**
     * These are the container data indexes that getExtraDataSlot answers; any other index yields
     * 0.
     */
    private static final int DATA_ENERGY = 5;
    private static final int DATA_MAX_ENERGY = 6;

    public ElectricDrillEntity(BlockPos pos, BlockState state) {
        super(FEntities.ELECTRIC_DRILL.get(), pos, state);
        // Capacity and cost come from config here; loadAdditional may later replace maxEnergy with
        // a saved value.
        reloadConfig();
    }

    @Override protected int getExtraDataSlotCount() { return 2; }
    @Override protected int getExtraDataSlot(int index) {
        return switch (index) {
            case DATA_ENERGY -> energy;
            case DATA_MAX_ENERGY -> maxEnergy;
            default -> 0;
        };
    }

    private void reloadConfig() {
        maxEnergy = FConfig.ELECTRIC_MAX_ENERGY.getAsInt();
        energyPerVein = FConfig.ELECTRIC_ENERGY_PER_VEIN.getAsInt();
    }

    @Override protected int getInventorySize() { return 1; }

    @Override public boolean isWorking() { return isMining() && energy > 0; }

    @Override
    protected void onOutputTick(Level level, BlockPos pos) {
        // 输出槽为空时跳过（无需弹出）
        if (getOutputSlot() < 0 || inventory.getStackInSlot(getOutputSlot()).isEmpty()) return;
        // 冷却未满 10 tick 时跳过
        if (++ejectCooldown < 10) return;
        ejectCooldown = 0;
        tryEjectOutput(level, pos);
    }

    @Override
    protected void onServerTick(Level level, BlockPos pos) {
        // 产物已满时暂停工作，不消耗能量
        boolean canWork = !hasFullOutput();
        int need = 0;
        if (canWork) {
            // Cost scales with the target count but never drops below one vein. With 3 targets and
            // 20 FE per vein a tick costs 60, and with no targets it still costs 20.
            need = Math.max(1, targetCount) * energyPerVein;
            canWork = (energy >= need);
        }
        if (!canWork) {
            workingSync = false;
            // A sync happens only on the transition out of working, not on every idle tick.
            if (prevHadWork) { prevHadWork = false; setChanged(); syncBlock(); }
            return;
        }
        // 进入工作状态时同步到客户端
        if (!prevHadWork) { prevHadWork = true; workingSync = true; setChanged(); syncBlock(); }
        // Energy is charged on every working tick, not once per completed cycle.
        energy -= need;
        setChanged();
        advanceProgress(level);
    }

    @Override
    protected void advanceProgress(Level level) {
        super.advanceProgress(level);
        // 目标已清空且未处于工作同步状态时，重置工作标记
        if (targetCount == 0 && !workingSync) {
            prevHadWork = false;
        }
    }

    /**
     * 尝试将产出槽中的一个物品插入背面两格处容器的物品处理器（IItemHandler）。
     */
    private void tryEjectOutput(Level level, BlockPos pos) {
        int outSlot = getOutputSlot();
        if (outSlot < 0) return;
        ItemStack stack = inventory.getStackInSlot(outSlot);
        if (stack.isEmpty()) return;

        // 背面两格处的容器，从朝向钻头的一面访问
        Direction facing = getBlockState().getValue(BaseDrillBlock.FACING);
        Direction back = facing.getOpposite();
        // The container sits two blocks along back at the drill's height. Facing NORTH puts it at
        // z+2, reached through its north face.
        BlockPos containerPos = pos.offset(back.getStepX() * 2, 0, back.getStepZ() * 2);
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, containerPos, back.getOpposite());
        if (handler == null) return;

        // 每次只弹出一个物品
        ItemStack toInsert = inventory.extractItem(outSlot, 1, true);
        if (toInsert.isEmpty()) return;
        // Slots are tried in order; if none accepts the item, the output slot stays as it was.
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack remaining = handler.insertItem(slot, toInsert, false);
            if (remaining.isEmpty()) {
                inventory.extractItem(outSlot, 1, false);
                setChanged();
                return;
            }
        }
    }

    @Override protected int getMaxProgressValue() { return FConfig.ELECTRIC_MINING_TICKS.getAsInt(); }

    @Override protected List<BlockPos> findTargetPositions(Level level, BlockPos pos) {
        // 跳过空 chunk（无方块实体）
        LevelChunk targetChunk = level.getChunkAt(pos.below());
        if (targetChunk.getBlockEntities().isEmpty()) return List.of();

        // 电动钻头：以中心为原点 5×5、下方两层的范围
        List<BlockPos> veins = new ArrayList<>();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        // dx and dz span -2..2 around the drill and dy covers the two layers below, up to 50
        // cells. Veins with blocks left are added in x, z, then y order.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = -2; dy <= -1; dy++) {
                    mp.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    BlockEntity be = level.getBlockEntity(mp);
                    if (be instanceof VeinBlockEntity vbe && vbe.remainingBlocks() > 0) {
                        veins.add(mp.immutable());
                    }
                }
            }
        }
        return veins;
    }

    @Override protected void processMiningResult(Level level) {
        if (level.isClientSide) return;

        // 每个目标各产出 1 个产物（与能量消耗倍数对应）
        for (int i = 0; i < targetCount; i++) {
            BlockPos targetPos = BlockPos.of(targets[i]);
            BlockEntity be = level.getBlockEntity(targetPos);
            if (!(be instanceof VeinBlockEntity vbe) || vbe.remainingBlocks() <= 0) continue;

            Item dropItem = getDropItem(vbe.oreType());
            if (dropItem != null) {
                ItemStack remainder = insertOutput(new ItemStack(dropItem));
                if (!remainder.isEmpty()) {
                    // 输出满：不消耗矿脉，停止后续目标的挖掘
                    break;
                }
                // The vein is drawn down only after its item fits, and is destroyed without drops
                // once empty.
                VeinService.mineVein((ServerLevel) level, targetPos);
                if (vbe.remainingBlocks() <= 0) level.destroyBlock(targetPos, false);
            }
        }
    }

    @Override protected int getStateForContainer() {
        // Same code order as the burner drill, with 2 meaning stored energy cannot cover one
        // tick's cost as hasEnergy computes it.
        if (isDepleted()) return 1;
        if (hasFullOutput()) return 3;
        if (!hasEnergy()) return 2;
        return 0;
    }

    /** 当前能量是否足以支付一次 tick 的消耗 */
    public boolean hasEnergy() { return energy >= Math.max(1, targetCount) * energyPerVein; }

    @Override protected int getPreviewItemIdValue() {
        if (targetCount == 0 || level == null) return 0;
        BlockEntity be = level.getBlockEntity(BlockPos.of(targets[0]));
        if (be instanceof VeinBlockEntity vbe) {
            String outId = VeinTypeConfig.getOutputItemId(vbe.oreType());
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(outId));
            if (item != null && item != BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air"))) return Item.getId(item);
        }
        return 0;
    }

    @Override protected String getMenuName() { return "electric_miningdrill"; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Energy", energy);
        tag.putInt("MaxEnergy", maxEnergy);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        energy = tag.getInt("Energy");
        // Saves without MaxEnergy fall back to the configured capacity. energyPerVein is not saved
        // and keeps the value read at construction.
        maxEnergy = tag.contains("MaxEnergy") ? tag.getInt("MaxEnergy") : FConfig.ELECTRIC_MAX_ENERGY.getAsInt();
    }

    /** GUI 用：获取当前能量 */
    public int getEnergy() { return energy; }

    /** GUI 用：获取最大能量 */
    public int getMaxEnergy() { return maxEnergy; }

    /** 返回 FE 能量存储 */
    public IEnergyStorage getEnergyStorage() { return energyStorage; }

    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ElectricDrillMenu(id, inv, worldPosition, dataAccess);
    }
}
