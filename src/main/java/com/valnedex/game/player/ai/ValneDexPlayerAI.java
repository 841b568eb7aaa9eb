package com.valnedex.game.player.ai;

import com.badlogic.gdx.math.GridPoint2;

/**
 * ValneDex Player AI class
 * Extend this class to create your own player.
 */
public abstract class ValneDexPlayerAI {
	/**
	 * AI (Team) name 
	 */
	public abstract String getName();
	
	/**
	 * Student Matrikelnumber
	 */
	public abstract int getMatrikelnumber();
	
	/**
	 * Called at every round and does the attack
	 * 
	 * @param map Object to check the level and do things
	 * @return Attack where you want to go
	 */
	public abstract Attack update(Map map);
	
	/**
	 * Custom Level build
	 * 
	 * With this method, you can define your start position for your own custom level build.
	 * If you return (-1;-1) or not override this method, the starting position will be calculated
	 * 
	 * @param map Object to check the level and do things
	 * @return custom level built position
	 */
	public GridPoint2 getStartPosition(Map map) {
		// (-1, -1) is the sentinel that tells the game to compute the start position itself.
		return new GridPoint2(-1, -1);
	}
}
