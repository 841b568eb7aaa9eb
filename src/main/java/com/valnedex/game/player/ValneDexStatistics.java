/*
 * Holds one immutable pair of a player's land count and troop total, as appended by
 * ValneDexPlayer.addStatistics.
 */
package com.valnedex.game.player;

public class ValneDexStatistics {
    private final int land;
    private final int troups;

    public ValneDexStatistics(int land, int troups) {
        this.land = land;
        this.troups = troups;
    }

    public int getLand() {
        return land;
    }

    public int getTroups() {
        return troups;
    }
}
