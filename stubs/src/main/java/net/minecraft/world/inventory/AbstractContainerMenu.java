// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: slots, synced data and the stack moving used by shift-click.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    public void setData(int id, int value) {
        for (ContainerData d : dataSlots) {
            if (id < d.getCount()) { d.set(id, value); return; }
            id -= d.getCount();
        }
    }

    /** Host part: sends every data slot of this server menu to the client's menu, as the game's sync does each tick. */
    public void broadcastChanges(AbstractContainerMenu remote) {
        int id = 0;
        for (ContainerData d : dataSlots) for (int i = 0; i < d.getCount(); i++) remote.setData(id++, d.get(i));
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Moves as much of the stack as fits into slots [start, end): first onto matching stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                    int move = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                    if (move > 0) {
                        here.grow(move);
                        stack.shrink(move);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
