/*
 * Drives a headless game host to check the burner and electric drill screens and the shared drill
 * menu. Each test places a vein, puts a drill on it and opens its screen through openDrill, then
 * adds fuel, items or energy and advances ticks. frame renders one GUI frame and drawn picks one
 * recorded draw call from it. All tests share one static host world, so each works at its own
 * block position. Mouse coordinates set to raise a tooltip are put back to -1 straight after the
 * frame, so later frames draw no hover.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.block.BurnerDrillEntity;
import com.telnovo.ftresource.block.ElectricDrillEntity;
import com.telnovo.ftresource.client.screen.BurnerDrillScreen;
import com.telnovo.ftresource.client.screen.ElectricDrillScreen;
import com.telnovo.ftresource.menu.BaseDrillMenu;
import com.telnovo.ftresource.registry.FItems;

import host.Game;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class DrillScreenTest {
    private static final Game GAME = TestHost.start("drill_screen");
    /** The screens' left and top in the host's 427x240 GUI (176x206 image). */
    private static final int LEFT = 125, TOP = 17;

    /** An iron vein at y 63 under pos, the drill placed on it with its item, then opened by an empty hand on a bounding block. */
    private static <T> T openDrill(Item drill, BlockPos pos, BlockPos bounding, Class<T> type) {
        // The vein goes one block below pos, so using the drill item on the vein's top face puts
        // the drill's main block at pos, where the cast at the end reads it back.
        TestHost.vein(GAME, pos.below(), "iron", 100);
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(drill));
        GAME.useItemOn(pos.below(), Direction.UP);
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With the hand emptied, this use on a bounding block opens the drill screen, which
        // callers then find as the current screen.
        GAME.useItemOn(bounding, Direction.NORTH);
        // type.cast throws if the block entity at pos is of another class, so placing the wrong
        // drill fails the test here.
        return type.cast(GAME.overworld.getBlockEntity(pos));
    }

    private static List<Drawn> frame() {
        return GAME.frame(0).gui().drawn();
    }

    private static Drawn drawn(List<Drawn> drawn, String kind, String what) {
        // Matches kind exactly and the drawn object's string by suffix, so a texture can be found
        // by file name alone. Returns null when nothing matches, which the != null checks rely on.
        return drawn.stream().filter(d -> d.kind().equals(kind) && d.what().toString().endsWith(what)).findFirst().orElse(null);
    }

    @Test
    void burnerScreenOpensFromABoundingBlockAndShowsTheWorkingDrill() {
        BlockPos pos = new BlockPos(4, 64, 4);
        // The screen is opened from the bounding block one up and one south of the main block, not
        // from the main block itself.
        BurnerDrillEntity drill = openDrill(FItems.BURNER_DRILL.get(), pos, pos.offset(0, 1, 1), BurnerDrillEntity.class);
        BurnerDrillScreen screen = assertInstanceOf(BurnerDrillScreen.class, GAME.minecraft.screen);
        assertEquals("Burner Mining Drill", screen.getTitle().getString());
        assertSame(drill, screen.getMenu().getBlockEntity());

        // Four coal go in through the item capability on the main block's top face, into slot 0,
        // the fuel slot.
        GAME.overworld.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP).insertItem(0, new ItemStack(Items.COAL, 4), false);
        GAME.tick(10);
        var frame = GAME.frame(0);
        List<Drawn> first = frame.gui().drawn();
        assertEquals(0xFF55FF55, drawn(first, "text", "Working").color());
        assertEquals(LEFT + 5, drawn(first, "texture", "green_lamp.png").x());
        // The target item is drawn as a preview at (152, 80) while the output slot is empty.
        Drawn ghost = drawn(first, "item", "raw_iron");
        assertEquals(List.of(152, 80), List.of(ghost.x(), ghost.y()));
        assertTrue(first.stream().noneMatch(d -> d.kind().equals("missing_texture")));
        // Counting background draws catches a background drawn more than once in a single frame.
        assertEquals(1, first.stream().filter(d -> d.what().toString().endsWith("burnerdrill_menu.png")).count(), "one background a frame");
        assertTrue(frame.buffers().drawnVertices("solid") > 0, "the drill's 3-D preview");

        GAME.tick(20);
        List<Drawn> later = frame();
        // For these bar textures the recorded color() is compared as a size. After 20 more ticks
        // the progress bar has grown and the burn bar has shrunk as fuel is used.
        assertTrue(drawn(later, "texture", "progress_bar.png").color() > drawn(first, "texture", "progress_bar.png").color());
        assertTrue(drawn(later, "texture", "burn_bar.png").color() < drawn(first, "texture", "burn_bar.png").color());
    }

    @Test
    void burnerStatesShowTheirTextLampAndTooltip() {
        BlockPos pos = new BlockPos(4, 64, 20);
        BurnerDrillEntity drill = openDrill(FItems.BURNER_DRILL.get(), pos, pos, BurnerDrillEntity.class);
        // Two ticks with an empty fuel slot put the drill in its no-fuel state before the frame is
        // drawn.
        GAME.tick(2);
        // LEFT 125 and TOP 17 centre the 176x206 image in 427x240: (427 - 176) / 2 = 125 and (240
        // - 206) / 2 = 17. The mouse therefore sits at (135, 117), just inside the area at offset
        // (8, 98) whose tooltip is read below.
        GAME.mouseX = LEFT + 8 + 2;
        GAME.mouseY = TOP + 98 + 2;
        List<Drawn> noFuel = frame();
        GAME.mouseX = GAME.mouseY = -1;
        assertEquals(0xFFFF5555, drawn(noFuel, "text", "No fuel").color());
        assertTrue(drawn(noFuel, "texture", "red_lamp.png") != null);
        assertTrue(drawn(noFuel, "tooltip", "Needs fuel") != null);

        // A full stack of 64 in output slot 1 switches the state to output full while the fuel
        // slot is still empty.
        drill.getInventory().setStackInSlot(1, new ItemStack(Items.RAW_IRON, 64));
        GAME.tick();
        List<Drawn> full = frame();
        assertEquals(0xFFFFFF55, drawn(full, "text", "Output full").color());
        assertTrue(drawn(full, "texture", "yellow_lamp.png") != null);
        // Only the held stack is drawn at the preview position, so the target preview is hidden
        // once output is present.
        assertEquals(List.of("64 minecraft:raw_iron"), full.stream().filter(d -> d.kind().equals("item") && d.x() == 152 && d.y() == 80)
                .map(d -> d.what().toString()).toList(), "no ghost over the held output");
    }

    @Test
    void electricScreenShowsItsEnergyAndTooltip() {
        BlockPos pos = new BlockPos(20, 64, 4);
        ElectricDrillEntity drill = openDrill(FItems.ELECTRIC_DRILL.get(), pos, pos.offset(1, 1, -1), ElectricDrillEntity.class);
        assertInstanceOf(ElectricDrillScreen.class, GAME.minecraft.screen);
        // Energy enters through the top face of the block above the main block. The tooltip then
        // reports it against the 50000 FE capacity.
        GAME.overworld.getCapability(Capabilities.EnergyStorage.BLOCK, pos.above(), Direction.UP).receiveEnergy(30000, false);
        GAME.tick(5);
        GAME.mouseX = LEFT + 80;
        GAME.mouseY = TOP + 105;
        List<Drawn> drawn = frame();
        GAME.mouseX = GAME.mouseY = -1;
        assertEquals(drill.getEnergy() + " / 50000 FE", drawn(drawn, "tooltip", "FE").what());
        // The bar value is 89 times the stored energy over 50000, using integer division. At 30000
        // FE it would be 89 * 30000 / 50000 = 53.
        assertEquals(89 * drill.getEnergy() / 50000, drawn(drawn, "texture", "energy_bar.png").color());
        assertTrue(drawn(drawn, "texture", "green_lamp.png") != null);
        assertEquals(1, drawn.stream().filter(d -> d.what().toString().endsWith("electricdrill_menu.png")).count(), "one background a frame");
    }

    @Test
    void menusTakeOnlyFuelInAndGiveOutputOut() {
        BlockPos pos = new BlockPos(20, 64, 20);
        BurnerDrillEntity drill = openDrill(FItems.BURNER_DRILL.get(), pos, pos.above(), BurnerDrillEntity.class);
        BaseDrillMenu menu = (BaseDrillMenu) GAME.minecraft.player.containerMenu;
        // The two drill slots, fuel then output, come before the 36 player slots.
        assertEquals(2 + 36, menu.slots.size());
        var inventory = GAME.player.getInventory();
        inventory.setItem(0, new ItemStack(Items.COAL, 10));
        inventory.setItem(1, new ItemStack(Items.DIRT, 10));
        inventory.setItem(2, new ItemStack(Items.RAW_IRON, 10));
        drill.getInventory().setStackInSlot(1, new ItemStack(Items.RAW_IRON, 3));
        // The player's 27 main slots come before the hotbar in the menu, so hotbar slots 0, 1 and
        // 2 (coal, dirt, raw iron) are menu slots 29, 30 and 31.
        int hotbar = 2 + 27;

        menu.quickMoveStack(GAME.player, hotbar);
        assertEquals(10, drill.getInventory().getStackInSlot(0).getCount());
        // Dirt is not fuel, and raw iron may not be moved into the output slot. Both quick moves
        // therefore return an empty stack and leave the items where they are.
        assertTrue(menu.quickMoveStack(GAME.player, hotbar + 1).isEmpty());
        assertTrue(menu.quickMoveStack(GAME.player, hotbar + 2).isEmpty());
        assertEquals(3, drill.getInventory().getStackInSlot(1).getCount(), "nothing goes into the output slot");
        assertEquals(List.of(10, 10), List.of(inventory.getItem(1).getCount(), inventory.getItem(2).getCount()));

        // Shift-moving menu slot 1 empties the output into the player inventory, where the 3 raw
        // iron join the existing 10 to make 13.
        menu.quickMoveStack(GAME.player, 1);
        assertTrue(drill.getInventory().getStackInSlot(1).isEmpty());
        assertEquals(13, inventory.getItem(2).getCount());

        // data: the client menu holds the server's progress, state, preview and fuel after a tick
        GAME.tick(3);
        // GAME.player holds the server-side menu and GAME.minecraft.player the client-side one
        // used above, so this compares the synced values with their source.
        BaseDrillMenu server = (BaseDrillMenu) GAME.player.containerMenu;
        // The client's target item is compared by numeric item id, with 0 standing for an empty
        // preview. State 0 is expected while the drill runs on the coal moved in above.
        assertEquals(List.of(server.getProgress(), server.getMaxProgress(), 0, Item.getId(Items.RAW_IRON), server.getFuelProgress()),
                List.of(menu.getProgress(), menu.getMaxProgress(), menu.getState(), menu.getTargetItem().isEmpty() ? 0 : Item.getId(menu.getTargetItem().getItem()), menu.getFuelProgress()));
        assertTrue(menu.getProgress() > 0 && menu.getFuelProgress() > 0);
    }
}
