// Stand-in for NeoForge's RegisterClientExtensionsEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;

public class RegisterClientExtensionsEvent extends Event {
    public void registerBlock(IClientBlockExtensions extensions, Block... blocks) {
        // Overwrites earlier entries; NeoForge throws on duplicates.
        for (Block b : blocks) IClientBlockExtensions.REGISTERED.put(b, extensions);
    }
}
