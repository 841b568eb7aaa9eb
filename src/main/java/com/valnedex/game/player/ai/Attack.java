package com.valnedex.game.player.ai;

/**
 * The tile an AI attacks this round.
 */
public class Attack {
	private final int x;
	private final int y;

	/**
	 * Coordinates as MapEntity.getX and getY give them.
	 */
	public Attack(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
