package com.valnedex.game.valnedex;

import java.util.Random;

/**
 * Cave generator: a grid of random walls, smoothed into caverns. map is indexed [x][y]; 1 is a
 * wall and 0 open ground. Every random choice comes from the given generator, so one seed gives
 * one cave.
 */
public class MapHandler {

	private static final int SMOOTH_PASSES = 2;

	private final int width;
	private final int height;
	private final int percentAreWalls;
	private final Random generator;
	private int[][] map;

	public MapHandler(int width, int height, int percentAreWalls, Random generator) {
		this.width = width;
		this.height = height;
		this.percentAreWalls = percentAreWalls;
		this.generator = generator;
		// Only the random fill happens here; makeCaverns must be called to smooth it.
		randomFillMap();
	}

	public int[][] getMap() {
		return map;
	}

	/**
	 * Each pass turns a cell into wall when at least 5 of its 8 neighbours are walls and opens it
	 * when at most 3 are; with 4 it stays as it is.
	 */
	public void makeCaverns() {
		for (int pass = 0; pass < SMOOTH_PASSES; pass++) {
			// Each pass reads only the old map, so cells changed early in a pass do not sway their
			// neighbours.
			int[][] next = new int[width][height];
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					int walls = getAdjacentWalls(x, y);
					next[x][y] = walls >= 5 ? 1 : walls <= 3 ? 0 : map[x][y];
				}
			}
			map = next;
		}
	}

	/**
	 * Cells off the map count as walls, so the cave closes at its border.
	 */
	private int getAdjacentWalls(int x, int y) {
		int walls = 0;
		for (int otherX = x - 1; otherX <= x + 1; otherX++) {
			for (int otherY = y - 1; otherY <= y + 1; otherY++) {
				if (otherX == x && otherY == y)
					continue;
				// A corner cell has 5 neighbours off the map, so smoothing always keeps it a wall.
				// An edge cell has 3.
				if (otherX < 0 || otherY < 0 || otherX >= width || otherY >= height || map[otherX][otherY] == 1)
					walls++;
			}
		}
		return walls;
	}

	/**
	 * The border is wall; inside, each cell is wall with percentAreWalls percent.
	 */
	private void randomFillMap() {
		map = new int[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				boolean border = x == 0 || y == 0 || x == width - 1 || y == height - 1;
				// Border cells draw no number, so only inner cells use up the generator.
				// nextInt(100) is 0..99, so 45 makes about 45 in 100 inner cells walls.
				map[x][y] = border || generator.nextInt(100) < percentAreWalls ? 1 : 0;
			}
		}
	}
}
