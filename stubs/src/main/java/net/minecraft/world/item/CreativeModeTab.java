// Stand-in for Minecraft 1.21.1's CreativeModeTab: a title, an icon and the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.icon = icon;
        this.generator = generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    public ItemStack getIconItem() { return icon.get(); }

    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Stacks go straight into the list, keeping duplicates and counts above one, whereas the
        // game throws on either. NeoForge's BuildCreativeModeTabContentsEvent is not posted, so
        // items added through it never appear.
        generator.accept(parameters, displayItems::add);
    }

    public List<ItemStack> getDisplayItems() { return displayItems; }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder title(Component title) { this.title = title; return this; }

        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }

        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }

        public CreativeModeTab build() { return new CreativeModeTab(title, icon, generator); }
    }
}
