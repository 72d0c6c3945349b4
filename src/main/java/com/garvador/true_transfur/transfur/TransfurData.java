/*
 * Stores one player's transfur state and saves and restores it as an NBT compound. That state is a
 * transfurred flag, the current control mode, and the UUID, coordinates and dimension name of an
 * instinct entity. Whenever the flag is false, the mode is reset to PLAYER and the instinct entity
 * is cleared, both on setTransfurred(false) and at the end of deserializeNBT. The instinct block
 * is written only while a UUID is set, and reading a tag without it clears the stored entity.
 */
package com.garvador.true_transfur.transfur;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class TransfurData {
    private boolean transfurred;
    /**
     * Never null: setControlMode and deserializeNBT both replace null or unknown values with
     * PLAYER.
     */
    private ControlMode controlMode = ControlMode.PLAYER;
    private UUID instinctEntityUUID;
    private double instinctEntityX;
    private double instinctEntityY;
    private double instinctEntityZ;
    private String instinctEntityDimension;

    public boolean isTransfurred() {
        return transfurred;
    }

    /**
     * Setting true keeps the current mode and entity; only false resets them.
     */
    public void setTransfurred(boolean transfurred) {
        this.transfurred = transfurred;
        if (!transfurred) {
            this.controlMode = ControlMode.PLAYER;
            clearInstinctEntity();
        }
    }

    public ControlMode getControlMode() {
        return controlMode;
    }

    public void setControlMode(ControlMode controlMode) {
        this.controlMode = controlMode == null ? ControlMode.PLAYER : controlMode;
    }

    public UUID getInstinctEntityUUID() {
        return instinctEntityUUID;
    }

    public void setInstinctEntityUUID(UUID instinctEntityUUID) {
        this.instinctEntityUUID = instinctEntityUUID;
    }

    public double getInstinctEntityX() {
        return instinctEntityX;
    }

    public double getInstinctEntityY() {
        return instinctEntityY;
    }

    public double getInstinctEntityZ() {
        return instinctEntityZ;
    }

    public String getInstinctEntityDimension() {
        return instinctEntityDimension;
    }

    public void setInstinctEntityPosition(double x, double y, double z, String dimension) {
        this.instinctEntityX = x;
        this.instinctEntityY = y;
        this.instinctEntityZ = z;
        this.instinctEntityDimension = dimension;
    }

    public void clearInstinctEntity() {
        this.instinctEntityUUID = null;
        // Coordinates return to 0.0, so a cleared record reads as the origin with no dimension;
        // only the null UUID marks it empty.
        this.instinctEntityX = 0.0D;
        this.instinctEntityY = 0.0D;
        this.instinctEntityZ = 0.0D;
        this.instinctEntityDimension = null;
    }

    /**
     * Copies every field directly, bypassing the setters' normalization.
     */
    public void copyFrom(TransfurData other) {
        this.transfurred = other.transfurred;
        this.controlMode = other.controlMode;
        this.instinctEntityUUID = other.instinctEntityUUID;
        this.instinctEntityX = other.instinctEntityX;
        this.instinctEntityY = other.instinctEntityY;
        this.instinctEntityZ = other.instinctEntityZ;
        this.instinctEntityDimension = other.instinctEntityDimension;
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Transfurred", transfurred);
        tag.m_128359_("ControlMode", controlMode.name());

        // Coordinates are saved only alongside a UUID, so position data without one is dropped.
        if (instinctEntityUUID != null) {
            tag.m_128362_("InstinctEntity", instinctEntityUUID);
            tag.m_128347_("InstinctEntityX", instinctEntityX);
            tag.m_128347_("InstinctEntityY", instinctEntityY);
            tag.m_128347_("InstinctEntityZ", instinctEntityZ);
            if (instinctEntityDimension != null) {
                tag.m_128359_("InstinctEntityDimension", instinctEntityDimension);
            }
        }

        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        transfurred = tag.m_128471_("Transfurred");
        String mode = tag.m_128461_("ControlMode");
        try {
            this.controlMode = ControlMode.valueOf(mode);
        } catch (IllegalArgumentException ex) {
            this.controlMode = ControlMode.PLAYER;
        }

        if (tag.m_128403_("InstinctEntity")) {
            this.instinctEntityUUID = tag.m_128342_("InstinctEntity");
            this.instinctEntityX = tag.m_128459_("InstinctEntityX");
            this.instinctEntityY = tag.m_128459_("InstinctEntityY");
            this.instinctEntityZ = tag.m_128459_("InstinctEntityZ");
            // The dimension is optional within the block and reads back as null when absent.
            this.instinctEntityDimension = tag.m_128441_("InstinctEntityDimension") ? tag.m_128461_("InstinctEntityDimension") : null;
        } else {
            clearInstinctEntity();
        }

        // Applied last so a saved tag can never restore INSTINCT or an entity for a
        // non-transfurred player.
        if (!this.transfurred) {
            this.controlMode = ControlMode.PLAYER;
            clearInstinctEntity();
        }
    }
}
