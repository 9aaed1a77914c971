// Stand-in for NeoForge's ModConfig: the kinds of mod config.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON
    }
}
