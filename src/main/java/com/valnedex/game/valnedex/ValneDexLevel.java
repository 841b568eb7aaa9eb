/*
 * Holds a level grid under play together with the grid it started from, plus the seed it was made
 * from. Both grids come from Utils.getCopy of the given or generated grid, and reset swaps in a
 * fresh copy of the original.
 */
package com.valnedex.game.valnedex;

import com.valnedex.Utils;

public class ValneDexLevel {

    private long seed;

    private ValneDexLevelEntity[][] originalLevel;
    private ValneDexLevelEntity[][] level;

    public ValneDexLevel() {
        // With no seed given, one is drawn between 0 and Integer.MAX_VALUE.
        this((long) (Math.random() * Integer.MAX_VALUE));
    }
    public ValneDexLevel(long seed) {
        this.seed = seed;

        setConstructorLevel(ValneDexLevelGeneration.getRandomLevel(seed));
    }

    public ValneDexLevel(long seed, ValneDexLevelEntity[][] theLevel) {
        this.seed = seed;

        setConstructorLevel(theLevel);
    }

    private void setConstructorLevel(ValneDexLevelEntity[][] theLevel) {
        originalLevel = Utils.getCopy(theLevel);
        this.level = Utils.getCopy(theLevel);
    }

    public void reset() {
        level = Utils.getCopy(originalLevel);
    }

    public long getSeed() {
        return seed;
    }

    public ValneDexLevelEntity[][] getLevel() {
        return level;
    }

    /**
     * Stores the given array as it is, without copying it.
     */
    public void setLevel(ValneDexLevelEntity[][] theLevel) {
        level = theLevel;
    }

    public ValneDexLevelEntity[][] getOriginalLevel() {
        return originalLevel;
    }

    /**
     * Also stored without copying, so later reset calls copy from whatever array is passed here.
     */
    public void setOriginalLevel(ValneDexLevelEntity[][] theLevel) {
        originalLevel = theLevel;
    }
}
