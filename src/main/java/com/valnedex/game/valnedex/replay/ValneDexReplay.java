package com.valnedex.game.valnedex.replay;

/**
 * Replay record holding a random seed, which is 0 until something assigns it.
 */
public class ValneDexReplay {
    private int randomSeed;

    public ValneDexReplay() {
    }
}
