// Stand-in for Forge's capability token: names the capability by its type argument.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;

public abstract class CapabilityToken<T> {
    protected CapabilityToken() {
    }

    String getType() {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return type.getActualTypeArguments()[0].getTypeName();
    }
}
