// Stand-in for the Mixin library (org.spongepowered.asm.mixin): @Inject state for a method with a result.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    /** With the value the target method is about to return (for RETURN/TAIL injections). */
    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        super(name, cancellable);
        this.returnValue = returnValue;
    }

    /** Cancels the target method and makes it return this value. */
    public void setReturnValue(R value) {
        cancel();
        this.returnValue = value;
    }
}
