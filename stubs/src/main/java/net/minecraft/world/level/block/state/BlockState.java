// Stand-in for Minecraft 1.21.1's BlockState: a block with values for its properties; calls go to the block.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }

    public boolean is(Block block) { return owner == block; }

    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isIn(tag, owner); }

    public boolean is(Holder<Block> holder) { return owner == holder.value(); }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + this);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(property, value);
        BlockState state = owner.getStateDefinition().table.get(m);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value);
        return state;
    }

    public boolean isAir() { return owner.properties.isAir; }

    public boolean canBeReplaced() { return owner.properties.replaceable; }

    public boolean canBeReplaced(BlockPlaceContext ctx) { return owner.canBeReplaced(this, ctx); }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    /**
     * Every non-air block is a full cube here, whereas Minecraft uses each block's own shape, for
     * example the smaller chest box or thin snow layers.
     */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return isAir() ? Shapes.empty() : Shapes.block(); }

    public SoundType getSoundType() { return owner.properties.soundType; }

    /**
     * Light comes from block-wide settings, so it is the same in every state. In Minecraft it is
     * computed per state.
     */
    public int getLightEmission() { return owner.properties.lightEmission; }

    public boolean ignitedByLava() { return owner.properties.ignitedByLava; }

    public RenderShape getRenderShape() { return owner.getRenderShape(this); }

    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) { return owner.getDestroyProgress(this, player, level, pos); }

    public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) { return owner.getExplosionResistance(this, level, pos, explosion); }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moved) { owner.onPlace(this, level, pos, oldState, moved); }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.onRemove(this, level, pos, newState, moved); }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }

    public void onBlockExploded(Level level, BlockPos pos, Explosion explosion) { owner.onBlockExploded(this, level, pos, explosion); }

    @Override
    public String toString() { return BuiltInRegistries.BLOCK.getKey(owner) + (values.isEmpty() ? "" : values.toString()); }
}
