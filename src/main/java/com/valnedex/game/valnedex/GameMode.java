package com.valnedex.game.valnedex;

/**
 * The rules a game is played by; getValue() is the name the setup shows.
 */
public enum GameMode {
	/**
	 * The only mode. Its text is only what the setup shows.
	 */
	CONQUER("Conquer");

	private final String value;

	GameMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
