/*
 * Base for drill menus. It registers a ContainerData as data slots so its values reach the client.
 * Helpers add the machine slots first and the player's 36 inventory slots after them, so slot
 * indices below getMachineSlotCount are machine slots. The getters read fixed data indices.
 * quickMoveStack moves shift-clicked stacks between the machine range and the player range.
 */
package com.telnovo.ftresource.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * 采矿机菜单基类：机器槽位在前、玩家物品栏在后，同步 BaseDrillEntity.dataAccess 的数据槽。
 * <p>数据槽：0 = 进度，1 = 最大进度，2 = 状态，3 = 预览物品 ID，4 = 燃料进度。</p>
 */
public abstract class BaseDrillMenu extends AbstractContainerMenu {

    protected final ContainerData data;

    protected BaseDrillMenu(MenuType<?> type, int containerId, ContainerData data) {
        super(type, containerId);
        this.data = data;
        // Every index of data is registered for syncing; the client passes an empty container of
        // the same size, which sync then fills.
        addDataSlots(data);
    }

    /** 输入槽：接受物品处理器 isItemValid 认可的物品 */
    protected void addInputSlot(ItemStackHandler handler, int slot, int x, int y) {
        addSlot(new SlotItemHandler(handler, slot, x, y));
    }

    /** 输出槽：只能取出 */
    protected void addOutputSlot(ItemStackHandler handler, int slot, int x, int y) {
        // mayPlace false only blocks players from putting items in; code that writes to the
        // handler directly can still fill the slot.
        addSlot(new SlotItemHandler(handler, slot, x, y) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return false;
            }
        });
    }

    /** 玩家物品栏（3 行）与快捷栏 */
    protected void addPlayerInventory(Inventory inv, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are the three main rows, 18 pixels apart. Example: row
                // 1, column 2 is index 20, drawn at (x + 44, y + 18).
                addSlot(new Slot(inv, col + row * 9 + 9, x + 8 + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0..8 sit 58 pixels below the first row: three 18-pixel rows plus a
            // 4-pixel gap.
            addSlot(new Slot(inv, col, x + 8 + col * 18, y + 58));
        }
    }

    protected abstract int getMachineSlotCount();

    public int getProgress() { return data.get(0); }

    public int getMaxProgress() { return data.get(1); }

    public int getState() { return data.get(2); }

    public ItemStack getTargetItem() {
        int id = data.get(3);
        // 0 means no preview item; any other value is used as a raw item id.
        return id == 0 ? ItemStack.EMPTY : new ItemStack(Item.byId(id));
    }

    public int getFuelProgress() { return data.get(4); }

    /** Shift 点击：机器槽 → 玩家物品栏，玩家物品栏 → 机器槽（由槽位自身决定是否接受） */
    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        // The copy is returned so the caller knows something moved. Returning EMPTY ends the
        // caller's shift-click handling.
        ItemStack original = stack.copy();
        int machineSlots = getMachineSlotCount();
        if (index < machineSlots) {
            // With reverse set to true, the player range is filled from its last slot down, so
            // hotbar slots are tried first.
            if (!moveItemStackTo(stack, machineSlots, this.slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // 只移入接受该物品的机器槽（合并同类物品时不经过 mayPlace，输出槽须跳过）
            boolean moved = false;
            for (int i = 0; i < machineSlots; i++) {
                // moveItemStackTo shrinks stack in place, so later slots only get the remainder.
                // |= counts a move into any slot as success.
                if (this.slots.get(i).mayPlace(stack)) moved |= moveItemStackTo(stack, i, i + 1, false);
            }
            if (!moved) return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            // The source slot is emptied only when everything moved; a partial move just marks the
            // slot changed.
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
