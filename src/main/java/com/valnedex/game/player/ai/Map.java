package com.valnedex.game.player.ai;

import com.valnedex.game.Underground;

/**
 * Per-round view handed to an AI. It holds the grid and a budget of new troups that addTroupsTo
 * draws down.
 */
public class Map {
	private final MapEntity[][] map;
	private final Underground underground;
	private final int troupsCanSet;
	private int curTroupsCanSet;
	
	/**
	 * Each new Map starts with its full budget; curTroupsCanSet counts down from troupsCanSet.
	 */
	public Map(MapEntity[][] map, int troupsCanSet, Underground underground) {
		this.map = map;
		this.troupsCanSet = troupsCanSet;
		this.underground = underground;
		curTroupsCanSet = troupsCanSet;
	}
	
	/**
	 * Map array used to get anything you want to know
	 */
	public MapEntity[][] getLevel() {
		return map;
	}
			
	/**
	 * Your own underground
	 */
	public Underground getUnderground() {
		return underground;
	}
	
	/**
	 * The amount of new Troups you can append
	 */
	public int getTroupsCanSet() {
		return curTroupsCanSet;
	}
	
	/**
	 * Adds troups to a field
	 * 
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param addTroups Amount of new going Troups
	 * @return false if the coordinates isn't your or the amount isn't right
	 */
	public boolean addTroupsTo(int x, int y, int addTroups) {
		// The grid is indexed row first, so y selects the row and x the column.
		return addTroupsTo(map[y][x], addTroups);
	}

	/**
	 * Adds troups to a field
	 * 
	 * @param entity Field on the map
	 * @param addTroups Amount of new going Troups
	 * @return false if the entity cooridnates isn't your or the amount isn't right
	 */
	public boolean addTroupsTo(MapEntity entity, int addTroups) {
		// The field must have this player's underground, and the amount must fit the remaining
		// budget. A negative amount passes this check and raises the budget.
		if (entity.getUnderground() != underground || (curTroupsCanSet - addTroups) < 0)
			return false;
		
		// Both the field and the budget change only after the check passes, so a rejected call
		// leaves no trace.
		entity.addTroups(addTroups);
		curTroupsCanSet -= addTroups;
		return true;
	}
	
	/**
	 * The possible attack you can do on a field
	 * 
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @return sum of the troups of your neighbouring fields that have more than one troup
	 */
	public int getPossibleAttacK(int x, int y) {
		// Sums the neighbour troups of a hex by its six neighbours. Only own fields with at least
		// 2 troups count, e.g. neighbours with 1, 3 and 5 give 8.
		final MapEntity[][] level = map;
		int attack = 0;
		
		// check top
		if ((y-1) >= 0 && getUnderground() == level[y-1][x].getUnderground() && level[y-1][x].getTroups() > 1)
			attack += level[y-1][x].getTroups();
		
		// check bottom
		if ((y+1) < level.length && getUnderground() == level[y + 1][x].getUnderground() && level[y + 1][x].getTroups() > 1)
			attack += level[y + 1][x].getTroups();
		
		// check left
		if ((x-1) >= 0) {
			// The left side covers (x-1, y) and (x-1, y+1); the right side mirrors this with (x+1,
			// y) and (x+1, y-1), which gives the hex layout.
			if ((y+1) < level.length && getUnderground() == level[y + 1][x - 1].getUnderground() && level[y + 1][x - 1].getTroups() > 1)
				attack += level[y + 1][x - 1].getTroups();
			
			if (getUnderground() == level[y][x - 1].getUnderground() && level[y][x - 1].getTroups() > 1)
				attack += level[y][x - 1].getTroups();		
		}
		
		// check right
		if ((x+1) < level[0].length) {
			if ((y-1) >= 0 && getUnderground() == level[y - 1][x + 1].getUnderground() && level[y - 1][x + 1].getTroups() > 1)
				attack += level[y - 1][x + 1].getTroups();
			
			if (getUnderground() == level[y][x + 1].getUnderground() && level[y][x + 1].getTroups() > 1)
				attack += level[y][x + 1].getTroups();			
		}
		
		return attack;
	}
}
