// Stand-in for Jade's IElementHelper.
package snownee.jade.api.ui;

import net.minecraft.world.item.ItemStack;

/**
 * Item elements here only hand back their stack and draw nothing, unlike Jade, whose helper builds
 * rendered elements.
 */
public interface IElementHelper {
    IElementHelper INSTANCE = stack -> () -> stack;

    static IElementHelper get() { return INSTANCE; }

    IElement item(ItemStack stack);
}
