// Stand-in for NeoForge FML's FMLEnvironment: the host runs single player, so the client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
