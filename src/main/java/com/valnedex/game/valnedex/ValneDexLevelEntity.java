/*
 * One cell of the level grid. It holds the cell's underground type, its troop count, display flags
 * for hover, selection and attackability, and a current and an original polygon.
 */
package com.valnedex.game.valnedex;

import com.badlogic.gdx.math.Polygon;
import com.valnedex.game.Underground;

public class ValneDexLevelEntity {

    private Underground underground;
    private int troups;
    private boolean mouseOver;
    private boolean selected;
    private Polygon polygon;
    private Polygon originalPolygon;
    private boolean canBeAttacked;

    /**
     * A new cell is EMPTY with zero troops and all flags false; both polygons stay null until they
     * are set.
     */
    public ValneDexLevelEntity() {
        underground = Underground.EMPTY;
        troups = 0;
        mouseOver = false;
        selected = false;
        canBeAttacked = false;
    }

    /**
     * Copies every field. The two Polygon objects are shared by reference, not cloned, so changing
     * a copy's polygon in place also changes the source cell's polygon.
     */
    public ValneDexLevelEntity getCopy() {
        ValneDexLevelEntity copy = new ValneDexLevelEntity();
        copy.mouseOver = mouseOver;
        copy.selected = selected;
        copy.troups = troups;
        copy.underground = underground;
        copy.polygon = polygon;
        copy.originalPolygon = originalPolygon;
        copy.canBeAttacked = canBeAttacked;

        return copy;
    }

    public Underground getUnderground() {
        return underground;
    }

    public void setUnderground(Underground underground) {
        this.underground = underground;
    }

    public int getTroups() {
        return troups;
    }

    public void setTroups(int troups) {
        this.troups = troups;
    }

    /**
     * Adds to the current count; a negative argument lowers it, and there is no bound check.
     */
    public void addTroups(int troups) {
        this.troups += troups;
    }

    public boolean isMouseOver() {
        return mouseOver;
    }

    public void setMouseOver(boolean mouseOver) {
        this.mouseOver = mouseOver;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    public Polygon getOriginalPolygon() {
        return originalPolygon;
    }

    public void setOriginalPolygon(Polygon originalPolygon) {
        this.originalPolygon = originalPolygon;
    }

    public boolean isCanBeAttacked() {
        return canBeAttacked;
    }

    public void setCanBeAttacked(boolean canBeAttacked) {
        this.canBeAttacked = canBeAttacked;
    }
}
