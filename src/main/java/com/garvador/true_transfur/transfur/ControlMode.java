package com.garvador.true_transfur.transfur;

// Who drives a transfurred player's body.
public enum ControlMode {
    // The player controls their own body.
    PLAYER,

    // The transfurred body acts on its own instinct.
    INSTINCT
}
