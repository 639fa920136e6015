// Stand-in for Minecraft 1.21.1's Player (with NeoForge's openMenu(provider, pos)).
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    protected GameType gameType = GameType.SURVIVAL;
    /**
     * Starts as null here, whereas in the game it starts as the player's own inventory menu.
     */
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, Inventory inventory) {
        super(level);
        this.inventory = inventory == null ? new Inventory(this) : inventory;
    }

    public Inventory getInventory() { return inventory; }

    public boolean isCreative() { return gameType == GameType.CREATIVE; }

    public boolean hasInfiniteMaterials() { return isCreative(); }

    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    public ItemStack getOffhandItem() { return inventory.offhand; }

    /**
     * InteractionHand here has only MAIN_HAND, so this always returns the selected hotbar stack,
     * while the game also has OFF_HAND.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack); else inventory.offhand = stack;
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }
}
