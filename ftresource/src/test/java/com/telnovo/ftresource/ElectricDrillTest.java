/*
 * Checks the electric mining drill under a config of 1000 FE capacity, 10 FE per vein and 5-tick
 * cycles, so energy use and timing can be worked out exactly. Helpers place iron veins, place the
 * drill as a survival player, read the energy and item capabilities of any block face, and open
 * the drill menu to read its state. The tests cover mining into a chest behind the drill, refused
 * placement, the one-face energy port, waiting for energy, holding output with no container, and
 * breaking the whole structure.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.block.BoundingBlock;
import com.telnovo.ftresource.block.ElectricDrillBlock;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** Issue 8: the electric mining drill mines a 5×5 area on FE and ejects its output (1000 FE, 10 FE per vein, 5 ticks). */
class ElectricDrillTest {
    private static final Game GAME = TestHost.start("electric_drill", "ftresource-common.toml",
            "[electric_mining_drill]\nMaxEnergy = 1000\nEnergyPerVein = 10\nMiningTicks = 5\n");

    /** An iron vein of the given count at (x, y, z) under the ground's surface (y 63). */
    private static VeinBlockEntity vein(int x, int y, int z, int count) {
        return TestHost.vein(GAME, new BlockPos(x, y, z), "iron", count);
    }

    /** The player, facing south, places an electric drill on the ground at (x, 63, z): main block at y 64, back to the south. */
    private static BlockPos place(int x, int z) {
        // Survival mode keeps the drill item in hand when placement is refused, which the
        // placement test checks. Yaw 0 gives the facing that the NORTH bounding offsets used below
        // assume.
        GAME.player.setGameMode(GameType.SURVIVAL);
        GAME.player.setYRot(0);
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FItems.ELECTRIC_DRILL.get()));
        GAME.useItemOn(new BlockPos(x, 63, z), Direction.UP);
        // The main position is computed, not read back from the world, so callers must check the
        // world to see whether placement happened.
        return new BlockPos(x, 64, z);
    }

    private static IEnergyStorage energy(BlockPos pos, Direction side) {
        return GAME.overworld.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side);
    }

    private static IItemHandler items(BlockPos pos, Direction side) {
        return GAME.overworld.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
    }

    private static int state(BlockPos pos) {
        // The hand is emptied so that using the block opens the menu. The server menu left open is
        // then read for its state value.
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        GAME.useItemOn(pos, Direction.NORTH);
        return ((BaseDrillMenu) GAME.player.containerMenu).getState();
    }

    @Test
    void poweredItMinesTheAreaAndEjectsIntoTheChestBehind() {
        // Two veins sit at opposite corners of the 5x5 area on the surface layer and one at its
        // centre a layer lower. Each holds one block, so a single cycle uses all three up.
        VeinBlockEntity a = vein(-2, 63, -2, 1), b = vein(0, 62, 0, 1), c = vein(2, 63, 2, 1);
        BlockPos main = place(0, 0);
        assertSame(FBlocks.ELECTRIC_DRILL.get(), GAME.overworld.getBlockState(main).getBlock());
        for (BlockPos off : ElectricDrillBlock.getBoundingOffsets(Direction.NORTH)) {
            assertEquals(main, BoundingBlock.getMainBlockPos(GAME.overworld, main.offset(off)), "bounding block at " + off);
        }
        // Two blocks south of the main block is the container position behind the drill.
        BlockPos chest = main.offset(0, 0, 2);
        GAME.overworld.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);

        // Only 1000 of the 5000 FE offered is accepted, which is the configured capacity.
        assertEquals(1000, energy(main.above(), Direction.UP).receiveEnergy(5000, false));
        GAME.tick(1 + 5);
        // Over the 5-tick cycle, three veins at 10 FE each cost 5 × 3 × 10 = 150 FE, leaving 850.
        assertEquals(1000 - 5 * 3 * 10, energy(main.above(), Direction.UP).getEnergyStored());
        for (VeinBlockEntity v : List.of(a, b, c)) assertTrue(v.isRemoved(), "used up vein at " + v.getBlockPos());
        IItemHandler chestItems = items(chest, Direction.NORTH);
        GAME.tick(10);
        // Output reaches the chest gradually: 1 item after 10 more ticks, and all 3 after 20 ticks
        // beyond that.
        assertEquals(1, chestItems.getStackInSlot(0).getCount());
        GAME.tick(20);
        assertTrue(chestItems.getStackInSlot(0).is(Items.RAW_IRON));
        assertEquals(3, chestItems.getStackInSlot(0).getCount());
    }

    @Test
    void placementIsRefusedWithoutVeinsInTheAreaOrRoom() {
        vein(19, 63, 0, 5);
        place(16, 0);
        // The vein at x 19 is three blocks from the drill at x 16, outside the two-block reach of
        // the 5x5 area, so nothing is placed.
        assertTrue(GAME.overworld.getBlockState(new BlockPos(16, 64, 0)).isAir(), "vein three blocks off");
        vein(32, 63, 0, 5);
        // Stone at offset (1, 1, -1) from the main block fills a position the drill's bounding
        // blocks need, so this placement is refused even though a vein is present.
        GAME.overworld.setBlock(new BlockPos(33, 65, -1), Blocks.STONE.defaultBlockState(), 3);
        place(32, 0);
        assertTrue(GAME.overworld.getBlockState(new BlockPos(32, 64, 0)).isAir(), "a block in the way");
        assertTrue(GAME.player.getMainHandItem().is(FItems.ELECTRIC_DRILL.get()));
    }

    @Test
    void energyGoesInOnlyThroughTheTopOfThePort() {
        vein(48, 63, 0, 5);
        BlockPos main = place(48, 0);
        IEnergyStorage port = energy(main.above(), Direction.UP);
        // The port fills to capacity: 600 is accepted, then the remaining 400, then 0. Extraction
        // takes nothing out.
        assertEquals(600, port.receiveEnergy(600, false));
        assertEquals(400, port.receiveEnergy(600, false));
        assertEquals(0, port.receiveEnergy(600, false));
        assertEquals(0, port.extractEnergy(100, false));
        assertEquals(1000, port.getEnergyStored());
        // The port's other faces, the main block and a neighbouring upper block expose no energy
        // capability.
        assertNull(energy(main.above(), Direction.NORTH));
        assertNull(energy(main, Direction.UP));
        assertNull(energy(main.offset(1, 1, 0), Direction.UP));
    }

    @Test
    void itWaitsForEnergyKeepsItsOutputWithoutAChestAndGivesItToAPipeBehind() {
        List<VeinBlockEntity> veins = List.of(vein(62, 63, -1, 5), vein(64, 62, 2, 5), vein(66, 63, 0, 5));
        BlockPos main = place(64, 0);
        IEnergyStorage port = energy(main.above(), Direction.UP);
        // 20 FE is less than the 30 FE that one tick with three veins costs, so the drill mines
        // nothing and keeps its energy.
        port.receiveEnergy(20, false);
        GAME.tick(1 + 5);
        assertEquals(20, port.getEnergyStored());
        for (VeinBlockEntity v : veins) assertEquals(5, v.remainingBlocks());
        // State 2 is the value the menu reports when energy is missing.
        assertEquals(2, state(main), "no energy");

        port.receiveEnergy(1000, false);
        // 15 ticks at 5 ticks a cycle give three cycles, so each vein drops from 5 to 2 and the
        // drill holds 9 raw iron.
        GAME.tick(5 + 10);
        for (VeinBlockEntity v : veins) assertEquals(2, v.remainingBlocks());
        BlockPos behind = main.relative(Direction.SOUTH);
        // Only the south face of the block behind the main block exposes the drill's items.
        assertNull(items(behind, Direction.UP));
        assertNull(items(behind.above(), Direction.SOUTH));
        assertNull(items(main, Direction.SOUTH));
        assertNull(items(main.offset(1, 0, 1), Direction.SOUTH));
        // Of the 9 items held, 4 are taken out and 5 stay.
        assertEquals(4, items(behind, Direction.SOUTH).extractItem(0, 4, false).getCount());
        assertEquals(5, items(behind, Direction.SOUTH).getStackInSlot(0).getCount());

        // Breaking one bounding block removes every block of the drill and drops two entities: the
        // drill item and the 5 raw iron still held.
        GAME.breakBlock(main.offset(1, 1, -1));
        for (BlockPos off : ElectricDrillBlock.getBoundingOffsets(Direction.NORTH)) {
            assertTrue(GAME.overworld.getBlockState(main.offset(off)).isAir(), "bounding block at " + off);
        }
        assertTrue(GAME.overworld.getBlockState(main).isAir());
        List<ItemEntity> drops = GAME.overworld.getEntitiesOfClass(ItemEntity.class, new AABB(61, 62, -3, 68, 67, 4));
        assertEquals(2, drops.size());
        assertTrue(drops.stream().anyMatch(e -> e.getItem().is(Items.RAW_IRON) && e.getItem().getCount() == 5));
        assertTrue(drops.stream().anyMatch(e -> e.getItem().is(FItems.ELECTRIC_DRILL.get())));
    }
}
