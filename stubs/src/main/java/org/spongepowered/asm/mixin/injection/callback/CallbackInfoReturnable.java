// Stand-in for the Mixin library (org.spongepowered.asm.mixin): @Inject state for a method with a result.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    /** Cancels the target method and makes it return this value. */
    public void setReturnValue(R value) {
        cancel();
    }
}
