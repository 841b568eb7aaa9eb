package com.valnedex.game.valnedex.replay;

import com.valnedex.game.Step;
import com.valnedex.game.Underground;

/**
 * One recorded replay entry: a step, an owner colour, a troop count and tile coordinates. It is a
 * plain mutable bean, so fields stay null or 0 until set.
 */
public class ValneDexReplayEntity {
    private Step step;
    private int troup;
    private Underground underground;
    private int x;
    private int y;

    public Step getStep() {
        return step;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public int getTroup() {
        return troup;
    }

    public void setTroup(int troup) {
        this.troup = troup;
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
