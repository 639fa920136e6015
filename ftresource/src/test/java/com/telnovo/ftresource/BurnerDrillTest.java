/*
 * Tests the burner drill in one shared game, configured so a coal burns 80 ticks and a mining
 * cycle takes 10 ticks. Helpers create iron veins at ground level, place a drill as a survival
 * player facing south, and reach the drill's item handlers through the capability on a given side.
 * The drill's state is read by opening its menu. Each test works at its own x coordinate so drills
 * and veins from different tests stay out of each other's range. The tests cover placement and the
 * bounding blocks, fuel and output slots, burn time, the state codes, used-up veins and what
 * breaking drops.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.block.BaseDrillBlock;
import com.telnovo.ftresource.block.BoundingBlock;
import com.telnovo.ftresource.block.BurnerDrillBlock;
import com.telnovo.ftresource.block.BurnerDrillEntity;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.menu.BaseDrillMenu;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FItems;

import host.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** Issue 7: the burner mining drill mines veins on fuel (MiningTicks 10, a coal burns 1600 × 0.05 = 80 ticks). */
class BurnerDrillTest {
    /**
     * With these values one coal lasts 1600 × 0.05 = 80 ticks, which is 8 mining cycles of 10
     * ticks.
     */
    private static final Game GAME = TestHost.start("burner_drill", "ftresource-common.toml",
            "[burner_mining_drill]\nFuelMultiplier = 0.05\nMiningTicks = 10\n");

    /** An iron vein of the given count at the ground's surface (y 63). */
    private static VeinBlockEntity vein(int x, int z, int count) {
        return TestHost.vein(GAME, new BlockPos(x, 63, z), "iron", count);
    }

    /** The player, facing south, places a burner drill on the ground at (x, 63, z): its main block is at y 64. */
    private static BlockPos place(int x, int z) {
        GAME.player.setGameMode(GameType.SURVIVAL);
        // yRot 0 faces south, so placement gives FACING NORTH, as the first test asserts.
        GAME.player.setYRot(0);
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FItems.BURNER_DRILL.get()));
        // Clicking the top face of the ground block at y 63 puts the main block at y 64.
        GAME.useItemOn(new BlockPos(x, 63, z), Direction.UP);
        return new BlockPos(x, 64, z);
    }

    private static IItemHandler handler(BlockPos pos, Direction side) {
        return GAME.overworld.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
    }

    /** The drill's state as its screen shows it: a right click on its top bounding block opens the menu. */
    private static int state(BlockPos pos) {
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The hand is emptied so the click is a use without item. The bounding block above the
        // main block forwards it, and the menu opens with state read from data index 2.
        GAME.useItemOn(pos.above(), Direction.NORTH);
        return ((BaseDrillMenu) GAME.player.containerMenu).getState();
    }

    private static int dropped(BlockPos pos, Item item) {
        // The box reaches 2 blocks before and 3 blocks past the main block on each axis, so it
        // catches items dropped at the block's corner.
        List<ItemEntity> drops = GAME.overworld.getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX() - 2, pos.getY() - 2, pos.getZ() - 2, pos.getX() + 3, pos.getY() + 3, pos.getZ() + 3));
        return drops.stream().filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void placedOnVeinsItBurnsCoalAndMinesIntoItsOutput() {
        VeinBlockEntity vein = vein(0, 0, 20);
        BlockPos main = place(0, 0);
        assertSame(FBlocks.BURNER_DRILL.get(), GAME.overworld.getBlockState(main).getBlock());
        assertEquals(Direction.NORTH, GAME.overworld.getBlockState(main).getValue(BaseDrillBlock.FACING));
        for (BlockPos off : BurnerDrillBlock.getBoundingOffsets(Direction.NORTH)) {
            assertEquals(main, BoundingBlock.getMainBlockPos(GAME.overworld, main.offset(off)), "bounding block at " + off);
        }
        // Placing in survival used up the held drill item.
        assertTrue(GAME.player.getMainHandItem().isEmpty());

        IItemHandler top = handler(main.above(), Direction.UP);
        assertTrue(top.insertItem(0, new ItemStack(Items.COAL), false).isEmpty());
        // 11 ticks cover exactly one 10-tick cycle. The coal is consumed (count 0), one raw iron
        // reaches output slot 1, and the vein goes from 20 to 19.
        GAME.tick(1 + 10);
        assertEquals(0, top.getStackInSlot(0).getCount());
        assertTrue(top.getStackInSlot(1).is(Items.RAW_IRON));
        assertEquals(1, top.getStackInSlot(1).getCount());
        assertEquals(19, vein.remainingBlocks());
    }

    @Test
    void placementIsRefusedWithoutVeinsOrRoom() {
        vein(16, 0, 5);
        // (16, 65, 1) is main + (0, 1, 1), inside the structure's upper layer, so this placement
        // must be refused.
        GAME.overworld.setBlock(new BlockPos(16, 65, 1), Blocks.STONE.defaultBlockState(), 3);
        place(16, 0);
        assertTrue(GAME.overworld.getBlockState(new BlockPos(16, 64, 0)).isAir(), "a block in the way");
        // Nothing near (20, 0) has a vein in range, so this placement is refused too; the drill
        // item stays in hand.
        place(20, 0);
        assertTrue(GAME.overworld.getBlockState(new BlockPos(20, 64, 0)).isAir(), "no vein in range");
        assertTrue(GAME.player.getMainHandItem().is(FItems.BURNER_DRILL.get()));
    }

    @Test
    void fuelBurnsForItsTimeAndOnlyFuelGoesIn() {
        VeinBlockEntity vein = vein(32, 0, 30);
        BlockPos main = place(32, 0);
        IItemHandler side = handler(main.relative(Direction.WEST), Direction.WEST);
        // Raw iron is refused by fuel slot 0 and coal by output slot 1, each returned unchanged;
        // coal into slot 0 is then accepted.
        assertTrue(side.insertItem(0, new ItemStack(Items.RAW_IRON), false).is(Items.RAW_IRON));
        assertTrue(side.insertItem(1, new ItemStack(Items.COAL), false).is(Items.COAL));
        assertTrue(side.insertItem(0, new ItemStack(Items.COAL), false).isEmpty());
        // The game runs 101 ticks, but the coal only lasts 80, so 8 cycles run and the vein goes
        // from 30 to 22.
        GAME.tick(1 + 100);
        assertEquals(8, side.getStackInSlot(1).getCount(), "one coal: 80 ticks, 8 cycles");
        assertEquals(22, vein.remainingBlocks());
        // State 2 means out of fuel.
        assertEquals(2, state(main), "no fuel");

        // Nothing can be taken out of the fuel slot once it is empty.
        assertTrue(side.extractItem(0, 1, false).isEmpty());
        // The 8 raw iron are taken out through the bounding block at main + (0, 1, 1), from its
        // bottom face.
        assertEquals(8, handler(main.offset(0, 1, 1), Direction.DOWN).extractItem(1, 64, false).getCount());
        assertTrue(side.insertItem(0, new ItemStack(Items.LAVA_BUCKET), false).isEmpty());
        GAME.tick(1);
        // A lava bucket is accepted as fuel and leaves an empty bucket after one tick; state 0
        // means running.
        assertTrue(side.getStackInSlot(0).is(Items.BUCKET));
        assertEquals(0, state(main));

        BurnerDrillEntity drill = (BurnerDrillEntity) GAME.overworld.getBlockEntity(main);
        // A full output slot gives state 3. Fuel progress and the vein stay unchanged for 30
        // ticks, so a blocked drill neither burns fuel nor mines.
        drill.getInventory().setStackInSlot(1, new ItemStack(Items.RAW_IRON, 64));
        int fuel = drill.getFuelProgress();
        GAME.tick(30);
        assertEquals(3, state(main), "output full");
        assertEquals(fuel, drill.getFuelProgress());
        assertEquals(22, vein.remainingBlocks());
    }

    @Test
    void usedUpVeinsGoAndTheDrillEndsDepleted() {
        vein(48, 0, 2);
        // A second vein at (47, 1) is also in range; it stays at 1 while the first vein is used
        // up, so veins are mined one at a time.
        VeinBlockEntity next = vein(47, 1, 1);
        BlockPos main = place(48, 0);
        handler(main, Direction.UP).insertItem(0, new ItemStack(Items.COAL), false);
        GAME.tick(1 + 20);
        assertTrue(GAME.overworld.getBlockState(new BlockPos(48, 63, 0)).isAir());
        assertEquals(1, next.remainingBlocks());
        GAME.tick(20);
        assertTrue(GAME.overworld.getBlockState(new BlockPos(47, 63, 1)).isAir());
        // 2 + 1 raw iron in total; with every vein in range gone, state 1 means depleted.
        assertEquals(3, handler(main, Direction.UP).getStackInSlot(1).getCount());
        assertEquals(1, state(main), "depleted");
    }

    /** Survival breaks a bounding block, creative the main block. */
    @Test
    void breakingItDropsEverythingAndRemovesTheDrill() {
        for (GameType mode : List.of(GameType.SURVIVAL, GameType.CREATIVE)) {
            int x = mode == GameType.SURVIVAL ? 64 : 80;
            vein(x, 0, 10);
            BlockPos main = place(x, 0);
            // 3 coal, one burned in the single cycle, so 2 coal and 1 raw iron are expected among
            // the drops.
            handler(main, Direction.UP).insertItem(0, new ItemStack(Items.COAL, 3), false);
            GAME.tick(1 + 10);
            GAME.player.setGameMode(mode);
            // Survival breaks the bounding block at main + (-1, 1, 1), which must remove the whole
            // drill; creative breaks the main block directly.
            GAME.breakBlock(mode == GameType.SURVIVAL ? main.offset(-1, 1, 1) : main);
            assertTrue(GAME.overworld.getBlockState(main).isAir());
            for (BlockPos off : BurnerDrillBlock.getBoundingOffsets(Direction.NORTH)) {
                assertTrue(GAME.overworld.getBlockState(main.offset(off)).isAir(), mode + " " + off);
            }
            assertEquals(2, dropped(main, Items.COAL), mode.toString());
            assertEquals(1, dropped(main, Items.RAW_IRON), mode.toString());
            // The drill item drops only in survival, because the creative break flag suppresses
            // it.
            assertEquals(mode == GameType.SURVIVAL ? 1 : 0, dropped(main, FItems.BURNER_DRILL.get()), mode.toString());
        }
    }
}
