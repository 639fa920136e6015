// Stand-in for Minecraft 1.21.1's BlockBehaviour: block settings and the overridable block behaviour.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected abstract MapCodec<? extends Block> codec();

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return new MapCodec<>(json -> factory.apply(Properties.of()));
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The block always drops its own item here, whereas Minecraft rolls the block's loot
        // table.
        ItemStack stack = new ItemStack(state.getBlock());
        return stack.isEmpty() ? List.of() : List.of(stack);
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {}

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext ctx) {
        return properties.replaceable && (ctx.getItemInHand().isEmpty() || ctx.getItemInHand().getItem() != state.getBlock().asItem());
    }

    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // The player's tool and speed are ignored here. Stone at 1.5 gives 1/1.5/30 ≈ 0.022 per
        // tick. Minecraft divides the player's dig speed by the hardness and then by 30 with the
        // correct tool, or by 100 without it.
        return properties.destroyTime < 0 ? 0 : 1.0f / Math.max(properties.destroyTime, 0.05f) / 30;
    }

    public float getExplosionResistance() { return properties.explosionResistance; }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean replaceable;
        boolean isAir;
        boolean ignitedByLava;
        int lightEmission;
        SoundType soundType = SoundType.STONE;
        MapColor mapColor = MapColor.NONE;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties(), s = block.properties;
            p.destroyTime = s.destroyTime; p.explosionResistance = s.explosionResistance; p.replaceable = s.replaceable;
            p.isAir = s.isAir; p.ignitedByLava = s.ignitedByLava; p.lightEmission = s.lightEmission;
            p.soundType = s.soundType; p.mapColor = s.mapColor;
            return p;
        }

        public Properties mapColor(MapColor color) { mapColor = color; return this; }

        public Properties strength(float strength) { destroyTime = strength; explosionResistance = strength; return this; }

        /**
         * Both this and requiresCorrectToolForDrops leave the settings unchanged here. In
         * Minecraft, the latter means drops need the right tool.
         */
        public Properties noOcclusion() { return this; }

        public Properties requiresCorrectToolForDrops() { return this; }

        public Properties sound(SoundType sound) { soundType = sound; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties air() { isAir = true; return replaceable(); }
    }
}
