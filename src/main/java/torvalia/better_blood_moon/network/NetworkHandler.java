/*
 * Registers the client-bound blood moon status payload under the mod's namespace, decoded with the
 * payload's own codec. Each received packet hands its active flag and tier to the client director
 * together. The handler queues that update through the context's work queue, so it runs on the
 * client's main thread rather than the network thread.
 */
package torvalia.better_blood_moon.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import torvalia.better_blood_moon.client.ClientDirector;
import torvalia.better_blood_moon.lib.ModConstants;
import torvalia.better_blood_moon.network.messages.StatusSyncPacket;

public class NetworkHandler {

    /**
     * <p>Registers the {@link StatusSyncPacket}.</p>
     *
     * @param event the {@link RegisterPayloadHandlersEvent}
     */
    public static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(ModConstants.MOD_ID);

        registrar.playToClient(StatusSyncPacket.TYPE, StatusSyncPacket.STREAM_CODEC, (packet, ctx) ->
                ctx.enqueueWork(() -> ClientDirector.INSTANCE.setBloodMoon(packet.bloodMoonActive(), packet.tier())));
    }
}
