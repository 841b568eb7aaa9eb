/*
 * Mutable record of one replay entry: the constructor fixes the player index, step, coordinates
 * and troop count, and every field except the player index can be changed afterwards through its
 * setter.
 */
package com.valnedex.game.replay;

import com.valnedex.game.Step;
import com.valnedex.game.Underground;

/**
 * One recorded replay entry: the player's index, a step, a troop count and tile coordinates. The
 * owner colour stays null until set.
 */
public class ValneDexReplayStep {
    private int player;
    private Step step;
    private int troups;
    private Underground underground;
    private int x;
    private int y;

    /**
     * Takes x and y before troups, unlike the field order, so callers must pass the coordinates
     * ahead of the troop count.
     */
    public ValneDexReplayStep(int player, Step step, int x, int y, int troups) {
        this.player = player;
        this.step = step;
        this.x = x;
        this.y = y;
        this.troups = troups;
    }

    public Step getStep() {
        return step;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public int getTroups() {
        return troups;
    }

    public void setTroups(int troups) {
        this.troups = troups;
    }

    public Underground getUnderground() {
        return underground;
    }

    public void setUnderground(Underground underground) {
        this.underground = underground;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
