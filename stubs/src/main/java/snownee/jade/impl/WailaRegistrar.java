// Stand-in host part for Jade: keeps the providers by class and builds the tooltip of the block a player looks at.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;

public class WailaRegistrar implements IWailaCommonRegistration, IWailaClientRegistration {
    private final List<Map.Entry<Class<?>, IServerDataProvider<BlockAccessor>>> dataProviders = new ArrayList<>();
    private final List<Map.Entry<Class<?>, IBlockComponentProvider>> components = new ArrayList<>();
    private final List<Map.Entry<Class<?>, IBlockComponentProvider>> icons = new ArrayList<>();
    /**
     * Every key reads as enabled, while Jade's plugin config reports each option's set value.
     */
    private final IPluginConfig config = key -> true;

    /** What Jade shows for a block: its lines and icon. */
    public record Tooltip(List<Component> lines, IElement icon) {}

    /** Loads a plugin as Jade does. */
    public void load(IWailaPlugin plugin) {
        plugin.register(this);
        plugin.registerClient(this);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> type) {
        dataProviders.add(Map.entry(type, provider));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> type) {
        components.add(Map.entry(type, provider));
    }

    @Override
    public void registerBlockIcon(IBlockComponentProvider provider, Class<? extends Block> type) {
        icons.add(Map.entry(type, provider));
    }

    public Tooltip lookAt(Level level, Player player, BlockPos pos) {
        BlockAccessor accessor = new BlockAccessor(level, pos);
        BlockEntity be = accessor.getBlockEntity();
        for (var e : dataProviders) if (e.getKey().isInstance(be)) e.getValue().appendServerData(accessor.getServerData(), accessor);
        Block block = accessor.getBlock();
        IElement icon = null;
        for (var e : icons) {
            if (!e.getKey().isInstance(block)) continue;
            IElement found = e.getValue().getIcon(accessor, config, icon);
            if (found != null) icon = found;
        }
        List<Component> lines = new ArrayList<>();
        // Providers run in registration order, while Jade sorts them by priority.
        for (var e : components) if (e.getKey().isInstance(block)) e.getValue().appendTooltip(lines::add, accessor, config);
        return new Tooltip(lines, icon);
    }
}
