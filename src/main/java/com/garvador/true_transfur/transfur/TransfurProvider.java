/*
 * Owns a single TransfurData and exposes it only for the TRANSFUR_DATA capability, answering empty
 * for any other. NBT saving and loading are passed straight to that same data object.
 */
package com.garvador.true_transfur.transfur;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

// Holds one player's TransfurData as the TRANSFUR_DATA capability and saves it with the player.
public class TransfurProvider implements ICapabilitySerializable<CompoundTag> {
    private final TransfurData data = new TransfurData();
    /**
     * Created once and reused, so every getCapability call for TRANSFUR_DATA hands out the same
     * data instance.
     */
    private final LazyOptional<TransfurData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == TransfurCapabilities.TRANSFUR_DATA ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }
}
