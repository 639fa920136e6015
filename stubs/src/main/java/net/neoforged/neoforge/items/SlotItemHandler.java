// Stand-in for NeoForge's SlotItemHandler: a menu slot backed by an item handler's slot.
package net.neoforged.neoforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * mayPickup is not overridden, so pickup is always allowed, while NeoForge's slot first simulates
 * extracting one item.
 */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(null, index, x, y);
        this.itemHandler = itemHandler;
    }

    @Override
    public ItemStack getItem() { return itemHandler.getStackInSlot(getContainerSlot()); }

    @Override
    public void set(ItemStack stack) { ((IItemHandlerModifiable) itemHandler).setStackInSlot(getContainerSlot(), stack); }

    @Override
    public void setChanged() {}

    @Override
    public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(getContainerSlot(), stack); }

    @Override
    public int getMaxStackSize() { return itemHandler.getSlotLimit(getContainerSlot()); }
}
