/*
 * Starts one shared game and checks that loading the mod wires up everything it declares. It
 * checks the registry entries under the "ftresource" namespace, the biome modifier codec and the
 * first loaded biome modifier. It then places a burner drill, an electric drill and a vein in the
 * overworld, and checks the item handler capability, both menu screens, the electric drill
 * renderer, the standalone drill bit model, the wrapped vein model, the block and item colours,
 * the client block extensions and the config screen factory. modIds reduces a registry to the
 * mod's paths, so whole lists can be compared at once.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.block.BurnerDrillEntity;
import com.telnovo.ftresource.client.ElectricDrillRenderer;
import com.telnovo.ftresource.client.model.VeinBakedModel;
import com.telnovo.ftresource.client.screen.BurnerDrillScreen;
import com.telnovo.ftresource.client.screen.ElectricDrillScreen;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FEntities;
import com.telnovo.ftresource.worldgen.GlobalVeinModifier;

import host.Game;

import java.util.List;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest {
    /**
     * Built once when the class loads, in a wiped "games/load" directory with no config files.
     * Blocks placed by the test stay in this world.
     */
    private static final Game GAME = TestHost.start("load");

    /**
     * Keeps only keys in the "ftresource" namespace and returns their paths in the order the
     * registry's key set yields them. The expected lists below therefore also fix that order.
     */
    private static List<String> modIds(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("ftresource")).map(ResourceLocation::getPath).toList();
    }

    @Test
    void loadingRegistersEverythingTheModDeclares() {
        assertEquals(List.of("vein", "burner_miningdrill", "electric_miningdrill", "bounding"), modIds(BuiltInRegistries.BLOCK));
        // Same as the block list minus "bounding", so the bounding block must have no item of its
        // own.
        assertEquals(List.of("vein", "burner_miningdrill", "electric_miningdrill"), modIds(BuiltInRegistries.ITEM));
        assertEquals(List.of("vein", "burner_miningdrill", "electric_miningdrill", "bounding"), modIds(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(List.of("burner_miningdrill", "electric_miningdrill"), modIds(BuiltInRegistries.MENU));
        assertEquals(List.of("ftresource"), modIds(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(List.of("vein_patch"), modIds(BuiltInRegistries.FEATURE));
        // assertSame: the registry must hold this very codec instance under "global_vein", not an
        // equal copy.
        assertSame(GlobalVeinModifier.CODEC, NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.get(FTechResource.id("global_vein")));
        // The first biome modifier the game loaded must be the mod's global vein modifier.
        assertInstanceOf(GlobalVeinModifier.class, GAME.biomeModifiers.get(0));

        // capabilities: the burner drill's item handler answers from every side
        BlockPos pos = new BlockPos(0, 70, 0);
        // Flag 3 is the usual Minecraft mask of neighbour update (1) plus client sync (2), which
        // lets the block entity be created and read back right away.
        GAME.overworld.setBlock(pos, FBlocks.BURNER_DRILL.get().defaultBlockState(), 3);
        BlockEntity drill = GAME.overworld.getBlockEntity(pos);
        // WEST stands for any side. The capability must return the drill's own handler object.
        assertSame(((BurnerDrillEntity) drill).getHandler(), GAME.overworld.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.WEST));

        // client: screens, the drill bit renderer and model, the wrapped vein model, colours and particle extensions
        GAME.player.openMenu((BurnerDrillEntity) drill, pos);
        // Opening the menu on the player must open the screen class registered for that menu type
        // on the client.
        assertInstanceOf(BurnerDrillScreen.class, GAME.minecraft.screen);
        BlockPos electric = new BlockPos(4, 70, 0);
        GAME.overworld.setBlock(electric, FBlocks.ELECTRIC_DRILL.get().defaultBlockState(), 3);
        // The electric drill entity is opened only through its MenuProvider interface, so its
        // concrete class is not needed here.
        GAME.player.openMenu((MenuProvider) GAME.overworld.getBlockEntity(electric), electric);
        assertInstanceOf(ElectricDrillScreen.class, GAME.minecraft.screen);
        assertInstanceOf(ElectricDrillRenderer.class, GAME.minecraft.getBlockEntityRenderDispatcher().getRenderer(GAME.overworld.getBlockEntity(electric)));
        // The drill bit is not used by any block state, so it only gets baked if it is registered
        // as an additional standalone model.
        assertTrue(GAME.additionalModels.contains(ModelResourceLocation.standalone(FTechResource.id("block/drill_bit"))));
        var veinState = FBlocks.VEIN.get().defaultBlockState();
        assertInstanceOf(VeinBakedModel.class, GAME.minecraft.getBlockRenderer().getBlockModel(veinState));
        BlockPos vein = new BlockPos(8, 70, 0);
        GAME.overworld.setBlock(vein, veinState, 3);
        // A vein placed without initialize() still answers tint index 1 with this value.
        // VeinDrillLookTest expects the same value from an iron vein.
        assertEquals(0xFFD8A978, GAME.minecraft.getBlockColors().getColor(veinState, GAME.overworld, vein, 1));
        // ItemColors returns -1 when no handler is registered for the item, so any other value
        // proves that a handler exists.
        assertNotEquals(-1, GAME.minecraft.getItemColors().getColor(new ItemStack(FBlocks.VEIN.get()), 1));
        assertNotSameExtension(veinState);
        assertNotSameExtension(FBlocks.BOUNDING.get().defaultBlockState());
        // The config screen factory is looked up as a custom extension on the mod's container.
        assertNotNull(GAME.container.getCustomExtension(IConfigScreenFactory.class).orElse(null));
    }

    /**
     * IClientBlockExtensions.of gives the shared DEFAULT instance for a block without its own
     * extension, so comparing references is enough.
     */
    private static void assertNotSameExtension(BlockState state) {
        assertTrue(IClientBlockExtensions.of(state) != IClientBlockExtensions.DEFAULT, "no client extension for " + state);
    }
}
