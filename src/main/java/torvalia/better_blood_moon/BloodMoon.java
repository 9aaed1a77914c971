/*
 * Entry point that NeoForge constructs when the mod loads. The constructor registers the common
 * config spec and initialises the block registry on the mod's event bus. It also subscribes the
 * network payload handler registration to that bus, then logs that loading finished.
 */
package torvalia.better_blood_moon;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import torvalia.better_blood_moon.config.BloodMoonConfig;
import torvalia.better_blood_moon.lib.ModConstants;
import torvalia.better_blood_moon.network.NetworkHandler;
import torvalia.better_blood_moon.registry.BlockRegistry;

import org.slf4j.Logger;

@Mod(ModConstants.MOD_ID)
public class BloodMoon {

    /**
     * Shared logger for the mod, exposed as a public static field.
     */
    public static final Logger   LOGGER = LogUtils.getLogger();

    public BloodMoon(ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, BloodMoonConfig.SPEC);
        BlockRegistry.init(container.getEventBus());
        container.getEventBus().addListener(NetworkHandler::onRegisterPayloadHandlers);
        LOGGER.info("BloodMoon loaded!");
    }
}
