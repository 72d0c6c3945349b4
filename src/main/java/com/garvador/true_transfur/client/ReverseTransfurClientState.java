/*
 * One static flag, set true by ReverseTransfurDeathPacket and false again by clear or
 * setReverseDeath(false).
 */
package com.garvador.true_transfur.client;

public final class ReverseTransfurClientState {
    private static boolean reverseDeath;

    private ReverseTransfurClientState() {}

    public static boolean isReverseDeath() { return reverseDeath; }
    public static void setReverseDeath(boolean value) { reverseDeath = value; }
    public static void clear() { reverseDeath = false; }
}
