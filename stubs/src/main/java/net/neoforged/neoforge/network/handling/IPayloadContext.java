// Stand-in for NeoForge's IPayloadContext: where a received payload is handled.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
    /** Runs the work on the main thread; the host has one thread, so it runs now. */
    void enqueueWork(Runnable work);
}
