/*
 * Picks one attack per round. update scans the grid row by row and gives each own field one troop
 * while the budget lasts. On rounds where bNeutral holds, the first own field bordering a neutral
 * or weak enemy field becomes the attacker and gets the rest of the budget. Both helpers check the
 * same six neighbours in the same order and return the first match.
 */
package com.valnedex.game.player.ai.samples;

import com.badlogic.gdx.math.GridPoint2;
import com.valnedex.game.Underground;
import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.player.ai.Map;
import com.valnedex.game.player.ai.MapEntity;

public class Easy extends ValneDexPlayerAI {
	@Override
	public String getName() {
		return "Easy";
	}
	
	@Override
	public int getMatrikelnumber() {
		return 42;
	}
	
	@Override
	public Attack update(Map map) {
		int myX = 0;
		int myY = 0;
		// About a 30% chance each round to look for a target at all.
		boolean bNeutral = Math.random()*100 > 70;
		// -1 means no target yet; once a target is set, later own fields no longer search.
		int attackX = -1, attackY = -1;
		
		//prefere neutrals over enemies		
				
		//conquer
		final MapEntity[][] level = map.getLevel();		
		for (int y = 0; y < level.length; y++)
			for (int x = 0; x < level[0].length; x++)
				if (level[y][x].isMine()) {
					
					myX = x;
					myY = y;
					
					// With 3 troops and 5 own fields scanned before any target, the first 3 fields
					// get one troop each and the target field gets none.
					if (map.getTroupsCanSet() > 0)
						map.addTroupsTo(x, y, 1);
					
					if (attackX < 0 && bNeutral) {
						// Neutral neighbours are tried first, so an own field with both kinds of
						// neighbour targets the neutral one.
						GridPoint2 point = hasNeutralNeighbor(x, y, level);
						
						if (point != null) {
							attackX = point.x;
							attackY = point.y;
							
							if (map.getTroupsCanSet() > 0)
								map.addTroupsTo(x, y, map.getTroupsCanSet());
						} else {
							point = canAttackNeighbor(x, y, map);
							if (point != null) {
								attackX = point.x;
								attackY = point.y;
								
								if (map.getTroupsCanSet() > 0)
									map.addTroupsTo(x, y, map.getTroupsCanSet());
							}
						}
					}
				}
		
		// With no target, which includes every round where bNeutral is false, attack the last own
		// field scanned, or (0,0) if no field is owned.
		if (attackX < 0) {
			attackX = myX;
			attackY = myY;
		}
			
		return new Attack(attackX, attackY);
	}
	
	/**
	 * Neighbours checked in order: (x-1,y), (x-1,y+1), (x,y-1), (x,y+1), (x+1,y), (x+1,y-1). Width
	 * comes from row 0, so all rows must have equal length.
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
			// An enemy qualifies only if half of Map.getPossibleAttacK, rounded down, exceeds its
			// troops. For example, a possible attack of 7 gives 3, which beats an enemy with 2
			// troops but not one with 3.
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
}
