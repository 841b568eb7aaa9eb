/*
 * Copies of level grids, made row by row from each entity's own getCopy(), and of colour arrays.
 */
package com.valnedex;

import com.valnedex.game.valnedex.ValneDexLevelEntity;

public final class Utils {

	/**
	 * A new grid of the same shape holding each entity's getCopy().
	 */
	public static ValneDexLevelEntity[][] getCopy(ValneDexLevelEntity[][] level) {
		ValneDexLevelEntity[][] copy = new ValneDexLevelEntity[level.length][];
		for (int y = 0; y < level.length; y++) {
			// Each row gets its own length, so rows of different widths keep their shape.
			copy[y] = new ValneDexLevelEntity[level[y].length];
			for (int x = 0; x < level[y].length; x++) {
				copy[y][x] = level[y][x].getCopy();
			}
		}
		return copy;
	}

	public static float[] getCopy(float[] values) {
		return values.clone();
	}
}
