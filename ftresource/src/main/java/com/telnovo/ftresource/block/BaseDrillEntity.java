/*
 * Abstract base for drill block entities that mine vein block entities found below them. On the
 * server, `tick` runs `serverTick`, which does several things in order. It lazily sets
 * `maxProgress`, advances the sync throttle and runs the output hook. It then idles when depleted,
 * prunes targets every 10 ticks and searches for targets when none are held, with a 20-tick
 * back-off. Once targets exist, it sets `workingSync` and hands control to the subclass's
 * `onServerTick`. `advanceProgress` counts up to `maxProgress`, then calls `processMiningResult`
 * and prunes the target list again. State is saved through NBT and reaches clients through the
 * update tag and packet, both read by `loadAdditional`. On the client, `clientTick` only animates
 * rotation from `workingSync`.
 */
package com.telnovo.ftresource.block;

import com.telnovo.ftresource.config.VeinTypeConfig;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseDrillEntity extends BlockEntity implements MenuProvider {

    // ═══ 旋转常量 ═══
    private static final float MAX_SPEED = 25F;
    /**
     * Speed changes by one unit per client tick, so spinning up from rest to the 25-unit maximum
     * takes 25 ticks, and stopping takes as long.
     */
    private static final float ACCELERATION = 1F;

    // ═══ 目标验证频率（每 10 tick 验证一次目标有效性，减少方块实体查询） ═══
    private static final int VALIDATION_INTERVAL = 10;

    // ═══ 库存 ═══
    protected final ItemStackHandler inventory;
    /**
     * View handed out by `getHandler`: inserts must pass `isSlotValid` and extraction is allowed
     * only from the output slot.
     */
    protected final IItemHandler itemHandler;

    // ═══ 同步字段 ═══
    public float visualRotation;                     // 客户端视觉旋转（渲染器读取）

    /**
     * Client-only animation state; it is never written to NBT.
     */
    private float rotationSpeed = 0;                 // 客户端旋转加速度状态

    protected int progress = 0;                      // 当前采矿进度
    protected int maxProgress = 0;                   // 最大采矿进度
    /**
     * After pruning, this array can be longer than `targetCount`, so only the first `targetCount`
     * entries are live; each entry is a `BlockPos` packed with `asLong`.
     */
    protected long[] targets = new long[0];          // 下方探测到的目标 BlockPos（紧凑数组）
    protected int targetCount = 0;                   // 目标数量
    /**
     * While true, `serverTick` returns before any validation or search, so only `checkForOres` or
     * loaded NBT can clear it.
     */
    protected boolean depleted = false;              // 是否枯竭
    public boolean workingSync = false;              // 工作同步字段（供子类读写，GUI 动画用）
    /**
     * Set from `getPreviewItemIdValue` when targets are found and reset to 0 when the drill
     * becomes depleted.
     */
    protected int previewItemId = 0;                 // 预览掉落物 item ID

    /**
     * Ticks left before another `sendBlockUpdated` is allowed; each send sets it to 2.
     */
    private int syncCooldown = 0;                    // sendBlockUpdated 间隔计时器
    /**
     * Set when `syncBlock` is called during the cooldown; `tickSyncCooldown` sends the update once
     * the cooldown reaches 0.
     */
    private boolean syncPending = false;             // 冷却期内推迟的同步
    private int validationTicks = 0;                 // 验证 tick 计数器
    /**
     * Counts down while the target list is empty, skipping the search until it reaches 0.
     */
    private int emptyTargetCooldown = 0;             // 空目标 tick 冷却，减少 findTargetPositions 调用频率

    // ═══ ContainerData 同步 ═══
    protected ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            // Slots 0 to 4 are fixed; any other index goes to `getExtraDataSlot`, so a subclass's
            // extra slots start at index 5.
            return switch (index) {
                case 0 -> progress;
                case 1 -> maxProgress;
                case 2 -> getStateForContainer();
                case 3 -> previewItemId;
                case 4 -> getFuelProgressForContainer();
                default -> getExtraDataSlot(index);
            };
        }

        @Override
        public void set(int index, int value) {
            // Every index, including 0 to 4, is forwarded to `setExtraDataSlot`; the base class
            // ignores all writes.
            setExtraDataSlot(index, value);
        }

        @Override
        public int getCount() {
            // A menu syncing this data reads this many slots, so it must agree with what
            // `getExtraDataSlot` answers for indices 5 and up.
            return 5 + getExtraDataSlotCount();
        }
    };

    // ═══ 扩展 ContainerData 槽供子类重写 ═══
    protected int getExtraDataSlotCount() {
        return 0;
    }

    protected int getExtraDataSlot(int index) {
        return 0;
    }

    protected void setExtraDataSlot(int index, int value) {
    }

    // ═══ 构造器 ═══
    protected BaseDrillEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // Called from the superclass constructor chain before subclass field initializers run, so
        // `getInventorySize` must not depend on subclass instance fields. The inventory is built
        // first because the handler delegates to it.
        this.inventory = createInventory(getInventorySize());
        this.itemHandler = createItemHandler();
    }

    // ═══ 抽象方法（子类必须实现） ═══
    protected abstract int getInventorySize();

    public abstract boolean isWorking();

    /**
     * Called on each server tick that finds targets and no depletion, after `workingSync` has been
     * set to true.
     */
    protected abstract void onServerTick(Level level, BlockPos pos);

    /**
     * Only consulted while `maxProgress` is 0 or less, so a positive loaded value is kept as is.
     */
    protected abstract int getMaxProgressValue();

    /**
     * An empty result marks the drill depleted; a non-empty result becomes the packed target
     * array.
     */
    protected abstract List<BlockPos> findTargetPositions(Level level, BlockPos pos);

    /**
     * Called from `advanceProgress` each time progress reaches `maxProgress`.
     */
    protected abstract void processMiningResult(Level level);

    /** ContainerData.get(2) 返回值，子类决定映射逻辑 */
    protected abstract int getStateForContainer();

    // ═══ 可选钩子方法 ═══
    /** 每 tick 调用，用于输出缓冲推送 */
    protected void onOutputTick(Level level, BlockPos pos) {
    }

    /** GUI 预览物品 ID */
    protected abstract int getPreviewItemIdValue();

    /** ContainerData.get(4) 返回值，默认 0 */
    protected int getFuelProgressForContainer() {
        return 0;
    }

    // ═══ 库存管理 ═══
    protected ItemStackHandler createInventory(int size) {
        // `isItemValid` defers to `isSlotValid`, which governs `insertItem`. `setStackInSlot`, as
        // used by `insertOutput`, does not check it.
        return new ItemStackHandler(size) {
            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return BaseDrillEntity.this.isSlotValid(slot, stack);
            }
        };
    }

    /** 验证物品是否允许放入指定槽位（子类重写） */
    protected boolean isSlotValid(int slot, @NotNull ItemStack stack) {
        // The default rejects every item, so nothing can be inserted through the handlers unless a
        // subclass overrides this.
        return false;
    }

    protected IItemHandler createItemHandler() {
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return inventory.getSlots();
            }

            @NotNull
            public ItemStack getStackInSlot(int slot) {
                return inventory.getStackInSlot(slot);
            }

            @Override
            @NotNull
            public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
                // Rejected stacks come back unchanged, meaning nothing was inserted.
                if (!isItemValid(slot, stack)) {
                    return stack;
                }
                return inventory.insertItem(slot, stack, simulate);
            }

            @NotNull
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Every slot except the output slot yields nothing, so input slots cannot be
                // drained through this handler.
                if (slot != getOutputSlot()) {
                    return ItemStack.EMPTY;
                }
                return inventory.extractItem(slot, amount, simulate);
            }

            public int getSlotLimit(int slot) {
                return inventory.getSlotLimit(slot);
            }

            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                return BaseDrillEntity.this.isSlotValid(slot, stack);
            }
        };
    }

    // ═══ 创造模式破坏标记 ═══
    private boolean creativeBreak = false;

    /**
     * Not written to NBT, so the flag lasts only for this block entity instance.
     */
    public void setCreativeBreak(boolean v) { this.creativeBreak = v; }
    public boolean isCreativeBreak() { return creativeBreak; }

    // ═══ 公共访问器 ═══
    public IItemHandler getHandler() {
        return itemHandler;
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public boolean isDepleted() {
        return depleted;
    }

    /** 查询方块实体是否正在采矿（GUI 状态指示用） */
    public boolean isMining() {
        // Depends only on targets and depletion, not on progress or output space.
        return targetCount > 0 && !depleted;
    }

    /** 输出槽是否塞满 */
    public boolean hasFullOutput() {
        // Returns -1 when the inventory has no slots, which counts as never full.
        int slot = getOutputSlot();
        if (slot < 0) {
            return false;
        }
        ItemStack stack = inventory.getStackInSlot(slot);
        // Full means the count has reached the smaller of the item's stack size and the slot
        // limit; for example, an item stacking to 16 in a 64-limit slot is full at 16.
        return !stack.isEmpty() && stack.getCount() >= Math.min(stack.getMaxStackSize(), inventory.getSlotLimit(slot));
    }

    /** 输出槽索引：默认是最后一个槽位 */
    protected int getOutputSlot() {
        // With zero slots this returns -1, which both `hasFullOutput` and `insertOutput` treat as
        // no output slot.
        return inventory.getSlots() - 1;
    }

    /** 搜索下方本 tick 可采集的目标 */
    public void checkForOres() {
        if (this.level == null || this.level.isClientSide) return;
        // Only recomputes `depleted`; targets stay as they are, so with an empty list the next
        // server tick runs its own search.
        depleted = findTargetPositions(this.level, this.worldPosition).isEmpty();
        setChanged();
        syncBlock();
    }

    // ═══ Tick 驱动 ═══
    public static void tick(Level level, BlockPos pos, BlockState state, BaseDrillEntity be) {
        // One static ticker serves both sides: the client only animates, and the server runs all
        // mining logic.
        if (level.isClientSide) {
            be.clientTick();
        } else {
            be.serverTick(level, pos);
        }
    }

    private void serverTick(Level level, BlockPos pos) {
        // 懒计算 maxProgress
        if (this.maxProgress <= 0) {
            // Computed once and then kept, since later ticks skip this while the value is
            // positive.
            this.maxProgress = getMaxProgressValue();
        }

        // 推进同步冷却计时器
        tickSyncCooldown();

        // 输出缓冲推送
        onOutputTick(level, pos);

        // 已枯竭
        if (depleted) {
            // Reached after the sync timer and output hook have run, so pending syncs and output
            // pushing continue while depleted. `workingSync` is cleared once so clients stop the
            // spin.
            if (workingSync) {
                workingSync = false;
                setChanged();
                syncBlock();
            }
            return;
        }

        // 每 VALIDATION_INTERVAL tick 验证一次已有目标的有效性（存活的 VeinBlockEntity）
        validationTicks++;
        // The counter runs 1 to 10, so validation happens on every tenth server tick.
        if (validationTicks >= VALIDATION_INTERVAL) {
            validationTicks = 0;
            validateTargets(level);
        }

        // ── 目标为空 ──
        if (this.targetCount == 0) {
            // 空目标 tick 冷却：冷却期内直接跳出
            if (this.emptyTargetCooldown > 0) {
                // A cooldown of 20 skips the next 20 passes through this branch, so the search
                // runs again on the 21st.
                this.emptyTargetCooldown--;
                return;
            }

            // 下方区块无方块实体则直接判枯竭
            LevelChunk belowChunk = level.getChunkAt(pos.below());
            // Only the chunk holding the block directly below is checked. If it has no block
            // entities at all, the search is skipped.
            if (belowChunk.getBlockEntities().isEmpty()) {
                this.emptyTargetCooldown = 20;
                if (!depleted) {
                    depleted = true;
                    workingSync = false;
                    previewItemId = 0;
                    progress = 0;
                    setChanged();
                    syncBlock();
                }
                return;
            }

            // 搜索可采集目标
            List<BlockPos> found = findTargetPositions(level, pos);

            if (found.isEmpty()) {
                // 冷却 20 tick 内不再搜索，避免每 tick 区块扫描
                this.emptyTargetCooldown = 20;
                if (!depleted) {
                    depleted = true;
                    workingSync = false;
                    previewItemId = 0;
                    progress = 0;
                    setChanged();
                    syncBlock();
                }
                return;
            }

            // 有目标：清除冷却，写入紧凑目标数组
            this.emptyTargetCooldown = 0;
            // The array is sized exactly, so `targetCount` equals its length here. `workingSync`
            // stays false, and `onServerTick` first runs on the next tick.
            this.targets = new long[found.size()];
            this.targetCount = found.size();
            for (int i = 0; i < this.targetCount; i++) {
                this.targets[i] = found.get(i).asLong();
            }
            depleted = false;
            previewItemId = getPreviewItemIdValue();
            progress = 0;
            workingSync = false;
            setChanged();
            syncBlock();
            return;
        }

        // ── 目标非空 → 开始采矿 ──
        workingSync = true;
        onServerTick(level, pos);
    }

    /**
     * 验证已有目标存活状态（每 10 tick 调用），移除已枯竭或非矿脉的目标。
     * 通过 getChunkAt 缓存区块查询避免逐个 getBlockEntity 的双重hash查找。
     */
    protected void validateTargets(Level level) {
        // With no targets there is no chunk to cache, so nothing is done.
        if (this.targetCount == 0) return;

        // 获取区块一次，同区块目标直接用 chunk.getBlockEntities() 批量查找
        BlockPos firstPos = BlockPos.of(this.targets[0]);
        // The first target's chunk serves as the cache. If it holds no block entities, every
        // target is dropped, including any in other chunks.
        LevelChunk chunk = level.getChunkAt(firstPos);

        // 区块没有方块实体 → 所有目标已移除
        if (chunk.getBlockEntities().isEmpty()) {
            this.targetCount = 0;
            this.targets = new long[0];
            return;
        }

        // An arithmetic shift by 4 gives the chunk coordinate with flooring, so x = 15 maps to 0,
        // x = 16 to 1 and x = -1 to -1.
        int cxStart = firstPos.getX() >> 4;
        int czStart = firstPos.getZ() >> 4;
        Map<BlockPos, BlockEntity> chunkEntities = chunk.getBlockEntities();
        int writeIdx = 0;

        // Compacts in place: `writeIdx` never passes `readIdx`, so kept targets keep their order.
        // For example, [A, B, C] with B gone becomes [A, C, C] with a count of 2.
        for (int readIdx = 0; readIdx < this.targetCount; readIdx++) {
            BlockPos p = BlockPos.of(this.targets[readIdx]);
            BlockEntity be = null;

            // 同区块目标：从缓存批量查找
            if ((p.getX() >> 4) == cxStart && (p.getZ() >> 4) == czStart) {
                // The map is keyed by position, so a `BlockPos` rebuilt from its packed long finds
                // the same entry.
                be = chunkEntities.get(p);
            } else if (level.isLoaded(p)) {
                // 区块未加载的目标不保留
                be = level.getBlockEntity(p);
            }

            // 保留仍有 VeinBlockEntity 的目标
            if (be instanceof VeinBlockEntity vein && vein.remainingBlocks() > 0) {
                this.targets[writeIdx++] = this.targets[readIdx];
            }
        }

        // The array keeps its old length when some targets survive; a new empty array replaces it
        // only when none are left.
        if (writeIdx < this.targetCount) {
            this.targetCount = writeIdx;
            if (this.targetCount == 0) {
                this.targets = new long[0];
            }
        }
    }

    /** 推进采矿进度，完成时处理结果 */
    protected void advanceProgress(Level level) {
        // With `maxProgress` 100, calls 1 to 99 only count up and the 100th runs
        // `processMiningResult` and resets to 0. A value of 0 or less fires on every call.
        progress++;
        if (progress >= maxProgress) {
            processMiningResult(level);
            progress = 0;

            // 本轮采完后重新验证目标有效性（单次区块缓存优化）
            int writeIdx = 0;
            if (this.targetCount > 0) {
                BlockPos firstPos = BlockPos.of(this.targets[0]);
                int cxStart = firstPos.getX() >> 4;
                int czStart = firstPos.getZ() >> 4;
                LevelChunk chunk = level.getChunkAt(firstPos);
                Map<BlockPos, BlockEntity> chunkEntities = chunk.getBlockEntities();

                for (int readIdx = 0; readIdx < this.targetCount; readIdx++) {
                    BlockPos p = BlockPos.of(this.targets[readIdx]);
                    BlockEntity be = null;

                    if ((p.getX() >> 4) == cxStart && (p.getZ() >> 4) == czStart) {
                        be = chunkEntities.get(p);
                    } else if (level.isLoaded(p)) {
                        be = level.getBlockEntity(p);
                    } else {
                        continue;
                    }

                    if (be instanceof VeinBlockEntity vein && vein.remainingBlocks() > 0) {
                        this.targets[writeIdx++] = this.targets[readIdx];
                    }
                }
            }

            if (writeIdx < this.targetCount) {
                this.targetCount = writeIdx;
                if (this.targetCount == 0) {
                    this.targets = new long[0];
                    // With every target gone, the spin stops, and the next server tick sees an
                    // empty list and searches again.
                    this.workingSync = false;
                }
            }

            // Runs after every completed cycle, even when no target was removed, so progress and
            // inventory changes reach clients.
            setChanged();
            syncBlock();
        }
    }

    // ═══ 客户端 Tick ═══
    private void clientTick() {
        // ── 旋转加速 ──
        float targetSpeed = workingSync ? MAX_SPEED : 0;
        // Eases toward the target one unit per tick: with `workingSync` true from rest, the speed
        // reads 1, 2 and so on up to 25 at tick 25.
        if (rotationSpeed < targetSpeed) {
            rotationSpeed = Math.min(targetSpeed, rotationSpeed + ACCELERATION);
        } else if (rotationSpeed > targetSpeed) {
            rotationSpeed = Math.max(targetSpeed, rotationSpeed - ACCELERATION);
        }

        // The renderer reads this running total, which grows by the current speed every client
        // tick.
        visualRotation += rotationSpeed;
    }

    // ═══ 工具方法 ═══

    /** 插入物品到输出槽，返回未插入的物品 */
    protected ItemStack insertOutput(ItemStack stack) {
        int slot = getOutputSlot();
        if (slot < 0) {
            return stack;
        }

        ItemStack current = inventory.getStackInSlot(slot);
        if (current.isEmpty()) {
            // An empty slot takes a copy of the whole stack in one step, through `setStackInSlot`.
            inventory.setStackInSlot(slot, stack.copy());
            return ItemStack.EMPTY;
        }

        // Merging needs the same item and components. With 60 held, a limit of 64 and 10 offered,
        // 4 go in and a stack of 6 is returned.
        if (ItemStack.isSameItemSameComponents(current, stack)) {
            int maxLimit = Math.min(current.getMaxStackSize(), inventory.getSlotLimit(slot));
            int space = maxLimit - current.getCount();
            if (space > 0) {
                int toInsert = Math.min(space, stack.getCount());
                current.grow(toInsert);
                inventory.setStackInSlot(slot, current);
                ItemStack remainder = stack.copy();
                remainder.shrink(toInsert);
                return remainder.isEmpty() ? ItemStack.EMPTY : remainder;
            }
        }
        // A different item or a full slot returns the caller's stack itself, untouched.
        return stack;
    }

    /** 根据矿石类型映射到 VeinTypeConfig 输出物品，无效时回退为石头 */
    @Nullable
    protected Item getDropItem(String oreType) {
        String outputId = VeinTypeConfig.getOutputItemId(oreType);
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(outputId));
        // An id that resolves to nothing or to air falls back to stone.
        if (item == null || item == BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air"))) {
            item = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("stone"));
        }
        return item;
    }

    // ═══ NBT 持久化 ═══
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Reuses the full save, so clients receive the inventory, progress, flags and targets.
        this.saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the update tag, which `onDataPacket` below reads back on the client.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.putInt("Progress", progress);
        tag.putInt("MaxProgress", maxProgress);
        tag.putBoolean("Depleted", depleted);
        tag.putBoolean("WorkingSync", workingSync);
        tag.putInt("PreviewItemId", previewItemId);
        // 用 LongArray 存储 targets（8 字节/目标）
        if (targetCount > 0) {
            // Only the first `targetCount` entries are live, so only they are written; loading
            // then sets the count to the array length.
            long[] copy = new long[targetCount];
            System.arraycopy(targets, 0, copy, 0, targetCount);
            tag.putLongArray("Targets", copy);
        } else {
            tag.putLongArray("Targets", new long[0]);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Each key is optional, and a missing key leaves the current field value in place; this
        // includes Targets.
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
        if (tag.contains("Progress")) progress = tag.getInt("Progress");
        if (tag.contains("MaxProgress")) maxProgress = tag.getInt("MaxProgress");
        if (tag.contains("Depleted")) depleted = tag.getBoolean("Depleted");
        if (tag.contains("WorkingSync")) workingSync = tag.getBoolean("WorkingSync");
        if (tag.contains("PreviewItemId")) previewItemId = tag.getInt("PreviewItemId");
        // 兼容性：优先读取 LongArray（新格式），回退到 ListTag（旧存档）
        if (tag.contains("Targets", Tag.TAG_LONG_ARRAY)) {
            targets = tag.getLongArray("Targets");
            targetCount = targets.length;
        } else if (tag.contains("Targets")) {
            ListTag targetList = tag.getList("Targets", Tag.TAG_LONG);
            if (targetList.size() > 0) {
                int len = targetList.size();
                targets = new long[len];
                for (int i = 0; i < len; i++) {
                    targets[i] = ((LongTag) targetList.get(i)).getAsLong();
                }
                targetCount = len;
            } else {
                targets = new long[0];
                targetCount = 0;
            }
        }
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider registries) {
        // An empty or missing tag is ignored. Otherwise the full load runs on the client, which is
        // how `workingSync` reaches `clientTick`.
        CompoundTag t = packet.getTag();
        if (t != null && !t.isEmpty()) {
            this.loadAdditional(t, registries);
        }
    }

    /** 标记需要同步（每 2 tick 最多一次 sendBlockUpdated，避免高频更新；冷却期内的同步推迟到冷却结束） */
    protected void syncBlock() {
        // With sends at tick t, the cooldown is 2. At t+1 `tickSyncCooldown` lowers it to 1 and
        // another call only sets pending. At t+2 it reaches 0 and the pending update goes out, so
        // there is at most one send every 2 ticks.
        if (this.level != null && !this.level.isClientSide && this.syncCooldown <= 0) {
            setChanged();
            this.level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            this.syncCooldown = 2;
            this.syncPending = false;
        } else {
            this.syncPending = true;
        }
    }

    /** 推进同步冷却计时器，由 serverTick 调用 */
    protected void tickSyncCooldown() {
        // Runs at the start of each server tick, before anything in that tick can call
        // `syncBlock`.
        if (this.syncCooldown > 0) {
            this.syncCooldown--;
        }
        if (this.syncPending && this.syncCooldown <= 0) {
            syncBlock();
        }
    }

    // ═══ GUI 标题 ═══
    public Component getDisplayName() {
        // The translation key is the fixed prefix followed by the subclass's `getMenuName`.
        return Component.translatable("container.ftresource." + getMenuName());
    }

    protected abstract String getMenuName();

}
