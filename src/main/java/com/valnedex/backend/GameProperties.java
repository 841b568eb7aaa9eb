package com.valnedex.backend;

import com.badlogic.gdx.Preferences;
import com.valnedex.game.MainPanel;

/**
 * Settings of a game, kept in the preferences that the subclass names.
 */
public abstract class GameProperties {

	private final MainPanel mainPanel;

	public GameProperties(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	/**
	 * The subclass chooses which preferences store holds the settings.
	 */
	public abstract Preferences getPreferences();
}
