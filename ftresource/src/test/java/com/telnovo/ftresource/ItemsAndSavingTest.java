/*
 * Checks the creative tab, the item tooltips, the config screen hook, and that drill and vein
 * block entities survive saving, network sync and older tag layouts. The config sets a 100-tick
 * burner cycle and a 12000 FE, 7 FE per vein, 30-tick electric drill, so tooltips and synced
 * values have known figures. shown gathers what a new menu and the inventory report for a drill,
 * and reload swaps a block entity for one loaded from its saved tag. Together they let the state
 * before and after be compared as plain lists.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.block.BaseDrillEntity;
import com.telnovo.ftresource.block.BoundingEntity;
import com.telnovo.ftresource.block.BurnerDrillEntity;
import com.telnovo.ftresource.block.ElectricDrillEntity;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.menu.BaseDrillMenu;
import com.telnovo.ftresource.registry.FBlocks;
import com.telnovo.ftresource.registry.FItems;
import com.telnovo.ftresource.registry.FTabs;

import host.Game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

class ItemsAndSavingTest {
    private static final Game GAME = TestHost.start("items-and-saving", "ftresource-common.toml", """
            [burner_mining_drill]
            MiningTicks = 100
            [electric_mining_drill]
            MaxEnergy = 12000
            EnergyPerVein = 7
            MiningTicks = 30
            """);
    /**
     * Registry access is needed to write item stacks into tags and packets and to read them back.
     */
    private static final HolderLookup.Provider REGISTRIES = GAME.overworld.registryAccess();

    @Test
    void theCreativeTabListsTheDrillsAndTheVein() {
        CreativeModeTab tab = FTabs.TAB.get();
        assertEquals("FTech Resource", tab.getDisplayName().getString());
        assertSame(FItems.BURNER_DRILL.get(), tab.getIconItem().getItem());
        // buildContents fills the tab before getDisplayItems is read. The expected order is burner
        // drill, electric drill, then vein.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertEquals(List.of(FItems.BURNER_DRILL.get(), FItems.ELECTRIC_DRILL.get(), FItems.VEIN.get()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    private static List<Component> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        // Appends the tooltip lines for a fresh stack, using an empty context and the normal flag,
        // and returns them in order.
        item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines;
    }

    @Test
    void drillTooltipsShowTheirDescriptionAndTheConfiguredFigures() {
        List<Component> burner = tooltip(FItems.BURNER_DRILL.get());
        // The third line shows the configured 100-tick cycle.
        assertEquals(List.of("Burns fuel to mine the ore veins below it.", "Mines a 2x2 area two layers deep.", "Mining cycle: 100 ticks"),
                burner.stream().map(Component::getString).toList());
        assertEquals(ChatFormatting.GRAY, burner.get(0).getStyle().getColor());
        assertTrue(burner.get(1).getStyle().isItalic());
        assertEquals(List.of("Uses FE to mine the ore veins below it.", "Mines a 5x5 area two layers deep.",
                        "Ejects its output into a container two blocks behind it.", "Energy capacity: 12000 FE",
                        "Energy use: 7 FE per vein per tick", "Mining cycle: 30 ticks"),
                tooltip(FItems.ELECTRIC_DRILL.get()).stream().map(Component::getString).toList());
    }

    @Test
    void theConfigButtonOpensTheConfigurationScreen() {
        var factory = GAME.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // A null parent screen is enough to build the screen, and its mod container must be the
        // host's container.
        var screen = assertInstanceOf(ConfigurationScreen.class, factory.createScreen(GAME.container, null));
        assertSame(GAME.container, screen.getModContainer());
    }

    private static List<Object> shown(BaseDrillEntity drill) {
        // A new menu over the drill supplies progress, maximum progress, state, fuel progress and
        // target item. Each inventory slot follows as a count-and-item-id string.
        var menu = (BaseDrillMenu) drill.createMenu(0, GAME.player.getInventory(), GAME.player);
        List<Object> shown = new ArrayList<>(List.of(menu.getProgress(), menu.getMaxProgress(), menu.getState(), menu.getFuelProgress(),
                menu.getTargetItem().getItem()));
        for (int i = 0; i < drill.getInventory().getSlots(); i++) shown.add(drill.getInventory().getStackInSlot(i).toString());
        return shown;
    }

    /** Chunk saved and loaded: a block entity from the saved tag takes the old one's place. */
    private static <T extends BlockEntity> T reload(T old, T fresh) {
        // The fresh entity loads the old one's tag before the old one is marked removed and
        // replaced in the chunk's block entity map. setLevel then attaches the fresh entity to the
        // world.
        fresh.loadWithComponents(old.saveWithoutMetadata(REGISTRIES), REGISTRIES);
        old.setRemoved();
        GAME.overworld.getChunkAt(old.getBlockPos()).getBlockEntities().put(old.getBlockPos(), fresh);
        fresh.setLevel(GAME.overworld);
        return fresh;
    }

    @Test
    void aBurnerDrillMidCycleAndAHalfMinedVeinCarryOnAfterLoading() {
        BlockPos pos = new BlockPos(0, 70, 0), veinPos = pos.below();
        GAME.overworld.setBlock(veinPos, FBlocks.VEIN.get().defaultBlockState(), 3);
        VeinBlockEntity vein = (VeinBlockEntity) GAME.overworld.getBlockEntity(veinPos);
        // The vein starts with 50 remaining blocks, as the 49 left after one cycle confirms.
        vein.initialize("iron", 50, 100, 8, 77L);
        GAME.overworld.setBlock(pos, FBlocks.BURNER_DRILL.get().defaultBlockState(), 3);
        BurnerDrillEntity drill = (BurnerDrillEntity) GAME.overworld.getBlockEntity(pos);
        drill.getInventory().setStackInSlot(0, new ItemStack(Items.COAL));
        // 51 ticks bring progress to 50 of the configured 100.
        GAME.tick(51);
        List<Object> before = shown(drill);
        assertEquals(List.of(50, 100, 0, 96, Items.RAW_IRON, "0 minecraft:air", "0 minecraft:air"), before);

        // The drill is reloaded first and the vein after it. The vein snapshot and the drill's
        // shown list must match their values from before.
        drill = reload(drill, new BurnerDrillEntity(pos, drill.getBlockState()));
        var snapshot = vein.snapshot();
        vein = reload(vein, new VeinBlockEntity(veinPos, vein.getBlockState()));
        assertEquals(snapshot, vein.snapshot());
        assertEquals(before, shown(drill));
        // 50 more ticks finish the cycle: one raw iron lands in the output and the reloaded vein
        // goes from 50 to 49.
        GAME.tick(50);
        assertEquals("1 minecraft:raw_iron", drill.getInventory().getStackInSlot(1).toString());
        assertEquals(49, vein.remainingBlocks());

        // the update packet and tag bring a client copy to the same state
        BurnerDrillEntity copy = new BurnerDrillEntity(pos, drill.getBlockState());
        // A client copy built from the update packet must show the same list as the server entity.
        copy.onDataPacket(null, (ClientboundBlockEntityDataPacket) drill.getUpdatePacket(), REGISTRIES);
        assertEquals(shown(drill), shown(copy));
        VeinBlockEntity byPacket = new VeinBlockEntity(veinPos, vein.getBlockState()), byTag = new VeinBlockEntity(veinPos, vein.getBlockState());
        byPacket.onDataPacket(null, vein.getUpdatePacket(), REGISTRIES);
        // The vein is synced both ways, through the data packet and through the update tag, and
        // both copies must match.
        byTag.handleUpdateTag(vein.getUpdateTag(REGISTRIES), REGISTRIES);
        assertEquals(List.of(vein.snapshot(), vein.snapshot()), List.of(byPacket.snapshot(), byTag.snapshot()));
    }

    @Test
    void electricDrillEnergyAndTheBoundingMainPositionReachTheClient() {
        BlockPos pos = new BlockPos(20, 70, 0);
        var state = FBlocks.ELECTRIC_DRILL.get().defaultBlockState();
        ElectricDrillEntity drill = new ElectricDrillEntity(pos, state), copy = new ElectricDrillEntity(pos, state);
        // 5000 FE is stored out of the configured 12000, and the update tag carries both numbers.
        drill.getEnergyStorage().receiveEnergy(5000, false);
        copy.handleUpdateTag(drill.getUpdateTag(REGISTRIES), REGISTRIES);
        assertEquals(List.of(5000, 12000), List.of(copy.getEnergy(), copy.getMaxEnergy()));

        var boundingState = FBlocks.BOUNDING.get().defaultBlockState();
        BoundingEntity part = new BoundingEntity(pos.above(), boundingState), partCopy = new BoundingEntity(pos.above(), boundingState);
        // The bounding entity's main position travels in its update packet.
        part.setMainPos(pos);
        partCopy.onDataPacket(null, (ClientboundBlockEntityDataPacket) part.getUpdatePacket(), REGISTRIES);
        assertEquals(pos, partCopy.getMainPos());
    }

    @Test
    void oldSavesAndAMissingOreTypeStillLoad() {
        BlockPos pos = new BlockPos(40, 70, 0);
        BurnerDrillEntity drill = new BurnerDrillEntity(pos, FBlocks.BURNER_DRILL.get().defaultBlockState());
        // This builds an older layout: targets as a list of long tags, and a one-slot inventory
        // under the lowercase key.
        long first = pos.below().asLong(), second = pos.below().below().asLong();
        CompoundTag old = new CompoundTag();
        ListTag targets = new ListTag();
        targets.add(LongTag.valueOf(first));
        targets.add(LongTag.valueOf(second));
        old.put("Targets", targets);
        ItemStackHandler oneSlot = new ItemStackHandler(1);
        oneSlot.setStackInSlot(0, new ItemStack(Items.RAW_IRON, 5));
        old.put("inventory", oneSlot.serializeNBT(REGISTRIES));
        // After loading, the targets are saved back as a long array. The old single slot's stack
        // lands in output slot 1, leaving fuel slot 0 empty.
        drill.loadWithComponents(old, REGISTRIES);
        assertArrayEquals(new long[] {first, second}, drill.saveWithoutMetadata(REGISTRIES).getLongArray("Targets"));
        assertEquals(List.of("0 minecraft:air", "5 minecraft:raw_iron"), shown(drill).subList(5, 7));

        VeinBlockEntity vein = new VeinBlockEntity(pos, FBlocks.VEIN.get().defaultBlockState());
        CompoundTag noType = new CompoundTag();
        // A vein tag with no ore type loads as iron and keeps its remaining count of 7.
        noType.putInt("RemainingBlocks", 7);
        vein.loadWithComponents(noType, REGISTRIES);
        assertEquals(List.of("iron", 7), List.of(vein.oreType(), vein.remainingBlocks()));
    }
}
