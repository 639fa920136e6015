// Stand-in for Jade's IElement: something Jade draws, here an item icon.
package snownee.jade.api.ui;

import net.minecraft.world.item.ItemStack;

public interface IElement {
    ItemStack getItem();
}
