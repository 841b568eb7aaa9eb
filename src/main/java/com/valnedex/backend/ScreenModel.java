package com.valnedex.backend;

import com.badlogic.gdx.Gdx;
import com.valnedex.common.KeyCodes;
import com.valnedex.game.MainPanel;

/**
 * One screen of the program (menu, game, credits). MainPanel hands it the frames and the input in
 * view coordinates; a key of KeyCodes.EXIT calls quit().
 */
public abstract class ScreenModel {

	private final MainPanel mainPanel;

	public ScreenModel(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	public MainPanel getMainPanel() {
		return mainPanel;
	}

	public abstract void init();

	public abstract void think(float delta);

	public abstract void render();

	public abstract void dispose();

	/**
	 * MainPanel calls this after init, once it has hidden every panel button.
	 */
	public void setNeededButtonsVisible() {
	}

	public void mouseButtonFunction(String function) {
	}

	public void mouseMoved(int x, int y) {
	}

	public void mousePressed(int x, int y, boolean isRightButton) {
	}

	public void mouseDragged(int x, int y, boolean isRightButton) {
	}

	public void mouseButtonReleased(int x, int y, boolean isRightButton) {
	}

	public void keyPressed(int keyCode, char keyCharacter) {
		// A subclass that overrides keyPressed must call super to keep the exit keys.
		for (int exitCode : KeyCodes.EXIT) {
			if (keyCode == exitCode) {
				quit();
			}
		}
	}

	public void keyButtonReleased(int keyCode, char keyCharacter) {
	}

	/**
	 * Ends the program.
	 */
	protected void quit() {
		Gdx.app.exit();
	}
}
