package com.garvador.true_transfur.transfur;

/** States of the Re-Born mechanic (stored as a string in the persistent data). */
public enum RebornPhase {
    NONE,
    /** Awake but near death, key presses count as a struggle. */
    FIGHTING,
    /** Short pause before sleeping. */
    FALLING_ASLEEP,
    /** Asleep at the latex crystal. */
    SLEEPING,
    /** Now a Dark Latex Wolf pup, must grow up. */
    PUP;

    /** True for all states in which the player is "out". */
    public boolean isDowned() {
        return this == FIGHTING || this == FALLING_ASLEEP || this == SLEEPING;
    }
}
