/*
 * Points the shared property handling at one libGDX Preferences store with a fixed name.
 */
package com.valnedex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.valnedex.backend.GameProperties;

public class ValneDexProperties extends GameProperties {
	public ValneDexProperties(MainPanel mainPanel) {
		super(mainPanel);
	}

	@Override
	public Preferences getPreferences() {
		// Needs Gdx.app to be running when it is called.
		return Gdx.app.getPreferences("ChristmasPathProperties");
	}
}
