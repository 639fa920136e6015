/*
 * Electric drill menu with one output-only machine slot followed by the player inventory; it reads
 * energy from data indices 5 and 6, beyond the base five. The client constructor reads the
 * position the server wrote when opening the menu and uses a blank 7-value data that the server's
 * sync fills.
 */
package com.telnovo.ftresource.menu;

import com.telnovo.ftresource.block.ElectricDrillEntity;
import com.telnovo.ftresource.registry.FMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

import org.jetbrains.annotations.NotNull;

/**
 * 电力钻机 GUI 菜单：拥有 1 个输出槽 + 玩家物品栏，
 * 同步 7 个数据槽（5 = 能量，6 = 最大能量）。
 */
public class ElectricDrillMenu extends BaseDrillMenu {

    private final ElectricDrillEntity blockEntity;

    /** 客户端构造器（网络传递 BlockPos）。 */
    public ElectricDrillMenu(int containerId, Inventory playerInv, FriendlyByteBuf extraData) {
        // The size must be 7 so that indices 5 and 6 exist before the first sync arrives.
        this(containerId, playerInv, extraData.readBlockPos(), new SimpleContainerData(7));
    }

    /** 服务端主构造器。 */
    public ElectricDrillMenu(int containerId, Inventory playerInv, BlockPos pos, ContainerData data) {
        super(FMenus.ELECTRIC_DRILL.get(), containerId, data);
        // If no block entity is at pos, blockEntity is null: the output slot is then not added and
        // stillValid returns false.
        this.blockEntity = (ElectricDrillEntity) playerInv.player.level().getBlockEntity(pos);

        if (blockEntity != null) {
            addOutputSlot(blockEntity.getInventory(), 0, 152, 80);   // 输出槽
        }
        // The player inventory starts at y 124, below the output slot at y 80.
        addPlayerInventory(playerInv, 0, 124);
    }

    @Override protected int getMachineSlotCount() { return 1; }

    public ElectricDrillEntity getBlockEntity() { return blockEntity; }

    public int getEnergy() { return data.get(5); }

    public int getMaxEnergy() { return data.get(6); }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // 64.0 is the squared distance, so the menu closes once the player is 8 blocks or more
        // from the drill's center.
        return blockEntity != null &&
                player.distanceToSqr(blockEntity.getBlockPos().getCenter()) < 64.0;
    }
}
