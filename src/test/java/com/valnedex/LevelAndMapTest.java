package com.valnedex;

import com.valnedex.game.Underground;
import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.Map;
import com.valnedex.game.player.ai.MapEntity;
import com.valnedex.game.player.ai.samples.Conqueror;
import com.valnedex.game.player.ai.samples.NeutralLover;
import com.valnedex.game.valnedex.ValneDexLevel;
import com.valnedex.game.valnedex.ValneDexLevelEntity;
import org.junit.jupiter.api.Test;

import java.util.ArrayDeque;
import java.util.Deque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The level a seed gives, the troop budget an AI's Map keeps to, and the choices of NeutralLover
 * and Conqueror.
 */
class LevelAndMapTest {

	/**
	 * Six {dx, dy} offsets; a tile links only through these, so the diagonal pairs (1, 1) and (-1,
	 * -1) do not count as neighbours.
	 */
	private static final int[][] NEIGHBORS = { { -1, 0 }, { -1, 1 }, { 0, -1 }, { 0, 1 }, { 1, 0 }, { 1, -1 } };

	@Test
	void aSeedGivesOneConnectedCaveOfNeutralTilesEveryTime() {
		// Each seed builds its level twice, so any difference between the two builds fails the
		// test; the grid must have 10 to 16 rows and 13 to 17 columns.
		for (long seed = 0; seed < 30; seed++) {
			ValneDexLevelEntity[][] tiles = new ValneDexLevel(seed).getLevel();
			ValneDexLevelEntity[][] again = new ValneDexLevel(seed).getLevel();
			assertTrue(tiles.length >= 10 && tiles.length <= 16 && tiles[0].length >= 13 && tiles[0].length <= 17);

			int neutral = 0;
			int[] first = null;
			for (int y = 0; y < tiles.length; y++) {
				for (int x = 0; x < tiles[0].length; x++) {
					assertEquals(tiles[y][x].getUnderground(), again[y][x].getUnderground());
					if (tiles[y][x].getUnderground() == Underground.NEUTRAL) {
						neutral++;
						// Keeps the first neutral tile of the row-by-row scan as the start of the
						// flood fill. If it stayed null, the assertion that at least ten tiles are
						// neutral fails before reachable is called.
						first = first == null ? new int[] { x, y } : first;
					} else {
						assertEquals(Underground.EMPTY, tiles[y][x].getUnderground());
					}
				}
			}
			assertTrue(neutral >= 10);
			// The level is one connected block only if the flood fill from that start reaches
			// every neutral tile counted.
			assertEquals(neutral, reachable(tiles, first));
		}
	}

	/**
	 * Breadth-first fill from a {x, y} start. A tile is marked seen when it is queued, not when it
	 * is taken out, so no tile is queued or counted twice. The result includes the start tile.
	 */
	private int reachable(ValneDexLevelEntity[][] tiles, int[] start) {
		boolean[][] seen = new boolean[tiles.length][tiles[0].length];
		Deque<int[]> open = new ArrayDeque<>();
		open.add(start);
		seen[start[1]][start[0]] = true;
		int count = 0;
		while (!open.isEmpty()) {
			int[] tile = open.poll();
			count++;
			for (int[] neighbor : NEIGHBORS) {
				int x = tile[0] + neighbor[0];
				int y = tile[1] + neighbor[1];
				if (y >= 0 && y < tiles.length && x >= 0 && x < tiles[0].length && !seen[y][x] && tiles[y][x].getUnderground() == Underground.NEUTRAL) {
					seen[y][x] = true;
					open.add(new int[] { x, y });
				}
			}
		}
		return count;
	}

	@Test
	void addTroupsToKeepsToTheBudgetAndToOwnTiles() {
		// A RED tile with 3 troops beside a GREEN tile with 3. The Map gives RED a budget of 3
		// troops.
		MapEntity[][] entities = { { new MapEntity(0, 0, true, false, Underground.RED, 3), new MapEntity(1, 0, false, true, Underground.GREEN, 3) } };
		Map map = new Map(entities, 3, Underground.RED);

		assertTrue(map.addTroupsTo(0, 0, 2));
		// After 2 of the 3 troops are set, a further request for 2 is refused as a whole rather
		// than cut to the 1 left. A request for the GREEN tile is refused even though 1 troop
		// remains.
		assertFalse(map.addTroupsTo(0, 0, 2));
		assertFalse(map.addTroupsTo(1, 0, 1));
		assertEquals(1, map.getTroupsCanSet());
		assertEquals(5, entities[0][0].getTroups());
		assertEquals(2, entities[0][0].getAddedTroups());
		assertEquals(3, entities[0][1].getTroups());
		// The attack power on the GREEN tile is 5, the troop count of its RED neighbour after the
		// 2 added.
		assertEquals(5, map.getPossibleAttacK(1, 0));
	}

	@Test
	void neutralLoverTakesANeutralTileBeforeAWeakerEnemy() {
		// GREEN with 1 troop at x 0, RED with 3 at x 1, and a neutral tile at x 2, with a budget
		// of 2.
		MapEntity[][] entities = { { new MapEntity(0, 0, false, true, Underground.GREEN, 1), new MapEntity(1, 0, true, false, Underground.RED, 3), new MapEntity(2, 0, false, false, Underground.NEUTRAL, 0) } };
		Map map = new Map(entities, 2, Underground.RED);

		Attack attack = new NeutralLover().update(map);
		assertEquals(2, attack.getX());
		// Both troops go onto the only RED tile, 3 + 2 = 5.
		assertEquals(5, entities[0][1].getTroups());

		// Without the neutral tile, the weaker GREEN tile becomes the target.
		entities[0][2] = new MapEntity(2, 0, false, false, Underground.EMPTY, 0);
		attack = new NeutralLover().update(new Map(entities, 2, Underground.RED));
		assertEquals(0, attack.getX());
	}

	@Test
	void conquerorKeepsItsTroopsWhenNoOwnTileHasABorder() {
		MapEntity[][] entities = { { new MapEntity(0, 0, true, false, Underground.RED, 3), new MapEntity(1, 0, false, false, Underground.EMPTY, 0) } };
		Map map = new Map(entities, 2, Underground.RED);

		// The RED tile's only neighbour is EMPTY: the attack given has x 0 and all 2 troops stay
		// unset.
		Attack attack = new Conqueror().update(map);
		assertEquals(0, attack.getX());
		assertEquals(2, map.getTroupsCanSet());
	}
}
