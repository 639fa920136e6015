// Stand-in for Minecraft 1.21.1's ServerPlayer: opens menus on the server and, in this single process, on the client.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level, null);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void setGameMode(GameType type) { gameType = type; }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        // Ids count up without bound in this stub, whereas the game cycles them as counter % 100 +
        // 1, so they stay from 1 to 100.
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null) MenuScreens.create(menu.getType(), mc, id, provider.getDisplayName(), buf);
        return OptionalInt.of(id);
    }
}
