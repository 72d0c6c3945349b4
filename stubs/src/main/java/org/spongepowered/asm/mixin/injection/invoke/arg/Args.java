// Stand-in for the Mixin library (org.spongepowered.asm.mixin): arguments of a call seen by @ModifyArgs.
package org.spongepowered.asm.mixin.injection.invoke.arg;

import java.util.Arrays;

public class Args {
    private final Object[] values;

    public Args(Object... values) {
        this.values = values.clone();
    }

    public void set(int index, Object value) {
        values[index] = value;
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
