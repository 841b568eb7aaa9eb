/*
 * Places troops and chooses an attack target using random weighted choices. update first lists the
 * own fields that border enemy or neutral fields and spreads the round's troops over them one at a
 * time. It then lists the enemy and neutral fields that border own fields, sorts the enemy list by
 * troops and picks one cell from these lists as the attack. All four lists are instance fields
 * that are cleared and refilled each round.
 */
package com.valnedex.game.player.ai.samples;

import com.valnedex.game.Underground;
import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.player.ai.Map;
import com.valnedex.game.player.ai.MapEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class H3xed extends ValneDexPlayerAI {
	
	
	/**
	 * Enemy fields touching at least one own field; this list is sorted ascending by troops before
	 * the pick, so index 0 is the weakest.
	 */
	private List<MapEntity> adjacentEnemies = new ArrayList<MapEntity>();
	private List<MapEntity> adjacentNeutrals = new ArrayList<MapEntity>();
	/**
	 * Own fields touching an enemy field; an own field that touches both kinds of field is in this
	 * list and in adjacentMeHasNeutrals.
	 */
	private List<MapEntity> adjacentMeHasEnemies = new ArrayList<MapEntity>();
	private List<MapEntity> adjacentMeHasNeutrals = new ArrayList<MapEntity>();
	
	@Override
	public String getName() {
		return "H3xed";
	}
	
	@Override
	public int getMatrikelnumber() {
		return 545454;
	}

	/**
	 * Orders fields by troop count, ascending; Integer.compare avoids the overflow that a
	 * subtraction could hit.
	 */
	public static Comparator<MapEntity> troupsComparator  = new Comparator<MapEntity>() {

        @Override
        public int compare(MapEntity entity1, MapEntity entity2) {           
                return Integer.compare(entity1.getTroups(), entity2.getTroups());

        }

	};
	
	@Override
	public Attack update(Map map) {
		setAdjacentLists(map);
		
		//prefere neutrals over enemies		
		
		int troupsCanSet = map.getTroupsCanSet();
		for (int i = 0 ; i < troupsCanSet ; i++){
			// && binds tighter than ||, so an enemy-border field is chosen when one exists and a
			// coin flip succeeds, or whenever no own field borders a neutral. Flooring random
			// times size gives an index from 0 to size-1.
			if (adjacentMeHasEnemies.size() > 0 && Math.random() < 0.5 || adjacentMeHasNeutrals.size() == 0) {
				map.addTroupsTo(adjacentMeHasEnemies.get((int) Math.floor(Math.random()*adjacentMeHasEnemies.size())), 1);
			} else {
				map.addTroupsTo(adjacentMeHasNeutrals.get((int) Math.floor(Math.random()*adjacentMeHasNeutrals.size())), 1);
			}
		}
		
		// Placing troops changes no ownership, so these target lists see the same borders as the
		// placement lists did.
		setAdjacentListsMove(map);
		MapEntity tile = null;
		Collections.sort(adjacentEnemies, H3xed.troupsComparator);
		
		// With enemies present, 75% of rounds come here. Within this branch, 35% (or all, if there
		// are no neutral targets) pick an enemy, and half of those take the weakest; the rest pick
		// a random neutral. So the weakest enemy is forced with a chance of 0.75*0.35*0.5, about
		// 0.13.
		if (Math.random() < 0.75 || adjacentEnemies.size() == 0){
			// If both target lists are empty, adjacentEnemies.get(0) throws.
			if (adjacentEnemies.size() > 0 && Math.random() < 0.35 || adjacentNeutrals.size() == 0) {
				if (Math.random() < 0.5 ){
					tile = adjacentEnemies.get(0);
				}
				else{
					tile = adjacentEnemies.get((int) Math.floor(Math.random()*adjacentEnemies.size()));
				}
			} else {
				tile = adjacentNeutrals.get((int) Math.floor(Math.random()*adjacentNeutrals.size()));
			}
		}
		else if(adjacentEnemies.size()!=0){
			tile = adjacentEnemies.get((int) Math.floor(Math.random()*adjacentEnemies.size()));
		}
		return new Attack(tile.getX(), tile.getY());
	}
	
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
	
	private void setAdjacentListsMove(Map map) {
		adjacentNeutrals.clear();
		adjacentEnemies.clear();
		final MapEntity[][] level = map.getLevel();
		
		for (int y = 0; y < level.length; y++)
			for (int x = 0; x < level[0].length; x++) {		
	
				if (level[y][x].getUnderground() == Underground.NEUTRAL && hasAdjacentMe(x, y, level)){
					adjacentNeutrals.add(level[y][x]);
				}
					
				if (level[y][x].isEnemy() && hasAdjacentMe(x, y, level)){
					adjacentEnemies.add(level[y][x]);
				}
					
			}
		
	}
	
	/**
	 * Checks the neighbours (x-1,y), (x-1,y+1), (x,y-1), (x,y+1), (x+1,y), (x+1,y-1) for an own
	 * field, stopping at the first one found.
	 */
	private boolean hasAdjacentMe(int x, int y, MapEntity[][] level) {
		// check left
		if ((x-1) >= 0) {
			
				if (level[y][x - 1].isMine())
					return true;
				
				if ((y+1) < level.length && level[y + 1][x - 1].isMine())
					return true;
		}
		
		// check top
		if ((y-1) >= 0 && level[y-1][x].isMine())
			return true;
		
		// check bottom
		if ((y+1) < level.length && level[y + 1][x].isMine())
			return true;
		
		// check right
		if ((x+1) < level[0].length) {
			
				if (level[y][x + 1].isMine())
					return true;
				
				if ((y-1) >= 0 && level[y - 1][x + 1].isMine())
					return true;
		}
		
		return false;
	}
	
	
	
	/**
	 * bEnemy selects the test, isEnemy when true and Underground.NEUTRAL when false, over the same
	 * six neighbours as hasAdjacentMe.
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
