package com.valnedex.game.replay;

import com.valnedex.game.player.ai.ValneDexPlayerAI;

import java.util.ArrayList;
import java.util.List;

/**
 * Replay record holding the random seed of the game's level, its players' names and AIs and its
 * steps in the order they were made; curStep is the next step a replay plays.
 */
public class ValneDexReplay {
    private long randomSeed;
    private final List<String> playerNames;
    private final List<ValneDexPlayerAI> playerAis;
    private final List<ValneDexReplayStep> steps = new ArrayList<>();
    private int curStep;

    public ValneDexReplay(long randomSeed, List<String> playerNames, List<ValneDexPlayerAI> playerAis) {
        this.randomSeed = randomSeed;
        this.playerNames = playerNames;
        this.playerAis = playerAis;
    }

    public long getSeed() {
        return randomSeed;
    }

    public List<ValneDexPlayerAI> getPlayerAis() {
        return playerAis;
    }

    public List<ValneDexReplayStep> getSteps() {
        return steps;
    }

    public void addStep(ValneDexReplayStep step) {
        steps.add(step);
    }

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }
}
