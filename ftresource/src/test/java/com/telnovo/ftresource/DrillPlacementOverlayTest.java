/*
 * Tests the placement overlay shown while holding a drill item and looking at a block. Each frame
 * is reduced to HUD entries written as "kind: what" and to vertex counts in three world buffers.
 * The tests check the hint text and product icons, the larger range of the electric drill, and
 * refusal for lack of space or veins. They also check that nothing is drawn when no block is
 * targeted, and that no hint appears while a screen is open.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class DrillPlacementOverlayTest {
    /**
     * Every test in this class shares this one game.
     */
    private static final Game GAME = TestHost.start("drill_overlay");

    private static void vein(BlockPos pos, String type) {
        // Each vein gets 100 blocks, enough that no vein runs out here.
        TestHost.vein(GAME, pos, type, 100);
    }

    /** The frame's HUD entries (kind: what) and its world-stage vertices: range fill, lines, translucent. */
    private record Shown(List<String> hud, List<Integer> world) {}

    /** Holds the drill, looks at the top of a block (a new tick, as the overlay caches per game tick) and renders a frame. */
    private static Shown frame(Item drill, BlockPos look) {
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(drill));
        GAME.lookAt(look, Direction.UP);
        GAME.tick();
        Game.Frame frame = GAME.frame(0);
        var buffers = frame.buffers();
        // HUD ItemStacks are reduced to their item, so assertions compare items rather than stack
        // instances.
        return new Shown(frame.gui().drawn().stream().map(DrillPlacementOverlayTest::entry).toList(),
                List.of(buffers.drawnVertices("drill_range_fill"), buffers.drawnVertices("lines"), buffers.drawnVertices("translucent")));
    }

    private static List<String> items(Shown shown) {
        return shown.hud().stream().filter(e -> e.startsWith("item: ")).toList();
    }

    private static String entry(Drawn d) {
        return d.kind() + ": " + (d.what() instanceof ItemStack stack ? stack.getItem() : d.what());
    }

    @Test
    void holdingABurnerDrillOverAnIronVeinShowsWhereItWouldMine() {
        vein(new BlockPos(4, 62, 4), "iron");
        Shown shown = frame(FItems.BURNER_DRILL.get(), new BlockPos(4, 63, 4));
        String name = Items.RAW_IRON.getDefaultInstance().getHoverName().getString();
        // Order: the hint text, then the product's icon, then its name.
        assertEquals(List.of("text: Veins in range", "item: " + Items.RAW_IRON, "text: " + name), shown.hud());
        // the 2x2x2 range's outer faces and the vein's six, one cube outline, the drill's six faces half transparent
        assertEquals(List.of((24 + 6) * 4, 12 * 2, 6 * 4), shown.world());
    }

    @Test
    void theHintAndPreviewFollowVeinsSpaceAndRange() {
        BlockPos ground = new BlockPos(4, 63, 20);
        // One iron vein under the looked-at block and two coal veins beside it; coal is listed
        // once, after raw iron.
        vein(ground.below(), "iron");
        vein(ground.offset(-1, 0, 1), "coal");
        vein(ground.offset(-1, -1, 1), "coal");
        Shown two = frame(FItems.BURNER_DRILL.get(), ground);
        assertEquals("text: Veins in range", two.hud().get(0));
        assertEquals(List.of("item: " + Items.RAW_IRON, "item: " + Items.COAL), items(two));
        // The burner's range-fill vertex count is kept so it can be compared with the electric
        // drill's range.
        int burnerFaces = two.world().get(0);

        Shown electric = frame(FItems.ELECTRIC_DRILL.get(), ground);
        assertEquals(2, items(electric).size(), "once per product");
        assertTrue(electric.world().get(0) > burnerFaces, "the 5x5 range has more faces than the 2x2");

        // Stone two blocks above the ground is at main + (0, 1, 0), inside the structure, so only
        // the space message is shown and no world vertices are drawn.
        GAME.overworld.setBlock(ground.offset(0, 2, 0), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(new Shown(List.of("text: Not enough space"), List.of(0, 0, 0)), frame(FItems.BURNER_DRILL.get(), ground));
        GAME.overworld.setBlock(ground.offset(0, 2, 0), Blocks.AIR.defaultBlockState(), 3);

        // Nothing around (40, 40) has a vein in range.
        assertEquals(new Shown(List.of("text: No vein in range"), List.of(0, 0, 0)), frame(FItems.BURNER_DRILL.get(), new BlockPos(40, 63, 40)));

        // Looking at nothing gives no hit, so neither HUD entries nor world vertices are drawn.
        GAME.lookAt(null, Direction.UP);
        GAME.tick();
        Game.Frame miss = GAME.frame(0);
        assertEquals(List.of(), miss.gui().drawn());
        assertEquals(0, miss.buffers().drawnVertices("drill_range_fill") + miss.buffers().drawnVertices("lines") + miss.buffers().drawnVertices("translucent"));

        // a burner drill placed elsewhere and its screen opened; then the hint is looked for again
        BlockPos drill = new BlockPos(20, 64, 20);
        vein(drill.below(), "iron");
        // The burner drill still held from the last frame is placed here; the following empty-hand
        // click opens its screen.
        GAME.useItemOn(drill.below(), Direction.UP);
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        GAME.useItemOn(drill, Direction.NORTH);
        Shown underScreen = frame(FItems.BURNER_DRILL.get(), ground);
        // The screen is closed after the frame is captured, so later frames are not affected.
        GAME.minecraft.setScreen(null);
        assertTrue(underScreen.hud().stream().noneMatch(e -> e.contains("range")), "no hint while a screen is open");
    }
}
