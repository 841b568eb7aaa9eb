/*
 * Tracks one player's per-turn standing on the level and drives its AI. calculateLandAndTroups
 * rescans the level to count owned tiles and troops, sets the reinforcement count and rebuilds a
 * Map snapshot with mine and enemy flags. think runs that scan and then, for a non-human AI,
 * either places the start tile or asks the AI for an attack. The peaks maxLand and maxTroup and
 * the statistics history persist across turns until reset.
 */
package com.valnedex.game.player;

import com.badlogic.gdx.math.GridPoint2;
import com.valnedex.game.Underground;
import com.valnedex.game.valnedex.ValneDexLevel;
import com.valnedex.game.valnedex.ValneDexLevelEntity;
import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.player.ai.Map;
import com.valnedex.game.player.ai.MapEntity;

import java.util.ArrayList;
import java.util.List;

public class ValneDexPlayer {
    private ValneDexPlayerAI ai;
    private final Underground underground;
    private Map map = null;
    private Attack attack = null;
    private boolean active = true;
    private int canSetTroups = 0;
    private int lands = 0;
    private int troupsOnLand = 0;
    private GridPoint2 startPoint = null;
    private List<ValneDexStatistics> statisticsList = new ArrayList<>();
    private int maxTroup = 0;
    private int maxLand = 0;
    private int aiIndex = 0;

    public ValneDexPlayer(Underground underground) {
        this.underground = underground;
    }

    public ValneDexPlayerAI getAi() {
        return ai;
    }

    public void setAi(ValneDexPlayerAI ai, int aiIndex) {
        this.ai = ai;
        this.aiIndex = aiIndex;
    }

    public int getAiIndex() {
        return aiIndex;
    }

    public void setAiIndex(int aiIndex) {
        this.aiIndex = aiIndex;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Underground getUnderground() {
        return underground;
    }

    public Map getMap() {
        return map;
    }

    public Attack getAttack() {
        return attack;
    }

    public int getCanSetTroups() {
        return canSetTroups;
    }

    public GridPoint2 getStartPoint() {
        return startPoint;
    }

    /**
     * True only for a non-null AI whose name is exactly "Human"; a missing AI or a missing name
     * counts as not human.
     */
    public boolean isHuman() {
        return ((ai != null) && (ai.getName() != null) && (ai.getName().equals("Human")));
    }

    public void think(ValneDexLevel level) {
        calculateLandAndTroups(level);
        // Human players and players without a named AI get only the scan, so their attack stays
        // null from calculateLandAndTroups.
        if ((ai != null) && (ai.getName() != null) && (!ai.getName().equals("Human"))) {
            try {
                // Until a start tile is set, the AI is asked for a position instead of an attack.
                // If that call throws, startPoint stays null and the request repeats on the next
                // think.
                if (this.startPoint == null) {
                    setStartPoint(level, ai.getStartPosition(map));
                } else {
                    attack = ai.update(map);
                }
            } catch (Exception e) {
                attack = null;
            }
        }
    }

    public void setStartPoint(ValneDexLevel level, GridPoint2 startPoint) {
        // validatePoint reads the map snapshot, so calculateLandAndTroups must have run first. The
        // chosen tile, indexed [y][x], then gets this player's underground and 3 troops.
        this.startPoint = validatePoint(startPoint);
        level.getLevel()[this.startPoint.y][this.startPoint.x].setUnderground(getUnderground());
        level.getLevel()[this.startPoint.y][this.startPoint.x].setTroups(3);
    }

    /**
     * Returns the point if it lies inside the snapshot and is NEUTRAL there; otherwise it draws a
     * random cell and checks that recursively. So an occupied or out-of-range request, such as x =
     * -1, ends on some random neutral cell. A null point throws.
     */
    private GridPoint2 validatePoint(GridPoint2 startPoint) {
        MapEntity[][] mapEntities = map.getLevel();
        if (startPoint.x >= 0 && startPoint.y >= 0 && startPoint.x < mapEntities[0].length && startPoint.y < mapEntities.length
                && mapEntities[startPoint.y][startPoint.x].getUnderground() == Underground.NEUTRAL) {
            return startPoint;
        } else {
            GridPoint2 newStartPoint = new GridPoint2();
            newStartPoint.x = (int) (Math.random() * mapEntities[0].length);
            newStartPoint.y = (int) (Math.random() * mapEntities.length);
            return validatePoint(newStartPoint);
        }
    }

    public void calculateLandAndTroups(ValneDexLevel level) {
        // Drops the previous turn's attack before the board is rescanned.
        attack = null;
        lands = 0;
        troupsOnLand = 0;
        // Assumes a rectangular level with at least one row, since the width is taken from row 0.
        MapEntity[][] mapEntities = new MapEntity[level.getLevel().length][level.getLevel()[0].length];
        for (int y = 0; y < mapEntities.length; y++) {
            for (int x = 0; x < mapEntities[0].length; x++) {
                boolean isMine = false;
                boolean isEnemy = false;
                ValneDexLevelEntity valneDexLevelEntity = level.getLevel()[y][x];
                if (valneDexLevelEntity.getUnderground() == underground) {
                    isMine = true;
                    lands++;
                    troupsOnLand += valneDexLevelEntity.getTroups();
                } else if (valneDexLevelEntity.getUnderground() != Underground.EMPTY && valneDexLevelEntity.getUnderground() != Underground.NEUTRAL) {
                    isEnemy = true;
                }

                mapEntities[y][x] = new MapEntity(x, y, isMine, isEnemy, valneDexLevelEntity.getUnderground(), valneDexLevelEntity.getTroups());
            }
        }

        // Reinforcements are a third of owned tiles, rounded down, with a floor of 2: 4 tiles give
        // 4/3 = 1, raised to 2; 9 tiles give 3.
        canSetTroups = getTroupsCanSet(lands);

        map = new Map(mapEntities, canSetTroups, underground);

        // These peaks only grow here; only reset clears them.
        if (troupsOnLand > maxTroup) {
            maxTroup = troupsOnLand;
        }
        if (lands > maxLand) {
            maxLand = lands;
        }
    }

    /**
     * Appends the counts from the last calculateLandAndTroups, so call it after the scan.
     */
    public void addStatistics() {
        statisticsList.add(new ValneDexStatistics(lands, troupsOnLand));
    }

    public List<ValneDexStatistics> getStatisticsList() {
        return statisticsList;
    }

    private int getTroupsCanSet(int count) {
        int troupsCanSet = count / 3;
        if (troupsCanSet < 2) {
            troupsCanSet = 2;
        }
        return troupsCanSet;
    }

    public int getLands() {
        return lands;
    }

    public int getTroupsOnLand() {
        return troupsOnLand;
    }

    public int getMaxTroup() {
        return maxTroup;
    }

    public int getMaxLand() {
        return maxLand;
    }

    public void reset() {
        // Clears the start point, the history and the peaks; the AI, the active flag and the
        // current counts are kept.
        startPoint = null;
        statisticsList.clear();
        maxLand = 0;
        maxTroup = 0;
    }
}
