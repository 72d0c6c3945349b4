// Stand-in for the Mixin library (org.spongepowered.asm.mixin): state handed to an @Inject handler.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    /** Stops the target method; only allowed when the injection is cancellable. */
    public void cancel() {
        if (!cancellable) {
            throw new IllegalStateException("The injection into " + name + " is not cancellable");
        }
        cancelled = true;
    }

    @Override
    public String toString() {
        return "CallbackInfo[" + name + ", cancellable=" + cancellable + ", cancelled=" + cancelled + "]";
    }
}
