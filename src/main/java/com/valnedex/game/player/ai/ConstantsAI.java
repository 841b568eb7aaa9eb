/*
 * Holds two public static integer constants, each set to 3.
 */
package com.valnedex.game.player.ai;

public class ConstantsAI {
	public static final int TROUPS_START = 3;
	public static final int TROUPS_ADD_EVERY = 3;
}
