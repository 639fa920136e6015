// Stand-in for Minecraft 1.21.1's Items: only the vanilla items the mod's vein types and jobs need.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Blocks;

/**
 * Every item is built on default settings except those shown here, and the fuel values are set
 * through Item.Properties.burnTime, which this stub defines.
 */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties().burnTime(300)));
    public static final Item COAL = register("coal", new Item(new Item.Properties().burnTime(1600)));
    public static final Item STICK = register("stick", new Item(new Item.Properties().burnTime(100)));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().stacksTo(1).craftRemainder(BUCKET).burnTime(20000)));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item RAW_COPPER = register("raw_copper", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item QUARTZ = register("quartz", new Item(new Item.Properties()));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(new Item.Properties().durability(250)));

    static {
        // This tag is bound in code to the iron pickaxe alone; in Minecraft, item tags load from
        // data packs, and this tag lists every pickaxe.
        BuiltInRegistries.ITEM.bindTag(ItemTags.PICKAXES, IRON_PICKAXE);
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
