// Stand-in for NeoForge's ConfigurationScreen: the generic screen editing a mod's config values (set(...) on each).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    /**
     * The parent screen is dropped here; NeoForge's screen goes back to it on close.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable("neoforge.configuration.uitext.title", mod.getModId()));
        this.mod = mod;
    }

    public ModContainer getModContainer() { return mod; }
}
