// Stand-in for Minecraft 1.21.1's ChestBlockEntity: 27 slots, exposed to pipes as an item handler (registered by the host).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ChestBlockEntity extends BlockEntity {
    public static final BlockEntityType<ChestBlockEntity> TYPE = BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
            ResourceLocation.withDefaultNamespace("chest"), BlockEntityType.Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null));

    /**
     * An ItemStackHandler here; Minecraft's chest keeps a plain list of 27 stacks with no handler.
     */
    private final ItemStackHandler items = new ItemStackHandler(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public ItemStackHandler getItems() { return items; }
}
