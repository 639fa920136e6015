/*
 * Block entity holding one Vein for a vein block: its type, remaining and maximum block counts,
 * patch diameter and patch ID. The vein is written to and read from NBT under five keys. The same
 * tag goes to clients both in initial chunk data and in update packets, where it is reloaded.
 * Client rendering reads a cached ModelData of ore colour, host rock and position, rebuilt lazily
 * after each path that replaces the vein raises a dirty flag. A one-shot skip flag lets VeinBlock
 * remove the block without mining output.
 */
package com.telnovo.ftresource.block;

import com.telnovo.ftresource.Vein;
import com.telnovo.ftresource.client.model.VeinBaseType;
import com.telnovo.ftresource.config.VeinTypeConfig;
import com.telnovo.ftresource.registry.FEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 使用NeoForge的ModelData系统来传递动态数据到客户端
 */
public class VeinBlockEntity extends BlockEntity {
    
    /**
     * Keys under which getModelData publishes the ore colour, host rock and block position to the
     * client model.
     */
    public static final ModelProperty<Integer> ORE_COLOR = new ModelProperty<>();
    public static final ModelProperty<VeinBaseType> BASE_TYPE_PROP = new ModelProperty<>();
    public static final ModelProperty<BlockPos> POS_PROP = new ModelProperty<>();
    /**
     * Ore type used for the constructor's placeholder vein and when saved data has no type.
     */
    private static final String DEFAULT_TYPE_ID = "iron";
    private Vein vein;
    /**
     * Set by VeinBlock just before a removal that should yield nothing; VeinBlock clears it when
     * it consumes it.
     */
    private boolean skipMining = false;
    @Nullable
    private ModelData cachedModelData = null;
    /**
     * Starts true so the first getModelData call builds the cache.
     */
    private boolean modelDataDirty = true;

    public boolean shouldSkipMining() { return skipMining; }
    public void setSkipMining(boolean v) { skipMining = v; }

    public VeinBlockEntity(BlockPos pos, BlockState state) {
        super(FEntities.VEIN.get(), pos, state);
        initializeDefaultVein();
    }
    
    private void initializeDefaultVein() {
        // Placeholder vein of type iron with patch ID 0, 256 of 256 blocks left and patch diameter
        // 16, following the argument order used by initialize.
        this.vein = Vein.create(DEFAULT_TYPE_ID, 0, 256, 256, 16);
    }

    public Vein getVein() {
        return vein;
    }

    public void setVein(Vein vein) {
        this.vein = vein;
        // setChanged marks the entity for saving; the dirty flag plus requestModelDataUpdate make
        // the client model rebuild with the new ore colour.
        setChanged();
        modelDataDirty = true;
        requestModelDataUpdate();
    }

    public boolean hasVein() {
        return vein != null;
    }

    public String oreType() {
        return vein != null ? vein.typeId() : DEFAULT_TYPE_ID;
    }

    public int remainingBlocks() {
        return vein != null ? vein.remainingBlocks() : 0;
    }

    public void initialize(String oreType, int remainingBlocks, int maxBlocks, int patchDiameter, long patchId) {
        // Vein.create takes the patch ID before the block counts, and max before remaining, unlike
        // this method's parameter order.
        this.vein = Vein.create(oreType, patchId, maxBlocks, remainingBlocks, patchDiameter);
        setChanged();
        modelDataDirty = true;
        requestModelDataUpdate();
    }

    public Vein.VeinSnapshot snapshot() {
        return vein != null ? vein.snapshot() : null;
    }

    public void sync() {
        Level level = getLevel();
        // Server-only: both calls mark this position as changed so tracking clients receive the
        // block state and the getUpdatePacket data.
        if (level != null && !level.isClientSide) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(getBlockPos(), state, state, Block.UPDATE_ALL);
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.getChunkSource().blockChanged(getBlockPos());
            }
        }
    }

    @Override
    @NotNull
    public ModelData getModelData() {
        // Rebuilt only when flagged or never built; otherwise the same cached object is returned.
        if (modelDataDirty || cachedModelData == null) {
            VeinBaseType baseType = VeinBaseType.STONE;
            BlockState state = getBlockState();
            
            if (state.hasProperty(VeinBlock.BASE_TYPE)) {
                VeinBaseType bt = state.getValue(VeinBlock.BASE_TYPE);
                if (bt != null) {
                    baseType = bt;
                }
            }
            
            // Colour comes from the configured ore type, or from iron when no vein is set.
            int color = VeinTypeConfig.getColor(oreType());
            
            cachedModelData = ModelData.builder()
                    .with(ORE_COLOR, color)
                    .with(BASE_TYPE_PROP, baseType)
                    .with(POS_PROP, getBlockPos())
                    .build();
            modelDataDirty = false;
        }
        return cachedModelData;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // With no vein nothing is written, and loadAdditional then rebuilds from defaults.
        if (vein != null) {
            Vein.VeinSnapshot snapshot = vein.snapshot();
            tag.putString("OreType", snapshot.typeId());
            tag.putInt("RemainingBlocks", snapshot.remainingBlocks());
            tag.putInt("MaxBlocks", snapshot.maxBlocks());
            tag.putInt("PatchDiameter", snapshot.patchDiameter());
            tag.putLong("PatchId", snapshot.patchId());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as an empty string or zero: a tag with no vein data yields an iron
        // vein with 0 of 0 blocks left, diameter 0 and patch ID 0.
        String typeId = tag.getString("OreType");
        if (typeId.isEmpty()) {
            typeId = DEFAULT_TYPE_ID;
        }
        int remaining = tag.getInt("RemainingBlocks");
        int max = tag.getInt("MaxBlocks");
        int diameter = tag.getInt("PatchDiameter");
        long patchId = tag.getLong("PatchId");
        this.vein = Vein.create(typeId, patchId, max, remaining, diameter);
        // No requestModelDataUpdate here; the client-side callers below request it after loading.
        modelDataDirty = true;
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Packet built from getUpdateTag, so it carries the same vein keys.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Uses the same keys as saving, so clients receiving chunk data get the full vein.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // super loads the tag into the vein; then the model is flagged and, on the client, a block
        // update re-renders the block with the new colour.
        super.handleUpdateTag(tag, registries);
        modelDataDirty = true;
        requestModelDataUpdate();
        if (level != null && level.isClientSide()) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookupProvider) {
        CompoundTag tag = pkt.getTag();
        // An empty or absent tag keeps the current vein; a loaded tag has already raised the dirty
        // flag through loadAdditional.
        if (tag != null && !tag.isEmpty()) {
            loadAdditional(tag, lookupProvider);
        }
        requestModelDataUpdate();
    }
}
