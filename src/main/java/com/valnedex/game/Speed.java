/*
 * Five speed settings, each holding an integer value, that step forward and back through their
 * declaration order in a cycle.
 */
package com.valnedex.game;

public enum Speed {
	STEP(-1),
	SLOW(1000),
	MEDIUM(100),
	FAST(10),
	INSTANT(0);

	private int value;

	Speed(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Wraps around, so INSTANT.next() is STEP: (4 + 1) % 5 = 0.
	 */
	public Speed next() {
		return values()[(this.ordinal() + 1) % values().length];
	}
	public Speed previous() {
		// STEP.previous() is INSTANT, the mirror of next()'s wrap.
		if (this.ordinal() - 1 < 0) {
			return Speed.INSTANT;
		}
		return values()[(this.ordinal() - 1) % values().length];
	}
}
