/*
 * Places veins through the vein item and mines them by hand, by other removals and by an
 * explosion. The config file sets DropQuantity to 3. With a pickaxe, or with a removal that is not
 * a player's, each break drops up to 3 raw ores and leaves the vein in place until its count runs
 * out; the last break drops what is left and clears the block. A stick, creative mode or an
 * explosion removes the vein without drops. takeDrops collects and despawns the item entities near
 * a vein, so each check sees only the drops from the last break.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.registry.FItems;

import host.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Issue 6: a player mines a vein block by hand (DropQuantity = 3 from the config file; the default is 1). */
class VeinMiningTest {
    /**
     * The only config file holds DropQuantity = 3, so a full break drops 3 ores.
     */
    private static final Game GAME = TestHost.start("vein-mining", "ftresource-common.toml", "[drop_quantity]\nDropQuantity = 3\n");

    /** Places a vein with the creative-tab item on the surface at (x, z) and gives it a type and count. */
    private static BlockPos vein(int x, int z, String type, int count) {
        // Using the item on the top face of the surface block at y 63 places the vein at y 64, the
        // position returned.
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FItems.VEIN.get()));
        GAME.useItemOn(new BlockPos(x, 63, z), Direction.UP);
        BlockPos pos = new BlockPos(x, 64, z);
        ((VeinBlockEntity) GAME.overworld.getBlockEntity(pos)).initialize(type, count, count, 1, 0);
        return pos;
    }

    private static void hold(Item item) {
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
    }

    private static boolean isVein(BlockPos pos) {
        return GAME.overworld.getBlockState(pos).getBlock() instanceof VeinBlock;
    }

    /** The items dropped around a position since the last call there, as "count item" (they are picked up). */
    private static List<String> takeDrops(BlockPos pos) {
        // The box reaches 2 blocks around the vein. The entities are removed, and each one is
        // described as count, item id and Y, so the spawn height is checked as well.
        List<ItemEntity> items = GAME.overworld.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX() - 2, pos.getY() - 2, pos.getZ() - 2, pos.getX() + 2, pos.getY() + 2, pos.getZ() + 2));
        items.forEach(GAME.overworld::removeEntity);
        return items.stream().map(e -> e.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(e.getItem().getItem()) + " " + e.getY()).toList();
    }

    private static int remaining(BlockPos pos) {
        return ((VeinBlockEntity) GAME.overworld.getBlockEntity(pos)).remainingBlocks();
    }

    @Test
    void aPickaxeBreaksThroughASmallVein() {
        BlockPos iron = vein(0, 0, "iron", 7);
        BlockPos copper = vein(2, 0, "copper", 2);
        hold(Items.IRON_PICKAXE);
        ItemStack pickaxe = GAME.player.getMainHandItem();

        // Worked case for iron with count 7: the first break drops 3 and leaves 4, and breakBlock
        // returns false because the block stays. The second break leaves 1. The third drops the
        // last 1 and clears the block. Each break costs the pickaxe 1 durability, so the damage is
        // 3.
        assertFalse(GAME.breakBlock(iron));
        assertEquals(List.of("3 minecraft:raw_iron 65.5"), takeDrops(iron));
        assertTrue(isVein(iron));
        assertEquals(4, remaining(iron));
        GAME.breakBlock(iron);
        assertEquals(List.of("3 minecraft:raw_iron 65.5"), takeDrops(iron));
        assertEquals(1, remaining(iron));
        GAME.breakBlock(iron);
        assertEquals(List.of("1 minecraft:raw_iron 65.5"), takeDrops(iron));
        assertTrue(GAME.overworld.getBlockState(iron).isAir());
        assertEquals(3, pickaxe.getDamageValue());

        // Copper with count 2 is below the drop quantity, so one break drops 2 and clears the
        // block, bringing the damage to 4.
        GAME.breakBlock(copper);
        assertEquals(List.of("2 minecraft:raw_copper 65.5"), takeDrops(copper));
        assertTrue(GAME.overworld.getBlockState(copper).isAir());
        assertEquals(4, pickaxe.getDamageValue());
    }

    @Test
    void creativeAStickOrAnExplosionRemoveTheVeinWithoutDrops() {
        BlockPos byStick = vein(0, 4, "iron", 7);
        hold(Items.STICK);
        // A stick still removes the block, but nothing is dropped.
        assertTrue(GAME.breakBlock(byStick));
        assertTrue(GAME.overworld.getBlockState(byStick).isAir());
        assertEquals(List.of(), takeDrops(byStick));

        BlockPos inCreative = vein(4, 4, "copper", 7);
        hold(Items.IRON_PICKAXE);
        GAME.player.setGameMode(GameType.CREATIVE);
        assertTrue(GAME.breakBlock(inCreative));
        // The game mode is set back at once because every test shares this player.
        GAME.player.setGameMode(GameType.SURVIVAL);
        assertTrue(GAME.overworld.getBlockState(inCreative).isAir());
        assertEquals(List.of(), takeDrops(inCreative));
        // No durability is lost in creative.
        assertEquals(0, GAME.player.getMainHandItem().getDamageValue());

        BlockPos blown = vein(8, 4, "iron", 7);
        // The explosion is centred on the vein block, at (8.5, 64.5, 4.5) with radius 1.
        new Explosion(GAME.overworld, 8.5, 64.5, 4.5, 1).finalizeExplosion();
        assertTrue(GAME.overworld.getBlockState(blown).isAir());
        assertEquals(List.of(), takeDrops(blown));
    }

    @Test
    void anotherRemovalDropsAndPutsTheVeinBackUntilItIsUsedUp() {
        BlockPos pos = vein(0, 8, "copper", 4);
        // destroyBlock without drops from the level still gives the vein's ore: 3 out of 4, and
        // the vein stays with 1 left. The next call drops that 1 and clears the block.
        GAME.overworld.destroyBlock(pos, false);
        assertEquals(List.of("3 minecraft:raw_copper 65.5"), takeDrops(pos));
        assertTrue(isVein(pos));
        assertEquals(1, remaining(pos));

        GAME.overworld.destroyBlock(pos, false);
        assertEquals(List.of("1 minecraft:raw_copper 65.5"), takeDrops(pos));
        assertTrue(GAME.overworld.getBlockState(pos).isAir());
    }
}
