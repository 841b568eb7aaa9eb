/*
 * Tracks one player's turn state: the current Step, which starts at SET_POSITION, and how many
 * troops may still be placed. reset sets the count to zero rather than back to the constructor
 * value.
 */
package com.valnedex.game.valnedex;

import com.valnedex.game.Step;

public class ValneDexStep {

    private Step playerStep;
    private int canSetTroups;

    public ValneDexStep(int canSetTroups) {
        this.canSetTroups = canSetTroups;
        playerStep = Step.SET_POSITION;
    }

    public Step getPlayerStep() {
        return playerStep;
    }

    public void setPlayerStep(Step playerStep) {
        this.playerStep = playerStep;
    }

    public int getCanSetTroups() {
        return canSetTroups;
    }

    public void setCanSetTroups(int canSetTroups) {
        this.canSetTroups = canSetTroups;
    }

    public void reset() {
        playerStep = Step.SET_POSITION;
        canSetTroups = 0;
    }
}
