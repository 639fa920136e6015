// Stand-in for Jade's IBlockComponentProvider.
package snownee.jade.api;

import org.jetbrains.annotations.Nullable;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;

public interface IBlockComponentProvider extends IJadeProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);

    @Nullable
    default IElement getIcon(BlockAccessor accessor, IPluginConfig config, IElement currentIcon) { return null; }
}
