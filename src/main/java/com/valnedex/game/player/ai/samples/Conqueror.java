package com.valnedex.game.player.ai.samples;

import com.badlogic.gdx.math.GridPoint2;
import com.valnedex.game.Underground;
import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.player.ai.Map;
import com.valnedex.game.player.ai.MapEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample AI that reinforces fields where a kill is likely, then spreads the rest randomly along
 * its borders.
 */
public class Conqueror extends ValneDexPlayerAI {
	
	
	private List<MapEntity> adjacentMeHasEnemies = new ArrayList<MapEntity>();
	private List<MapEntity> adjacentMeHasNeutrals = new ArrayList<MapEntity>();
	
	@Override
	public String getName() {
		return "Conqueror";
	}
	
	@Override
	public int getMatrikelnumber() {
		return 42;
	}

	@Override
	public Attack update(Map map) {
		// The border lists are rebuilt each round because ownership changes between rounds.
		setAdjacentLists(map);
		// If no target is found, myX/myY end as the last own field scanned, and that field is
		// attacked.
		int myX = 0;
		int myY = 0;
		int attackX = -1, attackY = -1;
				
		//conquer
		final MapEntity[][] level = map.getLevel();		
		for (int y = 0; y < level.length; y++)
			for (int x = 0; x < level[0].length; x++)
				if (level[y][x].isMine()) {
					
					myX = x;
					myY = y;
					GridPoint2 attackNeighborPoint = canAttackNeighbor(x, y, map);
					// Both lookups run before any troups are added, so this round's placements
					// never affect the target test.
					GridPoint2 hasNeutralNeighborPoint = hasNeutralNeighbor(x, y, level);
					
					// is there an adjacent enemy with less than half of the possible attack, if so: add all available troups to that field
					// else if there is an adjacent field belonging to no one, add a Troup to it
					if (attackNeighborPoint != null) {
						if (map.getTroupsCanSet() > 0){
							// The whole remaining budget goes to the first own field that has a
							// weak enemy neighbour; later fields get nothing from this step.
							map.addTroupsTo(x, y, map.getTroupsCanSet());
						}
					} else if (hasNeutralNeighborPoint != null) {
						if (map.getTroupsCanSet() > 0){
							map.addTroupsTo(x, y, 1);
						}
					}
					
					// if there exists an enemy neighbor with less than half of the possible attack, attack him (and add new Troups)
					// else if no target is chosen yet, attack the first neutral neighbor found
					if (attackNeighborPoint != null) {
						attackX = attackNeighborPoint.x;
						attackY = attackNeighborPoint.y;
						if (map.getTroupsCanSet() > 0){
							map.addTroupsTo(x, y, map.getTroupsCanSet());
						}
					} else if (attackX < 0) {
						if (hasNeutralNeighborPoint != null) {
							attackX = hasNeutralNeighborPoint.x;
							attackY = hasNeutralNeighborPoint.y;
							if (map.getTroupsCanSet() > 0){
								map.addTroupsTo(x, y, map.getTroupsCanSet());
							}
						}
					}
			}
		
		if (attackX < 0) {
			attackX = myX;
			attackY = myY;
		}
		
		// spread the remaining troups over random own fields adjacent to an enemy (or to a neutral field if none is adjacent to an enemy)
		// If no own field borders an enemy or a neutral field, both lists are empty and the troups
		// stay unset.
		if (map.getTroupsCanSet() > 0 && (adjacentMeHasEnemies.size() > 0 || adjacentMeHasNeutrals.size() > 0)){
			int troupsCanSet = map.getTroupsCanSet();
			for (int tick = 0 ; tick < troupsCanSet; tick++){
				// Enemy borders are preferred over neutral borders.
				if (adjacentMeHasEnemies.size() > 0) {
					// Math.random()*size floors to an index from 0 to size-1.
					map.addTroupsTo(adjacentMeHasEnemies.get((int) Math.floor(Math.random()*adjacentMeHasEnemies.size())), 1);
				} else {
					map.addTroupsTo(adjacentMeHasNeutrals.get((int) Math.floor(Math.random()*adjacentMeHasNeutrals.size())), 1);
				}
			}
		}
					
		return new Attack(attackX, attackY);
	}
	
	/**
	 * Neighbours are tested in a fixed order (left, lower-left, top, bottom, right, upper-right),
	 * so the first match wins.
	 */
	private GridPoint2 hasNeutralNeighbor(int x, int y, MapEntity[][] level) {
		// check left
		if ((x-1) >= 0) {
			if (level[y][x - 1].getUnderground() == Underground.NEUTRAL)
				return new GridPoint2(x - 1, y);
			
			if ((y+1) < level.length && level[y + 1][x - 1].getUnderground() == Underground.NEUTRAL)
				return new GridPoint2(x - 1, y + 1);
		}
		
		// check top
		if ((y-1) >= 0 && level[y-1][x].getUnderground() == Underground.NEUTRAL)
			return new GridPoint2(x, y - 1);
		
		// check bottom
		if ((y+1) < level.length && level[y + 1][x].getUnderground() == Underground.NEUTRAL)
			return new GridPoint2(x, y + 1);
		
		// check right
		if ((x+1) < level[0].length) {
			if (level[y][x + 1].getUnderground() == Underground.NEUTRAL)
				return new GridPoint2(x + 1, y);
			
			if ((y-1) >= 0 && level[y-1][x+1].getUnderground() == Underground.NEUTRAL)
				return new GridPoint2(x + 1, y - 1);
		}
		
		return null;
	}
	
	private GridPoint2 canAttackNeighbor(int x, int y, Map map) {
		final MapEntity[][] level = map.getLevel();
		
		// check left
		if ((x-1) >= 0) {
			// Integer halving: an attack of 7 gives 3, so the target must hold at most 2 troups.
			if (level[y][x - 1].isEnemy() && map.getPossibleAttacK(x - 1, y)/2 > level[y][x - 1].getTroups())
				return new GridPoint2(x - 1, y);
			
			if ((y+1) < level.length && level[y + 1][x - 1].isEnemy() && map.getPossibleAttacK(x - 1, y + 1)/2 > level[y + 1][x - 1].getTroups())
				return new GridPoint2(x - 1, y + 1);
		}
		
		// check top
		if ((y-1) >= 0 && level[y-1][x].isEnemy() && map.getPossibleAttacK(x, y - 1)/2 > level[y - 1][x].getTroups())
			return new GridPoint2(x, y - 1);
		
		// check bottom
		if ((y+1) < level.length && level[y + 1][x].isEnemy() && map.getPossibleAttacK(x, y + 1)/2 > level[y + 1][x].getTroups())
			return new GridPoint2(x, y + 1);
		
		// check right
		if ((x+1) < level[0].length) {
			if (level[y][x + 1].isEnemy() && map.getPossibleAttacK(x + 1, y)/2 > level[y][x + 1].getTroups())
				return new GridPoint2(x + 1, y);
			
			if ((y-1) >= 0 && level[y - 1][x + 1].isEnemy() && map.getPossibleAttacK(x + 1, y - 1)/2 > level[y - 1][x + 1].getTroups())
				return new GridPoint2(x + 1, y - 1);
		}
		
		return null;
	}
	
	/**
	 * A field can land in both lists if it borders enemies and neutrals.
	 */
	private void setAdjacentLists(Map map) {
		adjacentMeHasNeutrals.clear();
		adjacentMeHasEnemies.clear();
		final MapEntity[][] level = map.getLevel();
		
		for (int y = 0; y < level.length; y++)
			for (int x = 0; x < level[0].length; x++) {				
				if (level[y][x].isMine()) {
					
					if (hasAdjacentOther(x, y, level, true))
						adjacentMeHasEnemies.add(level[y][x]);
					
					if (hasAdjacentOther(x, y, level, false))
						adjacentMeHasNeutrals.add(level[y][x]);
				}
			}
	}
	
	/**
	 * bEnemy picks the test: true checks for enemy neighbours, false checks for neutral ones. Uses
	 * the same six-neighbour layout as Map.
	 */
	private boolean hasAdjacentOther(int x, int y, MapEntity[][] level, boolean bEnemy) {
		// check left
		if ((x-1) >= 0) {
			
			if (bEnemy) {
				if (level[y][x - 1].isEnemy())
					return true;
				
				if ((y+1) < level.length && level[y + 1][x - 1].isEnemy())
					return true;
			} else {				
				if (level[y][x - 1].getUnderground() == Underground.NEUTRAL)
					return true;
				
				if ((y+1) < level.length && level[y + 1][x - 1].getUnderground() == Underground.NEUTRAL)
					return true;
			}
		}
		
		// check top
		if (bEnemy) {
			if ((y-1) >= 0 && level[y-1][x].isEnemy())
				return true;
			
			// check bottom
			if ((y+1) < level.length && level[y + 1][x].isEnemy())
				return true;
		} else {
			if ((y-1) >= 0 && level[y-1][x].getUnderground() == Underground.NEUTRAL)
				return true;
			
			// check bottom
			if ((y+1) < level.length && level[y + 1][x].getUnderground() == Underground.NEUTRAL)
				return true;
		}
		
		// check right
		if ((x+1) < level[0].length) {
			if (bEnemy) {
				if (level[y][x + 1].isEnemy())
					return true;
				
				if ((y-1) >= 0 && level[y - 1][x + 1].isEnemy())
					return true;
			} else {					
				if (level[y][x + 1].getUnderground() == Underground.NEUTRAL)
					return true;
					
				if ((y-1) >= 0 && level[y - 1][x + 1].getUnderground() == Underground.NEUTRAL)
					return true;
			}
		}
		
		return false;
	}
}
