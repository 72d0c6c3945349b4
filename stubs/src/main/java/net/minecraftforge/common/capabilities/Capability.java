// Stand-in for Forge's capability handle.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }

    void markRegistered() {
        registered = true;
    }
}
