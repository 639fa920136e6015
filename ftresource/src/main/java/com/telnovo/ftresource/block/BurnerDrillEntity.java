/*
 * Runs the burner drill's work loop: each server tick burns one tick of fuel and advances mining
 * progress, and each finished cycle moves one item from the first target vein into the output
 * slot. Fuel comes from slot 0, scaled by a config multiplier, and a new item is lit only after
 * the previous burn has run out. A full output slot stops both burning and progress. The fuel
 * counters, state code and preview item reach the menu through the base class's data access.
 */
package com.telnovo.ftresource.block;

import com.telnovo.ftresource.FConfig;
import com.telnovo.ftresource.application.VeinService;
import com.telnovo.ftresource.config.VeinTypeConfig;
import com.telnovo.ftresource.menu.BurnerDrillMenu;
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

import org.jetbrains.annotations.NotNull;

/**
 * 燃料钻头实体。
 * <p>接收 {@link FConfig#BURNER_MINING_TICKS} 次 tick 后采掘目标矿脉。
 * 使用 {@link FConfig#BURNER_FUEL_MULTIPLIER} 倍的原版燃料燃烧时间。
 * 燃料燃尽后停止工作，需要补充燃料。
 * </p>
 * <p>物品栏：slot 0 = 燃料槽，slot 1 = 输出缓冲槽。</p>
 */
public class BurnerDrillEntity extends BaseDrillEntity {

    private static final int FUEL_SLOT = 0;
    private static final int OUTPUT_SLOT = 1;
    /** 当前燃料剩余 tick */
    private int fuelTime = 0;
    /** 当前燃料的总 tick（用于燃料进度显示） */
    private int fuelMaxTime = 0;

    public BurnerDrillEntity(BlockPos pos, BlockState state) {
        super(FEntities.BURNER_DRILL.get(), pos, state);
    }

    @Override protected int getInventorySize() { return 2; }

    /**
     * Only slot 0 accepts stacks, and only those with a positive scaled burn time; this check
     * refuses every stack for slot 1.
     */
    @Override protected boolean isSlotValid(int slot, @NotNull ItemStack stack) {
        return slot == FUEL_SLOT && getFuelBurnTime(stack) > 0;
    }

    @Override public boolean isWorking() { return isMining() && fuelTime > 0; }

    @Override
    protected void onServerTick(Level level, BlockPos pos) {
        // 产物已满时直接等待，不检查也不燃烧
        if (hasFullOutput()) return;

        // The tick that lights a new fuel item also burns its first tick below.
        if (fuelTime <= 0) {
            tryConsumeFuel();
            // With nothing to burn it syncs and returns before advanceProgress, so mining stalls
            // but its progress value is untouched here.
            if (fuelTime <= 0) { setChanged(); syncBlock(); return; } // 燃料不足，停止工作
            setChanged(); // 更新燃料状态
        }
        fuelTime--;
        advanceProgress(level);
    }

    private void tryConsumeFuel() {
        ItemStack fuel = inventory.getStackInSlot(FUEL_SLOT);
        if (fuel.isEmpty()) return;
        int burnTime = getFuelBurnTime(fuel);
        if (burnTime <= 0) return;

        // 检查燃料物品是否有返还物品（如熔岩桶 → 空桶）
        ItemStack remainder = fuel.getItem().getCraftingRemainingItem(fuel);
        fuel.shrink(1);
        if (!remainder.isEmpty()) {
            inventory.setStackInSlot(FUEL_SLOT, remainder);
        } else {
            // Writing the shrunk stack back through setStackInSlot lets the handler register the
            // change.
            inventory.setStackInSlot(FUEL_SLOT, fuel);
        }

        fuelTime = burnTime;
        this.fuelMaxTime = burnTime;
        setChanged();
    }

    private static int getFuelBurnTime(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        int baseTime = stack.getItem().getBurnTime(stack, null);
        if (baseTime <= 0) return 0;
        // The cast truncates. A base burn time of 1600 with multiplier 1.5 gives 2400 ticks; with
        // 0.0005 it gives 0, which makes the item invalid fuel.
        return (int) (baseTime * FConfig.BURNER_FUEL_MULTIPLIER.getAsDouble());
    }

    @Override protected int getMaxProgressValue() { return FConfig.BURNER_MINING_TICKS.getAsInt(); }

    @Override protected List<BlockPos> findTargetPositions(Level level, BlockPos pos) {
        // The scan is skipped when the chunk holding the block below has no block entities at all.
        // Otherwise it checks the same eight cells as BurnerDrillBlock.getVeinPositionsInRange and
        // must stay in step with it.
        LevelChunk targetChunk = level.getChunkAt(pos.below());
        if (targetChunk.getBlockEntities().isEmpty()) return List.of();

        Direction facing = getBlockState().getValue(BaseDrillBlock.FACING);
        Direction back = facing.getOpposite();
        Direction right = facing.getOpposite().getClockWise();

        List<BlockPos> veins = new ArrayList<>();
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dx = 0; dx <= 1; dx++) {
            for (int dz = 0; dz <= 1; dz++) {
                for (int dy = -2; dy <= -1; dy++) {
                    mp.set(pos.getX() + back.getStepX() * dx + right.getStepX() * dz,
                            pos.getY() + dy, pos.getZ() + back.getStepZ() * dx + right.getStepZ() * dz);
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
        if (targetCount == 0) return;
        // Only targets[0] is mined, so a finished cycle yields at most one item.
        BlockPos targetPos = BlockPos.of(targets[0]);
        BlockEntity be = level.getBlockEntity(targetPos);
        if (!(be instanceof VeinBlockEntity vbe) || vbe.remainingBlocks() <= 0) return;

        // 挖一次矿 → 产物进输出槽，输出满则停；矿脉仅在产物成功插入后才消耗
        Item dropItem = getDropItem(vbe.oreType());
        if (dropItem != null) {
            ItemStack remainder = insertOutput(new ItemStack(dropItem));
            if (remainder.isEmpty()) {
                VeinService.mineVein((ServerLevel) level, targetPos);
                if (vbe.remainingBlocks() <= 0) level.destroyBlock(targetPos, false);
            }
            // 输出满：不消耗矿脉，hasFullOutput() 会使进度暂停
        }
    }

    @Override protected int getStateForContainer() {
        // Codes are checked in priority order: 1 depleted, 3 output full, 2 out of fuel, 0
        // working. A fuel item still waiting in slot 0 reports 2 until the next tick lights it.
        if (isDepleted()) return 1;
        if (hasFullOutput()) return 3;
        if (fuelTime <= 0) return 2;
        return 0;
    }

    @Override protected int getPreviewItemIdValue() {
        // Returns the numeric id of the first target's output item, or 0 when there is no target,
        // no level, or no such item. Unknown ids resolve to air in the item registry, which is why
        // the code compares against air.
        if (targetCount == 0 || level == null) return 0;
        BlockEntity be = level.getBlockEntity(BlockPos.of(targets[0]));
        if (be instanceof VeinBlockEntity vbe) {
            String outId = VeinTypeConfig.getOutputItemId(vbe.oreType());
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(outId));
            if (item != null && item != BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air"))) return Item.getId(item);
        }
        return 0;
    }

    @Override protected String getMenuName() { return "burner_miningdrill"; }

    @Override protected int getFuelProgressForContainer() { return getFuelProgress(); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("FuelTime", fuelTime);
        tag.putInt("FuelMaxTime", fuelMaxTime);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        fuelTime = tag.getInt("FuelTime");
        fuelMaxTime = tag.getInt("FuelMaxTime");
        // Saves with a one-slot inventory are widened to two slots. Old slot 0 is read first
        // because setSize discards the existing stacks; it then goes to the output slot, leaving
        // the fuel slot empty.
        if (inventory.getSlots() < 2) {
            ItemStack old0 = inventory.getStackInSlot(0);
            inventory.setSize(2);
            inventory.setStackInSlot(OUTPUT_SLOT, old0);
        }
    }

    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new BurnerDrillMenu(id, inv, worldPosition, dataAccess);
    }

    /** GUI 用：返回燃料剩余百分比 (0-100) */
    public int getFuelProgress() {
        // Integer percentage: 400 ticks left of 1600 gives 25, and it is 0 before any fuel has
        // burned.
        return fuelMaxTime <= 0 ? 0 : (fuelTime * 100 / fuelMaxTime);
    }
}
