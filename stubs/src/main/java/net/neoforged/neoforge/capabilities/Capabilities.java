// Stand-in for NeoForge's Capabilities: the item handler and energy block capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {
    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                BlockCapability.create(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"));
    }

    public static final class EnergyStorage {
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK =
                BlockCapability.create(ResourceLocation.fromNamespaceAndPath("neoforge", "energy"));
    }
}
