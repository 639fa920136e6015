/*
 * Writes a vein type file with three types into the host, loads the Jade plugin, and checks what
 * Jade and JEI show. Jade tooltips are read by looking at a block: veins report their product and
 * remaining count, and electric drills report their energy from their main or bounding blocks. JEI
 * info pages are read per item after the JEI plugin is loaded. The first test generates chunks and
 * searches them for an iron vein, while the others place their own veins and drills.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.integration.JadePlugin;
import com.telnovo.ftresource.integration.jei.FTechResourceJEIPlugin;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FItems;

import host.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

import snownee.jade.impl.WailaRegistrar;

/** Issue 12: Jade shows veins and drill energy; JEI explains the drills, the vein and each vein product. */
class JadeJeiTest {
    /**
     * iron allows up to 40 per block and is limited to the overworld. gem lists no biomes or
     * dimensions, which the JEI test expects to show as any.
     */
    private static final String TYPES = """
            [
              {"id": "iron", "outputItem": "minecraft:raw_iron", "weight": 100, "maxBlocks": 4000, "maxPerBlock": 40,
               "color": "0xFFD8A978", "noiseFreq": 0.08, "noiseGamma": 1.5, "shapeThreshold": 0.3,
               "biomes": ["minecraft:overworld"], "surfaces": ["minecraft:grass_block"], "dimensions": ["minecraft:overworld"]},
              {"id": "nether_quartz", "outputItem": "minecraft:quartz", "weight": 100, "maxBlocks": 500, "maxPerBlock": 0,
               "color": "0xFFE5DDD2", "noiseFreq": 0.08, "noiseGamma": 1.5, "shapeThreshold": 0.3,
               "biomes": ["minecraft:nether"], "surfaces": ["minecraft:netherrack"], "dimensions": ["minecraft:the_nether"]},
              {"id": "gem", "outputItem": "minecraft:emerald", "weight": 1, "maxBlocks": 100, "maxPerBlock": 0,
               "color": "0xFF00FF00", "noiseFreq": 0.08, "noiseGamma": 1.5, "shapeThreshold": 0.3, "surfaces": ["minecraft:sand"]}
            ]
            """;
    private static final Game GAME = TestHost.start("jade-jei", "ftresource/ftresource_vein_types.json", TYPES);

    static {
        // The Jade plugin is loaded once for the whole class, after GAME exists.
        GAME.jade.load(new JadePlugin());
    }

    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    private static WailaRegistrar.Tooltip lookAt(BlockPos pos) {
        return GAME.jade.lookAt(GAME.overworld, GAME.player, pos);
    }

    /** Sets an iron vein into the surface at (x, z). */
    private static void vein(int x, int z) {
        TestHost.vein(GAME, new BlockPos(x, 63, z), "iron", 10);
    }

    /** Places a drill with its item on the surface at (x, z); returns its main block. */
    private static BlockPos drill(Item item, int x, int z) {
        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        GAME.useItemOn(new BlockPos(x, 63, z), Direction.UP);
        return new BlockPos(x, 64, z);
    }

    @Test
    void jadeShowsAGeneratedVeinAndItsCountAfterABreak() {
        GAME.generate(GAME.overworld, 0, 0, 2);
        // Searches the block entities of every loaded chunk for an iron vein still at 40, the iron
        // type's maxPerBlock. orElseThrow fails the test if generation made none.
        BlockPos pos = GAME.overworld.getChunks().stream().flatMap(c -> c.getBlockEntities().values().stream())
                .filter(be -> be instanceof VeinBlockEntity v && v.oreType().equals("iron") && v.remainingBlocks() == 40)
                .findFirst().orElseThrow().getBlockPos();

        WailaRegistrar.Tooltip tooltip = lookAt(pos);
        // The product line shows the output item's translation key, and the tooltip icon is that
        // item.
        assertEquals(List.of("Product: item.minecraft.raw_iron", "Remaining: 40"), text(tooltip.lines()));
        assertSame(Items.RAW_IRON, tooltip.icon().getItem().getItem());

        GAME.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        GAME.breakBlock(pos);
        // One break with an iron pickaxe lowers the count by the configured drop quantity, and the
        // vein stays in place.
        assertEquals("Remaining: " + (40 - FConfig.DROP_QUANTITY.getAsInt()), text(lookAt(pos).lines()).get(1));
    }

    @Test
    void jadeShowsTheEnergyOfAnElectricDrillButNotOfABurnerDrill() {
        vein(40, 40);
        BlockPos electric = drill(FItems.ELECTRIC_DRILL.get(), 40, 40);
        GAME.overworld.getCapability(Capabilities.EnergyStorage.BLOCK, electric.above(), Direction.UP).receiveEnergy(1234, false);
        String line = "Energy: 1234 / " + FConfig.ELECTRIC_MAX_ENERGY.getAsInt() + " FE";
        // The same energy line appears when looking at the bounding block beside the main block
        // and at the main block itself. The capacity comes from the config.
        assertEquals(List.of(line), text(lookAt(electric.offset(1, 0, 0)).lines()));
        assertEquals(List.of(line), text(lookAt(electric).lines()));

        vein(50, 40);
        BlockPos burner = drill(FItems.BURNER_DRILL.get(), 50, 40);
        assertSame(FBlocks.BOUNDING.get(), GAME.overworld.getBlockState(burner.above()).getBlock());
        // A burner drill's bounding block shows no Jade lines at all.
        assertEquals(List.of(), text(lookAt(burner.above()).lines()));
    }

    private static List<List<String>> info(Item item) {
        // Turns each JEI info page for the item into its list of line strings.
        return GAME.jei.getInfo(item).stream().map(JadeJeiTest::text).toList();
    }

    @Test
    void jeiExplainsTheDrillsTheVeinAndEachProduct() {
        GAME.jei.load(new FTechResourceJEIPlugin());
        // Product pages list dimensions and biomes from the type file. The gem type, which lists
        // neither, shows any.
        assertEquals(List.of(List.of("Found in surface ore veins", "Dimensions: Overworld", "Biomes: Overworld")), info(Items.RAW_IRON));
        assertEquals(List.of(List.of("Found in surface ore veins", "Dimensions: Nether", "Biomes: Nether")), info(Items.QUARTZ));
        assertEquals(List.of(List.of("Found in surface ore veins", "Dimensions: any", "Biomes: any")), info(Items.EMERALD));
        assertEquals(List.of(List.of("A 2x2x2 drill placed over ore veins.",
                "Burns furnace fuel to mine the veins two layers below it.",
                "Pipes insert fuel and extract the output from any side.")), info(FItems.BURNER_DRILL.get()));
        assertEquals("A 3x3x2 drill placed over ore veins.", info(FItems.ELECTRIC_DRILL.get()).get(0).get(0));
        assertEquals(3, info(FItems.ELECTRIC_DRILL.get()).get(0).size());
        assertEquals("It is gone once its ore is used up.", info(FItems.VEIN.get()).get(0).get(2));
    }
}
