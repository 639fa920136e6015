// Stand-in for NeoForge FML's ModConfig.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        /**
         * Only COMMON exists here; FML also has CLIENT and SERVER.
         */
        COMMON;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
