// Stand-in for Minecraft's RegistryFriendlyByteBuf: the bytes of a packet, written then read back.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);

    public void writeBoolean(boolean value) {
        bytes.put((byte) (value ? 1 : 0));
    }

    public void writeInt(int value) {
        bytes.putInt(value);
    }

    /** Turns from writing to reading what was written. */
    public void flip() {
        bytes.flip();
    }

    public boolean readBoolean() {
        return bytes.get() != 0;
    }

    public int readInt() {
        return bytes.getInt();
    }
}
