/*
 * Block entity for a helper block that records the position of its main block. It saves that
 * position to NBT and sends it to clients. It finds the main block entity through a weak-reference
 * cache that is refreshed every 20 lookups, or sooner if the cached entity is removed or
 * collected. It also reports whether it sits directly above the main block, which makes it the
 * energy port.
 */
package com.telnovo.ftresource.block;

import com.telnovo.ftresource.registry.FEntities;

import java.lang.ref.WeakReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BoundingEntity extends BlockEntity {

    /** 指向主方块的位置 */
    @Nullable
    private BlockPos mainPos;
    /** 主方块实体缓存：避免每 tick 重复 getBlockEntity 查找 */
    @Nullable
    private WeakReference<BlockEntity> mainEntityCache;
    /**
     * Counts cache hits since the last real lookup; it is reset to 0 on each fresh lookup.
     */
    private int cacheCount = 0;

    public BoundingEntity(BlockPos pos, BlockState state) {
        super(FEntities.BOUNDING.get(), pos, state);
    }

    /** 设置主方块位置 */
    public void setMainPos(@Nullable BlockPos mainPos) {
        // Clearing the cache ensures the next lookup goes to the new position instead of returning
        // the old main entity.
        this.mainPos = mainPos;
        this.mainEntityCache = null;
        this.cacheCount = 0;
        setChanged();
    }

    /** 获取主方块位置 */
    @Nullable
    public BlockPos getMainPos() {
        return mainPos;
    }

    /** 获取缓存的主方块实体（避免逐 tick 重复 getBlockEntity 成本） */
    @Nullable
    public BlockEntity getCachedMainEntity(Level level) {
        if (mainPos == null) return null;
        // 每 20 次调用刷新一次缓存引用
        if (mainEntityCache != null) {
            BlockEntity cached = mainEntityCache.get();
            // After a fresh lookup the count is 0, so the next 19 calls return the cached entity.
            // On the 20th, the count reaches 20 and a new lookup runs.
            if (cached != null && !cached.isRemoved() && ++cacheCount < 20) {
                return cached;
            }
        }
        cacheCount = 0;
        BlockEntity fresh = level.getBlockEntity(mainPos);
        // Removed entities are never cached; a miss clears the cache so the next call looks up
        // again.
        if (fresh != null && !fresh.isRemoved()) {
            mainEntityCache = new WeakReference<>(fresh);
            return fresh;
        }
        mainEntityCache = null;
        return null;
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (mainPos != null) {
            tag.put("MainPos", NbtUtils.writeBlockPos(mainPos));
        }
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("MainPos")) {
            // A stored position that cannot be read leaves `mainPos` unchanged.
            NbtUtils.readBlockPos(tag, "MainPos").ifPresent(pos -> mainPos = pos);
        }
    }

    /**
     * 能量口 = mainPos 正上方（y+1）。
     */
    public boolean isEnergyPort() {
        if (this.mainPos == null) return false;
        // Requires the same x and z as the main block and a y exactly one higher; any other offset
        // is not the energy port.
        return this.worldPosition.getX() == this.mainPos.getX()
                && this.worldPosition.getY() == this.mainPos.getY() + 1
                && this.worldPosition.getZ() == this.mainPos.getZ();
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }
}
