/*
 * Block for an ore vein set in host rock that yields ore in batches instead of breaking at once.
 * When a survival player mines it with a pickaxe, onRemove pops up to the configured drop quantity
 * of the vein's output item. While ore remains, it puts the same state back and hands the partly
 * mined vein to the fresh block entity. playerWillDestroy and onBlockExploded first set a skip
 * flag on the block entity for creative, non-pickaxe or explosive removal, so onRemove then lets
 * the block go with no output. The BASE_TYPE state property picks the host rock, and hardness,
 * sound, blast resistance, light, friction and lava ignition are all read from that rock's default
 * state.
 */
package com.telnovo.ftresource.block;

import com.mojang.serialization.MapCodec;
import com.telnovo.ftresource.FConfig;
import com.telnovo.ftresource.FTechResource;
import com.telnovo.ftresource.Vein;
import com.telnovo.ftresource.client.model.VeinBaseType;
import com.telnovo.ftresource.config.VeinTypeConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;

import org.jetbrains.annotations.Nullable;

public class VeinBlock extends BaseEntityBlock {
    /**
     * Host rock the vein is embedded in; the block defaults to STONE, and the rock-dependent
     * getters below read it through getBaseState.
     */
    public static final EnumProperty<VeinBaseType> BASE_TYPE =
            EnumProperty.create("base_type", VeinBaseType.class);

    public VeinBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(BASE_TYPE, VeinBaseType.STONE));
    }

    /**
     * Serialises the block only by its Properties, which is all the constructor takes.
     */
    public static final MapCodec<VeinBlock> CODEC = simpleCodec(VeinBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BASE_TYPE);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The block entity holds the vein's state; getVein and onRemove only act on it when it is
        // a VeinBlockEntity.
        return FTechResource.createVeinBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Normal loot is empty, so breaking never drops the block itself; all output comes from
        // the popResource call in onRemove.
        return List.of();
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Piston moves, state changes that keep this block, and client-side calls all bypass the
        // mining logic.
        if (moved || state.is(newState.getBlock()) || level.isClientSide) {
            super.onRemove(state, level, pos, newState, moved);
            return;
        }

        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            // The skip flag is a one-shot marker left by playerWillDestroy or onBlockExploded; it
            // is cleared here and the block goes with no output.
            if (be instanceof VeinBlockEntity vbe && vbe.shouldSkipMining()) {
                vbe.setSkipMining(false);
                super.onRemove(state, level, pos, newState, moved);
                return;
            }
        }

        Vein vein = getVein(level, pos);
        // An absent or exhausted vein is removed normally.
        if (vein == null || vein.isDepleted()) {
            super.onRemove(state, level, pos, newState, moved);
            return;
        }

        // Batch size is the configured quantity capped by what is left: with DROP_QUANTITY 4, a
        // vein with 10 left gives 4 items, while one with 3 left gives 3.
        int dropCount = Math.min(FConfig.DROP_QUANTITY.getAsInt(), vein.remainingBlocks());
        vein.mineBatch(dropCount);
        // Read after mineBatch, so the batch just taken decides whether the block survives.
        boolean hasRemaining = !vein.isDepleted();

        // The stack, dropCount of the vein type's output item, spawns at the position above this
        // block.
        Block.popResource(level, pos.above(), outputStack(vein.typeId(), dropCount));

        if (hasRemaining) {
            // Put the vein block back and hand the partially mined vein to the new block entity
            level.setBlock(pos, state, Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            // setBlock built a new block entity holding the default vein, so the mined vein object
            // is handed to it; setVein also marks it for saving and a model refresh.
            if (level.getBlockEntity(pos) instanceof VeinBlockEntity restored) {
                restored.setVein(vein);
            }
        } else {
            // Last batch taken: the block and its block entity go.
            super.onRemove(state, level, pos, newState, moved);
        }
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide) {
            boolean isPickaxe = player.getMainHandItem().is(ItemTags.PICKAXES);
            // Only a survival player holding a pickaxe mines ore; creative players and any other
            // tool or an empty hand clear the vein without output.
            if (player.isCreative() || !isPickaxe) {
                // Mark vein block entity so we can skip popping loot when the block is later removed
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof VeinBlockEntity vbe) {
                    vbe.setSkipMining(true);
                }
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof VeinBlockEntity vbe) {
                // Explosions destroy the vein without output.
                vbe.setSkipMining(true);
            }
        }
        super.onBlockExploded(state, level, pos, explosion);
    }

    @Nullable
    public static BlockState getBaseState(BlockState state) {
        // Falls back to plain stone when the state lacks BASE_TYPE, so the delegating getters
        // below work for any state passed in.
        if (state.hasProperty(BASE_TYPE)) {
            VeinBaseType baseType = state.getValue(BASE_TYPE);
            if (baseType != null) {
                return baseType.getDefaultState();
            }
        }
        return Blocks.STONE.defaultBlockState();
    }

    public SoundType getSoundType(BlockState state) {
        return getBaseState(state).getSoundType();
    }

    @Override
    public float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Break speed is computed as if the host rock's default state were being mined at this
        // position.
        return getBaseState(state).getDestroyProgress(player, level, pos);
    }

    @Override
    public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
        return getBaseState(state).getExplosionResistance(level, pos, explosion);
    }

    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return getBaseState(state).getLightEmission();
    }

    public float getFriction(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        return getBaseState(state).getBlock().getFriction();
    }

    public boolean ignitedByLava(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        return getBaseState(state).ignitedByLava();
    }

    @Nullable
    private static Vein getVein(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof VeinBlockEntity vein) {
            return vein.getVein();
        }
        return null;
    }

    private static ItemStack outputStack(String typeId, int count) {
        String itemId = VeinTypeConfig.getOutputItemId(typeId);
        // A malformed or unregistered output ID ends up as null or air here, and both cases fall
        // back to stone.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(itemId));
        if (item == null || item == BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air"))) {
            item = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("stone"));
        }
        return new ItemStack(item, count);
    }
}
