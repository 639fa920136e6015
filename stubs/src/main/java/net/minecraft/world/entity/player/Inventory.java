// Stand-in for Minecraft 1.21.1's player Inventory: 36 slots (0-8 the hotbar), an off hand and the selected slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    /**
     * Unchecked here; Minecraft gives EMPTY outside hotbar slots 0-8.
     */
    public ItemStack getSelected() { return items.get(selected); }

    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    public Component getDisplayName() { return Component.translatable("container.inventory"); }
}
