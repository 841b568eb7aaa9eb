/*
 * Maps tile kinds to integer codes 0 to 5 and back again.
 */
package com.valnedex.game;

public enum Underground {
	EMPTY(0),
	NEUTRAL(1),
	RED(2),
	GREEN(3),
	BLUE(4),
	PINK(5);

	private final int value;

	Underground(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Performs a linear search over the constants. An unknown code such as 7 or -1 falls back to
	 * EMPTY.
	 */
	public static Underground getUndergroundFromValue(int value) {
		for (Underground underground : values()) {
			if (underground.getValue() == value) {
				return underground;
			}
		}
		return EMPTY;
	}
}
