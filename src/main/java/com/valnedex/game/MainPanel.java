package com.valnedex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.valnedex.IClassLoader;
import com.valnedex.backend.GameScreen;
import com.valnedex.backend.ScreenModel;
import com.valnedex.entity.ApoButton;
import com.valnedex.game.credits.ValneDexCredits;
import com.valnedex.game.menu.ValneDexMenu;
import com.valnedex.game.valnedex.ValneDexGame;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's one libGDX screen. It holds the panel buttons and the three screen models (each
 * made once and kept), runs the current model every frame and hands it the input in view
 * coordinates.
 */
public class MainPanel extends GameScreen implements InputProcessor {

	private final List<ApoButton> buttons = new ArrayList<>();
	private IClassLoader classLoader;
	private ScreenModel model;
	private ValneDexMenu menu;
	private ValneDexGame game;
	private ValneDexCredits credits;
	private boolean rightButton;

	public MainPanel(IClassLoader classLoader) {
		// resize does nothing, so the view stays WIDTH x HEIGHT.
		super(ValneDexGame.WIDTH, ValneDexGame.HEIGHT);
		this.classLoader = classLoader;
		new ButtonProvider(this).init();
		// Sets model, so render and input never find it null after construction.
		changeToMenu();
	}

	public List<ApoButton> getButtons() {
		return buttons;
	}

	/**
	 * The first match in list order, or null.
	 */
	public ApoButton getButtonByFunction(String function) {
		for (ApoButton button : buttons) {
			if (button.getFunction().equals(function)) {
				return button;
			}
		}
		return null;
	}

	public void changeToMenu() {
		if (menu == null) {
			menu = new ValneDexMenu(this);
		}
		changeTo(menu);
	}

	public void changeToGame() {
		if (game == null) {
			// AIs load only when the game screen is first made. Later visits reuse the same game.
			game = new ValneDexGame(this);
			game.addAis(classLoader.loadPlayers());
		}
		changeTo(game);
	}

	public void changeToCredits() {
		if (credits == null) {
			credits = new ValneDexCredits(this);
		}
		changeTo(credits);
	}

	/**
	 * Opens the game screen on a replay of the last finished game; before one has finished it
	 * changes nothing.
	 */
	public void changeToReplay() {
		if (game != null && game.getLastReplay() != null) {
			changeToGame();
			game.replayLastGame();
		}
	}

	private void changeTo(ScreenModel next) {
		// Every panel button is hidden first. The next model shows its own after its init.
		for (ApoButton button : buttons) {
			button.setBVisible(false);
		}
		model = next;
		// init runs on every change, not only on the first visit.
		model.init();
		model.setNeededButtonsVisible();
	}

	/**
	 * A game screen made before this call gets the new loader's AIs too.
	 */
	public void setClassLoader(IClassLoader classLoader) {
		this.classLoader = classLoader;
		if (game != null) {
			// The new loader's AIs are added to the ones already there.
			game.addAis(classLoader.loadPlayers());
		}
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void render(float delta) {
		// The background is the button colour at full alpha.
		Gdx.gl.glClearColor(ValneDexGame.COLOR_BUTTON[0], ValneDexGame.COLOR_BUTTON[1], ValneDexGame.COLOR_BUTTON[2], 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// think comes first, so each frame shows the updated state.
		model.think(delta);
		model.render();
	}

	private Vector3 toView(int screenX, int screenY) {
		// Turns window pixels into view coordinates through the y-down camera.
		return camera.unproject(new Vector3(screenX, screenY, 0));
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 point = toView(screenX, screenY);
		// Kept for drags, whose callback carries no button.
		rightButton = button == Input.Buttons.RIGHT;
		model.mousePressed((int) point.x, (int) point.y, rightButton);
		for (ApoButton apoButton : buttons) {
			// Stops at the first button hit, so a later overlapping button is not pressed.
			if (apoButton.getPressed((int) point.x, (int) point.y)) {
				break;
			}
		}
		return true;
	}

	/**
	 * The model has the release first, then a released panel button calls its function, so a
	 * click that starts a game is not also taken as a move on the map.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Vector3 point = toView(screenX, screenY);
		// Kept in a local because a button function can change model; every button of this release
		// still goes to the screen it started on.
		ScreenModel current = model;
		current.mouseButtonReleased((int) point.x, (int) point.y, button == Input.Buttons.RIGHT);
		for (ApoButton apoButton : buttons) {
			// getReleased runs on every button, so all presses end here.
			if (apoButton.getReleased((int) point.x, (int) point.y)) {
				current.mouseButtonFunction(apoButton.getFunction());
			}
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Vector3 point = toView(screenX, screenY);
		model.mouseDragged((int) point.x, (int) point.y, rightButton);
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		Vector3 point = toView(screenX, screenY);
		model.mouseMoved((int) point.x, (int) point.y);
		for (ApoButton apoButton : buttons) {
			// Stops at the first button under the mouse, as for presses.
			if (apoButton.getMove((int) point.x, (int) point.y)) {
				break;
			}
		}
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		// keyDown carries no character, so the models get Character.MIN_VALUE.
		model.keyPressed(keycode, Character.MIN_VALUE);
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		model.keyButtonReleased(keycode, Character.MIN_VALUE);
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		// false leaves typed characters, cancels and scrolling unhandled.
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
