/*
 * Container menu for the burner drill. It adds the drill's fuel slot (index 0) and output slot
 * (index 1), then the player inventory, and passes a five-value ContainerData to the base menu.
 * The client constructor reads the block position from the opening packet and supplies a fresh
 * five-slot data holder. Both paths look up the block entity at that position in the player's
 * level.
 */
package com.telnovo.ftresource.menu;

import com.telnovo.ftresource.block.BurnerDrillEntity;
import com.telnovo.ftresource.registry.FMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

/**
 * 燃烧钻机 GUI 菜单：拥有 1 个输入槽 + 1 个输出槽 + 玩家物品栏，
 * 同步 5 个数据槽。
 */
public class BurnerDrillMenu extends BaseDrillMenu {

    private final BurnerDrillEntity blockEntity;

    /** 客户端构造器（网络传递 BlockPos）。 */
    public BurnerDrillMenu(int containerId, Inventory playerInv, FriendlyByteBuf extraData) {
        // The client's data holder must have the same size, five, as the server's ContainerData.
        this(containerId, playerInv, extraData.readBlockPos(), new SimpleContainerData(5));
    }

    /** 服务端主构造器。 */
    public BurnerDrillMenu(int containerId, Inventory playerInv, BlockPos pos, ContainerData data) {
        super(FMenus.BURNER_DRILL.get(), containerId, data);
        // The cast throws ClassCastException if a different block entity sits at pos. If there is
        // none, no machine slots are added but the player inventory still is.
        this.blockEntity = (BurnerDrillEntity) playerInv.player.level().getBlockEntity(pos);

        if (blockEntity != null) {
            ItemStackHandler inv = blockEntity.getInventory();
            addInputSlot(inv, 0, 8, 98);      // 燃料槽
            addOutputSlot(inv, 1, 152, 80);   // 输出槽
        }
        addPlayerInventory(playerInv, 0, 124);
    }

    /**
     * Must equal the two machine slots added above.
     */
    @Override protected int getMachineSlotCount() { return 2; }

    public BurnerDrillEntity getBlockEntity() { return blockEntity; }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // The comparison uses squared distance, so 64.0 means within 8 blocks of the block's
        // center.
        return blockEntity != null &&
                player.distanceToSqr(blockEntity.getBlockPos().getCenter()) < 64.0;
    }
}
