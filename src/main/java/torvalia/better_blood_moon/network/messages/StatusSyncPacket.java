package torvalia.better_blood_moon.network.messages;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import torvalia.better_blood_moon.lib.ModConstants;

/**
 * <p>Synchronizes the blood moon state (a boolean) and the active tier (an int) from the server to the client.</p>
 *
 * @param bloodMoonActive whether the blood moon is active
 * @param tier            active tier (0 = minor, 1 = major, 2 = storm)
 */
public record StatusSyncPacket(boolean bloodMoonActive, int tier) implements CustomPacketPayload {
    /**
     * Server and client must register the same id for the payload to be matched.
     */
    public static final Type<StatusSyncPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, "status"));

    /**
     * Read order must mirror write order: the boolean first, then the tier as a full four-byte
     * int.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, StatusSyncPacket> STREAM_CODEC = StreamCodec.ofMember(
            (packet, buf) -> {
                buf.writeBoolean(packet.bloodMoonActive());
                buf.writeInt(packet.tier());
            },

            buf -> new StatusSyncPacket(buf.readBoolean(), buf.readInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
