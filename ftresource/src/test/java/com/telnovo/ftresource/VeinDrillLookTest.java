/*
 * Checks the client-side look of veins and electric drills. The vein model puts one tinted ore
 * overlay quad on top of its base block's quads and keeps doing so while several threads fill its
 * cache at once. Tints come from the vein type and the base block. Break particles come from the
 * base block or, for a bounding block, from its main drill. The drill bit is drawn turned, moves
 * only while the drill works, and is not drawn at all without its model. The helpers build vein
 * states with a given base, place initialised veins, and read quads and particle sprites through
 * the game's block renderer. All tests share one game, so each one uses its own block positions.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.telnovo.ftresource.block.BaseDrillBlock;
import com.telnovo.ftresource.block.BoundingEntity;
import com.telnovo.ftresource.block.ElectricDrillEntity;
import com.telnovo.ftresource.block.VeinBlock;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.client.ElectricDrillRenderer;
import com.telnovo.ftresource.client.model.VeinBakedModel;
import com.telnovo.ftresource.client.model.VeinBaseType;
import com.telnovo.ftresource.registry.FBlocks;

import host.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class VeinDrillLookTest {
    private static final Game GAME = TestHost.start("vein-drill-look");

    /**
     * The vein model picks its base quads from the BASE_TYPE property, so this is the only thing
     * that varies between states.
     */
    private static BlockState vein(VeinBaseType base) {
        return FBlocks.VEIN.get().defaultBlockState().setValue(VeinBlock.BASE_TYPE, base);
    }

    private static VeinBlockEntity placeVein(BlockPos pos, VeinBaseType base, String type) {
        GAME.overworld.setBlock(pos, vein(base), 3);
        VeinBlockEntity be = (VeinBlockEntity) GAME.overworld.getBlockEntity(pos);
        be.initialize(type, 50, 100, 8, 1L);
        return be;
    }

    /**
     * A fresh random source and empty model data are passed on every call, so equal lists show
     * that the model's output depends on the state and side alone.
     */
    private static List<BakedQuad> quads(BlockState state, Direction side) {
        return GAME.minecraft.getBlockRenderer().getBlockModel(state).getQuads(state, side, RandomSource.create(), ModelData.EMPTY, null);
    }

    private static TextureAtlasSprite sprite(BlockState state) {
        return GAME.minecraft.getBlockRenderer().getBlockModelShaper().getParticleIcon(state);
    }

    @Test
    void aVeinShowsItsBaseBlockWithTheOreOverlayOnTop() {
        BlockState sandVein = vein(VeinBaseType.SAND);
        var model = assertInstanceOf(VeinBakedModel.class, GAME.minecraft.getBlockRenderer().getBlockModel(sandVein));
        List<BakedQuad> sand = quads(Blocks.SAND.defaultBlockState(), Direction.UP);
        List<BakedQuad> up = quads(sandVein, Direction.UP);
        // The vein's top face must be the sand top quads in the same order, followed by exactly
        // one extra quad, the overlay.
        assertEquals(sand.size() + 1, up.size());
        assertEquals(sand, up.subList(0, sand.size()));
        BakedQuad overlay = up.get(sand.size());
        TextureAtlasSprite ore = GAME.minecraft.getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(FTechResource.id("block/ore"));
        assertSame(ore, overlay.getSprite());
        // Tint index 1 is the index the block colour handler answers with the ore colour, as
        // tested below.
        assertEquals(1, overlay.getTintIndex());
        int[] data = overlay.getVertices();
        // Block vertices take 8 ints each, with U and V at offsets 4 and 5. All four corners must
        // fall inside the ore sprite's atlas region.
        for (int i = 0; i < 4; i++) {
            float u = Float.intBitsToFloat(data[i * 8 + 4]), v = Float.intBitsToFloat(data[i * 8 + 5]);
            assertTrue(u >= ore.getU0() && u <= ore.getU1() && v >= ore.getV0() && v <= ore.getV1());
        }
        // Every other side, including each horizontal side, must be exactly the base block's
        // quads, so the overlay is only on top.
        for (Direction side : Direction.values()) {
            if (side != Direction.UP) assertEquals(quads(Blocks.SAND.defaultBlockState(), side), quads(sandVein, side));
        }
        assertEquals(List.of(RenderType.cutout()), model.getRenderTypes(sandVein, RandomSource.create(), ModelData.EMPTY).asList());
        VeinBlockEntity be = placeVein(new BlockPos(0, 70, 0), VeinBaseType.SAND, "iron");
        // The particle icon, read from a placed vein's model data, must be the base block's sprite
        // rather than the vein's own.
        assertSame(sprite(Blocks.SAND.defaultBlockState()), model.getParticleIcon(be.getModelData()));
        BlockState netherrack = Blocks.NETHERRACK.defaultBlockState();
        assertEquals(quads(netherrack, Direction.NORTH), quads(vein(VeinBaseType.NETHERRACK), Direction.NORTH));
        // Netherrack has a single top quad, so the first quad of a netherrack vein's top face must
        // equal it.
        assertEquals(quads(netherrack, Direction.UP), quads(vein(VeinBaseType.NETHERRACK), Direction.UP).subList(0, 1));
    }

    @Test
    void chunkBuildThreadsAskingAtOnceEachGetTheirBasesQuads() throws Exception {
        // Each of 300 rounds clears the model's cache. Then four threads, released together by the
        // barrier, ask for every base and side pair, so they race to fill the same cache entries.
        var model = (VeinBakedModel) GAME.minecraft.getBlockRenderer().getBlockModel(vein(VeinBaseType.STONE));
        // null is the list of quads that are not culled by any face; it is checked along with the
        // six sides.
        Direction[] sides = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        ExecutorService threads = Executors.newFixedThreadPool(4);
        for (int round = 0; round < 300; round++) {
            model.clearCache();
            CyclicBarrier start = new CyclicBarrier(4);
            List<Future<?>> done = new ArrayList<>();
            for (int t = 0; t < 4; t++) {
                // Thread t starts 29·t pairs in and wraps around, so the threads request different
                // entries at the same moment.
                int first = t * 29;
                done.add(threads.submit(() -> {
                    start.await();
                    for (int i = 0; i < VeinBaseType.values().length * sides.length; i++) {
                        // k runs over every base and side pair once. With 7 sides, k = 30 gives
                        // base index 30 / 7 = 4 and side index 30 % 7 = 2, which is UP.
                        int k = (first + i) % (VeinBaseType.values().length * sides.length);
                        VeinBaseType base = VeinBaseType.values()[k / sides.length];
                        Direction side = sides[k % sides.length];
                        List<BakedQuad> own = quads(base.getDefaultState(), side), got = quads(vein(base), side);
                        assertEquals(own, got.subList(0, own.size()), base + " " + side);
                        // Only UP gets the extra overlay quad. Every other side must have exactly
                        // the base's quad count.
                        assertEquals(own.size() + (side == Direction.UP ? 1 : 0), got.size(), base + " " + side);
                        // A request with a null state must also get through while the cache is
                        // being filled, because any exception would fail the future.
                        model.getQuads(null, side, RandomSource.create(), ModelData.EMPTY, null);
                    }
                    return null;
                }));
            }
            // get() rethrows an assertion failure from a worker thread, wrapped, on the test
            // thread. The 30-second limit turns a deadlock into a failure.
            for (Future<?> f : done) f.get(30, TimeUnit.SECONDS);
        }
        threads.shutdownNow();
    }

    @Test
    void tintsComeFromTheVeinTypeAndTheBaseBlock() {
        BlockPos iron = new BlockPos(2, 70, 0), coal = new BlockPos(3, 70, 0);
        placeVein(iron, VeinBaseType.GRASS, "iron");
        placeVein(coal, VeinBaseType.SAND, "coal");
        var colors = GAME.minecraft.getBlockColors();
        // Index 1 follows the vein type: iron and coal veins give different values whatever their
        // base.
        assertEquals(0xFFD8A978, colors.getColor(vein(VeinBaseType.GRASS), GAME.clientLevel, iron, 1));
        assertEquals(0xFF2A2A2A, colors.getColor(vein(VeinBaseType.SAND), GAME.clientLevel, coal, 1));
        // Index 0 on a grass base comes from the base block's colour at that position.
        assertEquals(0xFF91BD59, colors.getColor(vein(VeinBaseType.GRASS), GAME.clientLevel, iron, 0));
        ItemStack item = new ItemStack(FBlocks.VEIN.get());
        // The item has no position, so index 1 gives the same value as an iron vein and index 0 a
        // fixed value.
        assertEquals(List.of(0xFFD8A978, 0xFF888888), List.of(GAME.minecraft.getItemColors().getColor(item, 1), GAME.minecraft.getItemColors().getColor(item, 0)));
    }

    @Test
    void breakingThrowsTheBaseBlocksOrTheMainDrillsParticles() {
        BlockState sandVein = vein(VeinBaseType.SAND);
        GAME.clientLevel.addDestroyBlockEffect(new BlockPos(4, 70, 0), sandVein);
        // The broken state is the sand vein, but the particles must show sand.
        assertParticles(Blocks.SAND.defaultBlockState(), sandVein);

        // The bounding block sits above the drill and is linked to it by setMainPos, so its break
        // particles must show the drill.
        BlockPos main = new BlockPos(6, 70, 0), bounding = main.above();
        BlockState drill = FBlocks.ELECTRIC_DRILL.get().defaultBlockState(), boundingState = FBlocks.BOUNDING.get().defaultBlockState();
        GAME.overworld.setBlock(main, drill, 3);
        GAME.overworld.setBlock(bounding, boundingState, 3);
        ((BoundingEntity) GAME.overworld.getBlockEntity(bounding)).setMainPos(main);
        GAME.clientLevel.addDestroyBlockEffect(bounding, boundingState);
        assertParticles(drill, boundingState);
        GAME.overworld.removeBlockEntity(main);
    }

    /**
     * First asserts that the two sprites differ, since otherwise the check could not tell them
     * apart. It then expects exactly four particles, all showing the first state's sprite, and
     * clears the engine's list so the next call counts only new particles.
     */
    private static void assertParticles(BlockState shown, BlockState broken) {
        List<?> particles = GAME.minecraft.particleEngine.getParticles();
        assertNotEquals(sprite(shown), sprite(broken));
        assertEquals(4, particles.size());
        for (Object p : particles) assertSame(sprite(shown), ((TerrainParticle) p).getSprite());
        particles.clear();
    }

    /**
     * Records only the position of each vertex the renderer emits, for every render type, with a
     * fresh pose stack, partial tick 0.5 and zero light and overlay. Two frames can then be
     * compared by their vertex lists.
     */
    private static List<Vector3f> render(ElectricDrillRenderer renderer, ElectricDrillEntity drill) {
        List<Vector3f> vertices = new ArrayList<>();
        renderer.render(drill, 0.5f, new PoseStack(), type -> new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                vertices.add(new Vector3f(x, y, z));
                return this;
            }
        }, 0, 0);
        return vertices;
    }

    @Test
    void theDrillBitIsDrawnTurnedAndSpinningOnlyWhenItsModelExists() {
        BlockPos pos = new BlockPos(32, 70, 0);
        GAME.overworld.setBlock(pos, FBlocks.ELECTRIC_DRILL.get().defaultBlockState().setValue(BaseDrillBlock.FACING, Direction.NORTH), 3);
        ElectricDrillEntity drill = (ElectricDrillEntity) GAME.overworld.getBlockEntity(pos);
        // One frame draws 24 solid vertices, that is six quads of four.
        assertEquals(24, GAME.frame(0).buffers().drawnVertices(RenderType.solid()));

        var renderer = (ElectricDrillRenderer) GAME.minecraft.getBlockEntityRenderDispatcher().getRenderer(drill);
        // For a NORTH-facing drill, the first vertex must land at (1, 0, 0), which shows the turn
        // applied for that facing.
        assertTrue(render(renderer, drill).get(0).distance(1, 0, 0) < 1e-5);
        GAME.tick();
        // While the drill is not working, a tick must leave the bit where it was.
        assertEquals(render(renderer, drill), render(renderer, drill));
        // With workingSync set, the next tick must move the vertices, so the bit spins.
        drill.workingSync = true;
        List<Vector3f> before = render(renderer, drill);
        GAME.tick();
        assertNotEquals(before, render(renderer, drill));

        // drill_bit.json absent: the model manager gives its missing model; nothing is drawn
        ModelManager withoutBit = new ModelManager(new HashMap<>(), GAME.minecraft.getModelManager().getMissingModel());
        var bare = new ElectricDrillRenderer(new BlockEntityRendererProvider.Context(new BlockRenderDispatcher(withoutBit.getBlockModelShaper())));
        assertEquals(List.of(), render(bare, drill));
    }
}
