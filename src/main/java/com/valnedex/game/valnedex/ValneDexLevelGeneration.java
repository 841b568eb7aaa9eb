/*
 * Builds a random level grid from a seed and regenerates it until every NEUTRAL cell forms one
 * connected region of at least ten cells. A MapHandler carves caverns, and its values are turned
 * into NEUTRAL or EMPTY cells. Connectivity is checked by a recursive flood fill over six
 * neighbours, which records how many cells it reached in the static count.
 */
package com.valnedex.game.valnedex;

import com.valnedex.game.Underground;

import java.util.Random;

public class ValneDexLevelGeneration {

	/**
	 * Reseeded on every call, so the width and height drawn from it follow from the seed.
	 */
	private static Random generator;
	
	
	public static ValneDexLevelEntity[][] getRandomLevel(long seed) {
		generator = new Random(seed);
		
		// Width falls in 13..17 and height in 10..16.
		int width = (int)(generator.nextDouble() * 5) + 13;
		int height = (int)(generator.nextDouble() * 7) + 10;
		
		ValneDexLevelEntity[][] level;
		
		// The loop repeats while the grid is not connected or fewer than 10 cells were reached. A
		// grid with no NEUTRAL cell passes isValid with count 0, so it is rejected too.
		do {
			count = 0;
			
			MapHandler map = new MapHandler(width, height, 50, generator);
		
			map.makeCaverns();

			// Dimensions are swapped relative to the map: level is indexed [y][x] while the map is
			// indexed [x][y].
			level = new ValneDexLevelEntity[map.getMap()[0].length][map.getMap().length];
					
			for(int x = 0; x < level[0].length; x++) {
				for(int y = 0; y < level.length; y++) {
					level[y][x] = new ValneDexLevelEntity();
					level[y][x].setUnderground(Underground.EMPTY);
					
					// Map values of zero or below become NEUTRAL; all other cells stay EMPTY.
					if(map.getMap()[x][y] <= 0) {
						level[y][x].setUnderground(Underground.NEUTRAL);
					}
				}
			}
		} while(!isValid(level) || count < 10);
			
		return level;
	}
	
	/**
	 * Static state shared between setFound, which increments it, and the loop in getRandomLevel,
	 * which reads it after isValid.
	 */
	private static int count = 0;
	
	// every neutral field must be reachable from the first neutral field found
	private static boolean isValid(ValneDexLevelEntity[][] map) {
		
		count = 0;
		
		boolean bFound = false;
		int height = map.length;
		int width = map[0].length;
		
		boolean[][] found = new boolean[height][width];
		
		// Scans column by column; the first NEUTRAL cell starts the flood fill, and any NEUTRAL
		// cell it did not reach makes the level invalid.
		for(int x = 0; x < width; x++) {
			for(int y = 0; y < height; y++) {
				if(bFound) {
					if(map[y][x].getUnderground() == Underground.NEUTRAL && !found[y][x])
						return false;
				} else if(map[y][x].getUnderground() == Underground.NEUTRAL) {
					bFound = true;
					found[y][x] = true;
					
					setFound(map, found, x, y);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Marks the cell and recurses into six neighbours, (x-1,y), (x-1,y+1), (x,y-1), (x,y+1),
	 * (x+1,y) and (x+1,y-1), which gives hexagon-style adjacency. Recursion depth grows with the
	 * size of the region.
	 */
	private static void setFound(ValneDexLevelEntity[][] map, boolean[][] found, int x, int y) {
		
		found[y][x] = true;
		count++;
		if(x-1 >= 0) {
			if(map[y][x-1].getUnderground() == Underground.NEUTRAL && !found[y][x-1])
				setFound(map, found, x-1, y);
			if(y+1 < map.length)
				if(map[y+1][x-1].getUnderground() == Underground.NEUTRAL && !found[y+1][x-1])
					setFound(map, found, x-1, y+1);
		}
		
		if(y-1 >= 0)
			if(map[y-1][x].getUnderground() == Underground.NEUTRAL && !found[y-1][x])
				setFound(map, found, x, y-1);
		
		if(y+1 < map.length)
			if(map[y+1][x].getUnderground() == Underground.NEUTRAL && !found[y+1][x])
				setFound(map, found, x, y+1);
		
		if(x+1 < map[0].length) {
			if(map[y][x+1].getUnderground() == Underground.NEUTRAL && !found[y][x+1])
				setFound(map, found, x+1, y);
			if(y-1 >= 0)
				if(map[y-1][x+1].getUnderground() == Underground.NEUTRAL && !found[y-1][x+1])
					setFound(map, found, x+1, y-1);
		}
	
		
	}
	
}
