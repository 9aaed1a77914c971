// Stand-in for NeoForge's ModContainer: a loaded mod with its own event bus and registered configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    final List<ModConfigSpec> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /** The config is read from <game folder>/config/<mod id>-common.toml when a server starts. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(spec);
    }
}
