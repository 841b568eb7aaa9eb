package com.valnedex.game.player.ai.samples;

import com.valnedex.game.Underground;
import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.player.ai.Map;
import com.valnedex.game.player.ai.MapEntity;

/**
 * Sample AI that takes every neutral field it can reach before it fights: all troups go to the
 * own field next to its target. Without neutral neighbours it attacks the weakest enemy neighbour
 * when half the possible attack beats it, else it reinforces that field.
 */
public class NeutralLover extends ValneDexPlayerAI {

	/**
	 * The six neighbours of a field, the same as in Map.getPossibleAttacK.
	 */
	private static final int[][] NEIGHBORS = { { -1, 0 }, { -1, 1 }, { 0, -1 }, { 0, 1 }, { 1, 0 }, { 1, -1 } };

	@Override
	public String getName() {
		return "NeutralLover";
	}

	@Override
	public int getMatrikelnumber() {
		return 1337;
	}

	@Override
	public Attack update(Map map) {
		final MapEntity[][] level = map.getLevel();
		MapEntity from = null;
		MapEntity target = null;
		// Scans rows top down and columns left to right. Every row is taken to be as long as the
		// first.
		for (int y = 0; y < level.length; y++)
			for (int x = 0; x < level[0].length; x++)
				if (level[y][x].isMine()) {
					for (int[] neighbor : NEIGHBORS) {
						int otherX = x + neighbor[0];
						int otherY = y + neighbor[1];
						// Neighbours off the grid are skipped.
						if (otherY < 0 || otherY >= level.length || otherX < 0 || otherX >= level[0].length)
							continue;
						MapEntity other = level[otherY][otherX];
						// An own field next to the same target does not replace from, so the first
						// one found keeps it.
						if (isBetterTarget(other, target)) {
							from = level[y][x];
							target = other;
						}
					}
				}

		// no neutral or enemy field touches this player: nothing left to take
		if (target == null)
			return null;

		// Every troup that may be set goes to from before the attack is chosen.
		if (map.getTroupsCanSet() > 0)
			map.addTroupsTo(from, map.getTroupsCanSet());

		// Integer halving: a possible attack of 7 gives 3, so 3 or more defenders make it
		// reinforce from instead.
		if (target.isEnemy() && map.getPossibleAttacK(target.getX(), target.getY()) / 2 <= target.getTroups())
			return new Attack(from.getX(), from.getY());
		// Neutral targets are always attacked.
		return new Attack(target.getX(), target.getY());
	}

	/**
	 * A neutral field beats any enemy, and among enemies the one with fewer troups wins; the first
	 * neutral found is kept.
	 */
	private boolean isBetterTarget(MapEntity other, MapEntity target) {
		boolean neutral = other.getUnderground() == Underground.NEUTRAL;
		if (!neutral && !other.isEnemy())
			return false;
		if (target == null)
			return true;
		if (target.getUnderground() == Underground.NEUTRAL)
			return false;
		return neutral || other.getTroups() < target.getTroups();
	}
}
