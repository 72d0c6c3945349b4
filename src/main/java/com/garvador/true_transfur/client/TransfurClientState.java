/*
 * Holds the local client's instinct flag as one static boolean, false at start and after clear().
 */
package com.garvador.true_transfur.client;

public final class TransfurClientState {
    private static boolean instinct;

    private TransfurClientState() {}

    public static boolean isInstinct() { return instinct; }
    public static void setInstinct(boolean value) { instinct = value; }
    public static void clear() { instinct = false; }
}
