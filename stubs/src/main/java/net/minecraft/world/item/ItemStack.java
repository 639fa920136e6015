// Stand-in for Minecraft 1.21.1's ItemStack: an item, a count and damage.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    @Nullable private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.damage = damage;
        return copy;
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public int getMaxStackSize() { return getItem().getMaxStackSize(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isIn(tag, getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.damage == b.damage;
    }

    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    public boolean isDamageableItem() { return getItem().getMaxDamage() > 0; }

    public int getDamageValue() { return damage; }

    public int getMaxDamage() { return getItem().getMaxDamage(); }

    public void hurtAndBreak(int amount, ServerLevel level, @Nullable ServerPlayer player, Consumer<Item> onBreak) {
        if (!isDamageableItem() || (player != null && player.hasInfiniteMaterials()) || amount <= 0) return;
        // This stub adds the damage in full, whereas the game first lets enchantments such as
        // Unbreaking reduce the amount.
        damage += amount;
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            damage = 0;
            onBreak.accept(broken);
        }
    }

    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    /**
     * This stub saves an empty stack as air with count 0, whereas the game throws
     * IllegalStateException when asked to encode an empty stack.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        if (damage > 0) tag.putInt("damage", damage);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(tag.getString("id"))), tag.getInt("count"));
        stack.damage = tag.getInt("damage");
        return stack.isEmpty() ? EMPTY : stack;
    }

    @Override
    public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
