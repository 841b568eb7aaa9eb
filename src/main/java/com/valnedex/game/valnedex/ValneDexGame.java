/*
 * Runs a turn-based hex territory game on one screen: a setup menu picks what fills each of four
 * seats, then players claim a starting tile, place reinforcements and attack neighbouring tiles
 * until one seat holds land or round 500 is reached. Input handlers carry out a human's clicks at
 * once, while doThink advances computer turns and replay playback by one action per call, paced by
 * waitTime. Both paths share curPlayer, step, the level grid and the replay, and each action they
 * take is appended to the replay so the same seed and steps can rebuild the game. Each tile
 * polygon keeps an unmoved copy, and recalcPolygonValues adds the camera offset to it after a
 * drag.
 */
package com.valnedex.game.valnedex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Polygon;
import com.valnedex.Constants;
import com.valnedex.Utils;
import com.valnedex.asset.AssetLoader;
import com.valnedex.backend.DrawString;
import com.valnedex.backend.MyShapeRenderer;
import com.valnedex.backend.SequentiallyThinkingScreenModel;
import com.valnedex.entity.ApoButton;
import com.valnedex.entity.ApoButtonColorHexa;
import com.valnedex.game.MainPanel;
import com.valnedex.game.Speed;
import com.valnedex.game.Step;
import com.valnedex.game.Underground;
import com.valnedex.game.player.ValneDexPlayer;
import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.player.ai.MapEntity;
import com.valnedex.game.player.ai.samples.Conqueror;
import com.valnedex.game.player.ai.samples.Easy;
import com.valnedex.game.player.ai.samples.H3xed;
import com.valnedex.game.player.ai.samples.Human;
import com.valnedex.game.player.ai.samples.NeutralLover;
import com.valnedex.game.replay.ValneDexReplay;
import com.valnedex.game.replay.ValneDexReplayStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Game screen for up to four players on a hex grid. Each player is human, computer or empty.
 * STATE_MENU shows the setup menu, STATE_GAME the running game and STATE_WON the result, and 0
 * starts a new level on the next tick. Every move of a live game is written to a replay, and a
 * replay run plays those steps back on a level rebuilt from the same seed.
 */
public class ValneDexGame extends SequentiallyThinkingScreenModel {

	/**
	 * These strings are matched against the main panel's buttons in setMenuButtonVisible and
	 * mapped in mouseButtonFunction to changePlayerAI, with -1 for left and +1 for right, on seats
	 * 0 to 3.
	 */
	public static final String	FUNCTION_LEFT_PLAYER_ONE				= "left_player_one";
	public static final String	FUNCTION_RIGHT_PLAYER_ONE				= "right_player_one";
	public static final String	FUNCTION_LEFT_PLAYER_TWO				= "left_player_two";
	public static final String	FUNCTION_RIGHT_PLAYER_TWO				= "right_player_two";
	public static final String	FUNCTION_LEFT_PLAYER_THREE				= "left_player_three";
	public static final String	FUNCTION_RIGHT_PLAYER_THREE				= "right_player_three";
	public static final String	FUNCTION_LEFT_PLAYER_FOUR				= "left_player_four";
	public static final String	FUNCTION_RIGHT_PLAYER_FOUR				= "right_player_four";
	public static final String	FUNCTION_START_GAME						= "start_game";

	/**
	 * Functions of the five buttons this screen builds itself in setMenuButtons; each is looked up
	 * by this string through getButtonByFunction.
	 */
	public static final String	FUNCTION_END							= "end_game";
	public static final String	FUNCTION_RESTART						= "replay_game";
	public static final String	FUNCTION_SPEED_LEFT						= "speed_left";
	public static final String	FUNCTION_SPEED_RIGHT					= "speed_right";
	public static final String	FUNCTION_STEP							= "step";

	/**
	 * Indexed directly by key code, so codes are expected below 256. keyPressed sets an entry and
	 * keyButtonReleased clears it; reload replaces both arrays, so one press of R or N is not seen
	 * again on the next tick.
	 */
	private boolean[]			keys									= new boolean[256];
	private boolean[]			keysNeedRefresh							= new boolean[256];

	public static final int		WIDTH									= 1024;
	public static final int		HEIGHT									= 768;

	/**
	 * A tile is a 64 by 40 rectangle with a 20 px triangle above and below, 80 px tall in all.
	 * Rows are placed 60 px apart (1.5 × 40) and each row shifts right by half a tile, so the
	 * triangles of adjacent rows interlock.
	 */
	public static final int		TILE_SIZE_WIDTH							= 64;
	public static final int		TILE_SIZE_HEIGHT						= 40;

	public static final int		SCALE									= 1;

	/**
	 * RGBA components scaled to 0..1 by dividing by 255.
	 */
	public static final float[]	COLOR_BUTTON							= new float[] { 0f / 255f, 144f / 255f, 255f / 255f, 1f };
	public static final float[]	COLOR_BUTTON_BRIGHT						= new float[] { 0f / 255f, 140f / 255f, 255f / 255f, 1f };
	public static final float[]	COLOR_DARK								= new float[] { 0f / 255f, 70f / 255f, 110f / 255f, 1f };
	public static final float[]	COLOR_BUTTON_DARK						= new float[] { 253f / 255f, 253f / 255f, 255f / 255f, 1f };

	/**
	 * The tile grid, indexed [row][column] everywhere in this class. cameraX and cameraY below are
	 * the offset added to each tile's original polygon; dragLevel changes and clamps them.
	 */
	private ValneDexLevel		level;
	private float				cameraX									= 0;
	private float				cameraY									= 0;
	private int					oldMouseX								= 0;
	private int					oldMouseY								= 0;
	/**
	 * Sum of absolute pointer movement since the last reset; mouseButtonReleased treats a release
	 * after more than 5 px of movement as the end of a drag and not as a click.
	 */
	private int					dragDif									= 0;

	private List<ValneDexPlayer>	players;

	/**
	 * Index into players of the seat whose turn it is; between resets it only moves forward,
	 * wrapping to 0, in attack and switchPlayer.
	 */
	private int					curPlayer								= 0;
	/**
	 * Troops a human has placed in the current SET_TROUPS phase; compared with
	 * step.getCanSetTroups to end the phase, and set back to 0 when the turn passes.
	 */
	private int					curTroupsSet							= 0;

	private ValneDexStep			step;

	/**
	 * Pause left before the next computer or replayed action; set from speed.getValue after each
	 * computer placement or attack and lowered by delta in doThink. The compound subtraction
	 * narrows back to int, so any positive delta lowers a positive wait by at least one per call.
	 */
	private int					waitTime								= 0;

	private ValneDexPlayer		playerWon;
	/**
	 * round is the length of the longest statistics list among the players. maxTroup and maxLand
	 * hold peaks; maxLand scales the result chart's vertical axis, only rises during a game and is
	 * set back to 0 by reload.
	 */
	private int					round;
	private int					maxTroup;
	private int					maxLand;

	/**
	 * Selectable seat types: init puts Human at index 0 and null at the last index, which stands
	 * for an empty seat; each player stores its index into this list.
	 */
	private	List<ValneDexPlayerAI>	ais;

	/**
	 * Only shown as text in the setup menu.
	 */
	private GameMode				mode									= GameMode.CONQUER;

	/**
	 * isReplayShow flips when replayShowTimer passes 500, which makes the Replay label blink.
	 */
	private boolean				isReplayShow							= true;
	private int					replayShowTimer							= 0;
	/**
	 * When true, positions, troops and attacks are read from replay instead of coming from AIs or
	 * clicks, and tile clicks are ignored. replay is the log being written or played back;
	 * lastReplay keeps the log of the last finished game for replayLastGame.
	 */
	private boolean				isReplay								= false;
	private ValneDexReplay		replay;
	private ValneDexReplay		lastReplay;

	/**
	 * Chooses the pause after each computer action; in STEP mode doThink waits for stepClick,
	 * which the step button sets and doThink clears.
	 */
	private Speed				speed									= Speed.FAST;

	/**
	 * Marks tiles that already got their planned troops this turn, so setNextTroups places on each
	 * tile once; replaced by a fresh array at every THINK step.
	 */
	private boolean[][]			troupSet;
	private boolean				stepClick								= false;

	/**
	 * Buttons are built before init because init leads to setMenuButtonVisible, which looks these
	 * buttons up by function.
	 */
	public ValneDexGame(MainPanel mainPanel) {
		super(mainPanel);
		setMenuButtons();
		init();
	}

	private void setMenuButtons() {
		// The model's button list survives re-init, so the buttons are built only while it is
		// empty. The two speed arrows sit 60 px to each side of x = 512, and the step button is
		// centred on 512 in the row 60 px from the arrows' row.
		if (getModelButtons().size() <= 0) {
			BitmapFont font = AssetLoader.font30;
			String function = FUNCTION_END;
			String text = "X";
			int width = 100;
			int height = 120;
			int x = WIDTH - width - 10;
			int y = HEIGHT - height - 10;
			ApoButton button = new ApoButtonColorHexa(x, y, width, height, function, text, COLOR_DARK, COLOR_BUTTON_DARK, 3);
			button.setFont(font);
			getModelButtons().add(button);
			text = "";
			function = FUNCTION_RESTART;
			x = 10;
			y = HEIGHT - height - 10;
			button = new ApoButtonColorHexa(x, y, width, height, function, text, COLOR_DARK, COLOR_BUTTON_DARK, 3);
			button.setFont(font);
			button.setImage(AssetLoader.buttonTextureRegion[0][2]);
			getModelButtons().add(button);
			text = ">";
			function = FUNCTION_SPEED_RIGHT;
			width = 50;
			height = 60;
			x = 512 + 60;
			y = HEIGHT - height - 40;
			button = new ApoButtonColorHexa(x, y, width, height, function, text, COLOR_DARK, COLOR_BUTTON_DARK, 3);
			button.setFont(font);
			getModelButtons().add(button);
			text = "<";
			function = FUNCTION_SPEED_LEFT;
			width = 50;
			height = 60;
			x = (512 - 60) - width;
			y = HEIGHT - height - 40;
			button = new ApoButtonColorHexa(x, y, width, height, function, text, COLOR_DARK, COLOR_BUTTON_DARK, 3);
			button.setFont(font);
			getModelButtons().add(button);
			text = "step";
			function = FUNCTION_STEP;
			width = 50;
			height = 60;
			x = 512 - width / 2;
			y = HEIGHT - 2 * height - 40;
			button = new ApoButtonColorHexa(x, y, width, height, function, text, COLOR_DARK, COLOR_BUTTON_DARK, 3);
			button.setFont(AssetLoader.font15);
			getModelButtons().add(button);
		}
	}

	/**
	 * Hides every main panel button, then shows only the player choice and start buttons while the
	 * menu is up. The end button is always shown. Restart, speed and step buttons take the
	 * opposite of the menu flag, but are left as they are in STATE_MENU and STATE_WON.
	 */
	@Override
	public void setMenuButtonVisible(boolean visible) {
		super.setMenuButtonVisible(visible);
		for (ApoButton button : getMainPanel().getButtons()) {
			// Every main panel button is hidden first, so only the player choice and start buttons
			// come back, and only while the menu is up.
			button.setBVisible(false);
			if (visible)
				if (button.getFunction().equals(FUNCTION_LEFT_PLAYER_ONE) || button.getFunction().equals(FUNCTION_RIGHT_PLAYER_ONE) || button.getFunction().equals(FUNCTION_LEFT_PLAYER_TWO) || button.getFunction().equals(FUNCTION_RIGHT_PLAYER_TWO) || button.getFunction().equals(FUNCTION_LEFT_PLAYER_THREE) || button.getFunction().equals(FUNCTION_RIGHT_PLAYER_THREE) || button.getFunction().equals(FUNCTION_LEFT_PLAYER_FOUR) || button.getFunction().equals(FUNCTION_RIGHT_PLAYER_FOUR) || button.getFunction().equals(FUNCTION_START_GAME))
					button.setBVisible(visible);
		}
		getButtonByFunction(FUNCTION_END).setBVisible(true);
		if (state != STATE_MENU && state != STATE_WON) {
			getButtonByFunction(FUNCTION_RESTART).setBVisible(!visible);
			getButtonByFunction(FUNCTION_SPEED_LEFT).setBVisible(!visible);
			getButtonByFunction(FUNCTION_SPEED_RIGHT).setBVisible(!visible);
			getButtonByFunction(FUNCTION_STEP).setBVisible(!visible);
		}
		// Runs last so the step button is shown only when the speed arrows are and speed is STEP,
		// overriding the state block above.
		setStepButtonVisible();
	}

	private void setStepButtonVisible() {
		boolean visible = false;
		// Tying the step button to the left speed arrow keeps it off in the menu and result
		// screens, where that arrow is hidden.
		if (getButtonByFunction(FUNCTION_SPEED_LEFT).isBVisible() && speed == Speed.STEP)
			visible = true;
		getButtonByFunction(FUNCTION_STEP).setBVisible(visible);
	}

	@Override
	public void init() {
		getMainPanel().resetSize(WIDTH, HEIGHT);
		// Built once; the trailing null is the empty seat and must stay last, as changePlayerAI
		// and addAis rely on its position.
		if (ais == null) {
			ais = new ArrayList<>();
			ais.add(new Human());
			ais.add(new Easy());
			ais.add(new H3xed());
			ais.add(new Conqueror());
			ais.add(new NeutralLover());
			ais.add(null);
		}
		// Default seats: player one gets Human (index 0), player two the AI at index 2, players
		// three and four the empty seat. The changePlayerAI calls with 0 re-apply each index so
		// the active flag and the null AI of empty seats match it.
		if (players == null) {
			players = new ArrayList<>();
			ValneDexPlayer player = new ValneDexPlayer(Underground.RED);
			player.setAi(ais.get(0), 0);
			players.add(player);
			player = new ValneDexPlayer(Underground.GREEN);
			player.setAi(ais.get(2), 2);
			players.add(player);
			player = new ValneDexPlayer(Underground.BLUE);
			player.setAi(ais.get(ais.size() - 1), ais.size() - 1);
			players.add(player);
			player = new ValneDexPlayer(Underground.PINK);
			player.setAi(ais.get(ais.size() - 1), ais.size() - 1);
			players.add(player);
			changePlayerAI(0, 0);
			changePlayerAI(0, 1);
			changePlayerAI(0, 2);
			changePlayerAI(0, 3);
		}
		if (step == null)
			step = new ValneDexStep(0);
		readAndCreateNewLevel(true);
	}

	/**
	 * Inserting at 1 keeps Human first and the empty slot last. Each insert pushes the earlier
	 * ones along, and every player's stored index past Human with them, so player one ends up on
	 * the last AI of the given list, which then sits at index 1.
	 */
	public void addAis(List<ValneDexPlayerAI> ais) {
		for (ValneDexPlayerAI ai : ais) {
			this.ais.add(1, ai);
			// Shifting the stored indices keeps each player's index pointing at the same AI object
			// it held before the insert.
			for (ValneDexPlayer player : players)
				if (player.getAiIndex() >= 1)
					player.setAiIndex(player.getAiIndex() + 1);
			players.get(0).setAi(this.ais.get(1), 1);
		}
	}

	@Override
	public void readAndCreateNewLevel(boolean bMenu) {
		// A live game gets a new level; a replay rebuilds the level from the recorded seed so the
		// logged coordinates point at the same tiles.
		if (!isReplay)
			level = new ValneDexLevel();
		else
			level = new ValneDexLevel(replay.getSeed());
		// Tile polygons are assigned first, and the grid is stored through setOriginalLevel before
		// reload calls level.reset.
		level.setOriginalLevel(Utils.getCopy(setOriginalPolygonForLevel()));

		// reload sets STATE_GAME and its own button state; the two steps below then apply bMenu on
		// top.
		reload(isReplay);
		setMenuButtonVisible(bMenu);
		// state becomes STATE_MENU only after setMenuButtonVisible, which therefore still sees
		// STATE_GAME and hides the restart, speed and step buttons when bMenu is true.
		if (bMenu) {
			state = STATE_MENU;
		}
	}

	/**
	 * Gives each tile a fresh polygon at its unshifted grid position plus a separate original
	 * copy, and returns the same grid array it edited.
	 */
	private ValneDexLevelEntity[][] setOriginalPolygonForLevel() {
		ValneDexLevelEntity[][] level = this.level.getLevel();

		for (int x = 0; x < level[0].length; x++) {
			for (int y = 0; y < level.length; y++) {
				// Each row shifts right by half a tile and rows are 1.5 tile heights apart: x = 2,
				// y = 1 gives renderX = (2 + 0.5) × 64 = 160 and renderY = 1 × 40 × 1.5 = 60.
				float renderX = (x + y * 0.5f) * TILE_SIZE_WIDTH;
				float renderY = y * TILE_SIZE_HEIGHT * 1.5f;
				Polygon polygon = new Polygon();
				// Six vertices in order: upper-left, top point, upper-right, lower-right, bottom
				// point, lower-left. Other methods read indices 0 and 1 as the draw anchor, 4 as
				// the right edge, and 3 and 9 as the top and bottom points.
				polygon.setVertices(new float[] { renderX, renderY, renderX + TILE_SIZE_WIDTH / 2, renderY - TILE_SIZE_HEIGHT / 2, renderX + TILE_SIZE_WIDTH, renderY, renderX + TILE_SIZE_WIDTH, renderY + TILE_SIZE_HEIGHT, renderX + TILE_SIZE_WIDTH / 2, renderY + TILE_SIZE_HEIGHT + TILE_SIZE_HEIGHT / 2, renderX, renderY + TILE_SIZE_HEIGHT });

				level[y][x].setPolygon(polygon);
				// The original copy is the base recalcPolygonValues shifts by the camera, so
				// repeated drags never change it.
				Polygon originalPolygon = new Polygon();
				originalPolygon.setVertices(Utils.getCopy(polygon.getVertices()));
				level[y][x].setOriginalPolygon(originalPolygon);
			}
		}
		return level;
	}

	/**
	 * Restarts the current level in place, live or as a replay, and leaves it in STATE_GAME.
	 */
	public void reload(boolean isReplay) {
		level.reset();
		this.isReplay = isReplay;
		// Fresh key arrays drop presses still held from the restart key.
		keys = new boolean[256];
		keysNeedRefresh = new boolean[256];
		setNeededButtonsVisible();
		state = STATE_GAME;
		// resetValues must run before the replay line below, since for a live game it is what
		// creates the replay that line rewinds.
		resetValues();
		for (ValneDexPlayer player : players) {
			player.reset();
		}
		// step.reset runs inside resetValues; SET_POSITION is set after it so every game opens
		// with the placement phase.
		step.setPlayerStep(Step.SET_POSITION);
		replay.setCurStep(0);
		round = 0;
		maxTroup = 0;
		maxLand = 0;
		setMenuButtonVisible(false);
	}

	private void resetValues() {
		oldMouseX = 0;
		oldMouseY = 0;
		round = 0;
		if (step == null)
			step = new ValneDexStep(0);
		step.reset();
		// The first turn goes to the first active player.
		curPlayer = 0;
		// The loop stops at the last index even if that seat is inactive.
		while (curPlayer < players.size() - 1 && !players.get(curPlayer).isActive())
			curPlayer++;
		for (ValneDexPlayer player : players) {
			player.calculateLandAndTroups(level);
		}
		// Bounding box of the whole grid from the original polygons: left edges (vertex 0), right
		// edges (vertex 4), top points (vertex 3) and bottom points (vertex 9). Only the span is
		// used, so it is the same whether or not the originals were shifted by an earlier
		// centring.
		float minX = 10000;
		float maxX = 0;
		float minY = 10000;
		float maxY = 0;
		ValneDexLevelEntity[][] level = this.level.getLevel();
		for (int y = 0; y < level.length; y++) {
			for (int x = 0; x < level[0].length; x++) {
				float[] vertices = level[y][x].getOriginalPolygon().getVertices();
				if (minX > vertices[0])
					minX = vertices[0];
				if (maxX < vertices[4])
					maxX = vertices[4];
				if (minY > vertices[3])
					minY = vertices[3];
				if (maxY < vertices[9])
					maxY = vertices[9];
			}
		}
		// Rebuilds every polygon at its unshifted grid position before the centring is applied.
		setOriginalPolygonForLevel();

		// Centres the span: for a 10 by 10 grid x runs 0..928, so cameraX = 512 - 464 = 48, and y
		// runs -20..600, so cameraY = 384 - 310 = 74. The shifted polygons are then copied into
		// the originals and the camera goes back to 0, so the centring becomes part of the base
		// position.
		cameraX = WIDTH / 2 - (maxX - minX) / 2;
		cameraY = HEIGHT / 2 - (maxY - minY) / 2;
		recalcPolygonValues();
		for (int y = 0; y < level.length; y++) {
			for (int x = 0; x < level[0].length; x++) {
				level[y][x].getOriginalPolygon().setVertices(Utils.getCopy(level[y][x].getPolygon().getVertices()));
				level[y][x].getPolygon().setVertices(Utils.getCopy(level[y][x].getPolygon().getVertices()));
			}
		}
		cameraX = 0;
		cameraY = 0;
		// A new replay is started only for a live game. A replay run keeps the recorded seed and
		// steps. Only active players are named in it, but it keeps every player's AI, null for an
		// empty slot.
		if (!isReplay) {
			List<String> playerNames = new ArrayList<String>();
			List<ValneDexPlayerAI> playerAis = new ArrayList<ValneDexPlayerAI>();
			for (ValneDexPlayer player : players) {
				if (player.isActive())
					playerNames.add(getNameFromPlayer(player));
				playerAis.add(player.getAi());
			}
			// The log is seeded with the level's seed, which a replay run passes back to the level
			// constructor.
			replay = new ValneDexReplay(this.level.getSeed(), playerNames, playerAis);
		}
	}

	@Override
	protected void quitMenu() {
		setLevelWinButtonVisible(false);
		initAnalyseButtons();
		getMainPanel().changeToMenu();
	}

	@Override
	protected int getHeight() {
		return HEIGHT;
	}

	@Override
	protected float getScale() {
		return 1.5f;
	}

	@Override
	public void setNeededButtonsVisible() {
		if (Constants.IS_ANDROID) {
			setButtonsVisible(true);
		}
	}

	@Override
	public void keyPressed(int keyCode, char keyCharacter) {
		super.keyPressed(keyCode, keyCharacter);
		keys[keyCode] = true;
	}

	@Override
	public void keyButtonReleased(int keyCode, char character) {
		super.keyButtonReleased(keyCode, character);
		keys[keyCode] = false;
		keysNeedRefresh[keyCode] = false;
	}

	@Override
	public void mouseButtonFunction(String function) {
		super.mouseButtonFunction(function);
		// PLAY, RELOAD, REPLAY and MENU are inherited functions and share this dispatch with the
		// screen's own buttons.
		if (function.equals(FUNCTION_PLAY)) {
			readAndCreateNewLevel();
		} else if (function.equals(FUNCTION_RELOAD)) {
			reloadLevel(false);
		} else if (function.equals(FUNCTION_REPLAY)) {
			// isReplay is set before the level is built, so readAndCreateNewLevel seeds it from
			// replay and reload keeps the logged steps instead of starting a new log.
			isReplay = true;
			replay.setCurStep(0);
			readAndCreateNewLevel(false);
		} else if (function.equals(FUNCTION_MENU)) {
			quit();
		} else if (function.equals(FUNCTION_END)) {
			quit();
		} else if (function.equals(FUNCTION_SPEED_LEFT)) {
			// previous and next cycle through Speed; the step button then follows whether the
			// result is STEP.
			speed = speed.previous();
			setStepButtonVisible();
		} else if (function.equals(FUNCTION_SPEED_RIGHT)) {
			speed = speed.next();
			setStepButtonVisible();
		} else if (function.equals(FUNCTION_STEP)) {
			stepClick = true;
		} else if (function.equals(FUNCTION_RESTART)) {
			// Restart keeps the current mode: a replay starts over from its first step, a live
			// game reloads the current level and starts a new log.
			reloadLevel(isReplay);
		} else if (function.equals(FUNCTION_START_GAME)) {
			readAndCreateNewLevel();
		} else if (function.equals(FUNCTION_LEFT_PLAYER_ONE)) {
			changePlayerAI(-1, 0);
		} else if (function.equals(FUNCTION_RIGHT_PLAYER_ONE)) {
			changePlayerAI(1, 0);
		} else if (function.equals(FUNCTION_LEFT_PLAYER_TWO)) {
			changePlayerAI(-1, 1);
		} else if (function.equals(FUNCTION_RIGHT_PLAYER_TWO)) {
			changePlayerAI(1, 1);
		} else if (function.equals(FUNCTION_LEFT_PLAYER_THREE)) {
			changePlayerAI(-1, 2);
		} else if (function.equals(FUNCTION_RIGHT_PLAYER_THREE)) {
			changePlayerAI(1, 2);
		} else if (function.equals(FUNCTION_LEFT_PLAYER_FOUR)) {
			changePlayerAI(-1, 3);
		} else if (function.equals(FUNCTION_RIGHT_PLAYER_FOUR)) {
			changePlayerAI(1, 3);
		}
	}

	/**
	 * Moves a seat through ais with wrap-around: with six entries, index 0 with add -1 becomes 5,
	 * the empty seat, and 5 with +1 becomes 0. The last index always gets a null AI, and a seat is
	 * active exactly when its AI is non-null; with add 0 it just re-applies the current index.
	 */
	private void changePlayerAI(int add, int player) {
		int aiIndex = players.get(player).getAiIndex();
		aiIndex += add;
		if (aiIndex < 0)
			aiIndex = ais.size() - 1;
		else if (aiIndex >= ais.size())
			aiIndex = 0;
		players.get(player).setAi(ais.get(aiIndex), aiIndex);
		if (aiIndex == ais.size() - 1)
			players.get(player).setAi(null, aiIndex);
		if (ais.get(aiIndex) == null)
			players.get(player).setActive(false);
		else
			players.get(player).setActive(true);
	}

	@Override
	public void quit() {
		// In the setup menu this leaves to the main menu; anywhere else it returns to the setup
		// menu by rebuilding the level with bMenu true, and init then builds it once more the same
		// way.
		if (state == STATE_MENU)
			getMainPanel().changeToMenu();
		else {
			readAndCreateNewLevel(true);
			state = STATE_MENU;
			init();
		}
	}

	@Override
	public void mouseButtonReleased(int mouseX, int mouseY, boolean isRightButton) {
		super.mouseButtonReleased(mouseX, mouseY, isRightButton);
		// Clicks do nothing in the menu, after a drag, during a replay, or when the current seat
		// is not human.
		if (state == STATE_MENU)
			return;
		if (dragDif > 5) {
			dragDif = 0;
			return;
		}
		if (isReplay)
			return;
		ValneDexPlayer player = players.get(curPlayer);
		if (player.isHuman()) {
			// Placement: the first neutral tile under the pointer becomes the player's with 3
			// troops, the click is logged and the turn passes at once.
			if (step.getPlayerStep() == Step.SET_POSITION) {
				for (int y = 0; y < level.getLevel().length; y++) {
					for (int x = 0; x < level.getLevel()[0].length; x++) {
						ValneDexLevelEntity entity = level.getLevel()[y][x];
						if (entity.getUnderground() == Underground.NEUTRAL && entity.getPolygon().contains(mouseX - cameraX, mouseY - cameraY)) {
							entity.setUnderground(player.getUnderground());
							entity.setTroups(3);
							replay.addStep(new ValneDexReplayStep(curPlayer, Step.SET_POSITION, x, y, 3));
							switchPlayer();
							return;
						}
					}
				}
			}
			if (step.getPlayerStep() == Step.SET_TROUPS) {
				for (int y = 0; y < level.getLevel().length; y++) {
					for (int x = 0; x < level.getLevel()[0].length; x++) {
						ValneDexLevelEntity entity = level.getLevel()[y][x];
						if (entity.getUnderground() == player.getUnderground() && entity.getPolygon().contains(mouseX - cameraX, mouseY - cameraY)) {
							// A left click adds 1 troop and a right click adds whatever is left of
							// the allowance: with an allowance of 5 and 2 already set, it adds 3.
							// Reaching the allowance switches to ATTACK and marks the tiles that
							// can now be attacked.
							int amount = 1;
							if (isRightButton)
								amount = step.getCanSetTroups() - curTroupsSet;
							curTroupsSet += amount;
							entity.setTroups(entity.getTroups() + amount);
							replay.addStep(new ValneDexReplayStep(curPlayer, Step.SET_TROUPS, x, y, amount));
							if (curTroupsSet >= step.getCanSetTroups()) {
								step.setPlayerStep(Step.ATTACK);
								setLevelEntitesCanBeAttack();
								return;
							}
						}
					}
				}
			} else if (step.getPlayerStep() == Step.ATTACK) {
				// Clicking an own tile adds 2 troops; clicking another tile attacks it only if
				// owned neighbours can bring more than 1 troop. Both are logged as ATTACK steps,
				// the own-tile case with an amount of 2, and attack then ends the turn.
				for (int y = 0; y < level.getLevel().length; y++) {
					for (int x = 0; x < level.getLevel()[0].length; x++) {
						ValneDexLevelEntity entity = level.getLevel()[y][x];
						if (entity.getPolygon().contains(mouseX - cameraX, mouseY - cameraY)) {
							if (entity.getUnderground() == player.getUnderground()) {
								entity.setTroups(entity.getTroups() + 2);
								replay.addStep(new ValneDexReplayStep(curPlayer, Step.ATTACK, x, y, 2));
								attack(player);
								return;
							} else if (getPossibleAttacK(player, x, y) > 1) {
								tryToAttack(player, x, y);
								attack(player);
								return;
							}
						}
					}
				}
			}
		}
		// Reached by clicks that did not finish a step.
		dragDif = 0;
	}

	/**
	 * Flags every tile next to one of the current player's tiles; renderLevel outlines them and
	 * checkWon clears the flags again.
	 */
	private void setLevelEntitesCanBeAttack() {
		ValneDexPlayer player = players.get(curPlayer);
		ValneDexLevelEntity[][] entities = level.getLevel();
		for (int y = 0; y < entities.length; y++) {
			for (int x = 0; x < entities[0].length; x++) {
				if (entities[y][x].getUnderground() == player.getUnderground()) {
					setCanAttack(player, x, y);
				}
			}
		}
	}

	/**
	 * The six neighbours follow from each row being shifted half a tile right: the row above
	 * touches x and x + 1, the row below x - 1 and x, and the same row x - 1 and x + 1. Any
	 * neighbour not owned by the player is flagged, neutral and EMPTY ones included.
	 */
	private void setCanAttack(ValneDexPlayer player, int x, int y) {
		ValneDexLevelEntity[][] level = this.level.getLevel();
		if (y - 1 >= 0) {
			if (level[y - 1][x].getUnderground() != player.getUnderground())
				level[y - 1][x].setCanBeAttacked(true);
		}
		if (y + 1 < level.length) {
			if (player.getUnderground() != level[y + 1][x].getUnderground())
				level[y + 1][x].setCanBeAttacked(true);
		}
		if (x - 1 >= 0) {
			if (y + 1 < level.length)
				if (player.getUnderground() != level[y + 1][x - 1].getUnderground())
					level[y + 1][x - 1].setCanBeAttacked(true);
			if (player.getUnderground() != level[y][x - 1].getUnderground())
				level[y][x - 1].setCanBeAttacked(true);
		}
		if (x + 1 < level[0].length) {
			if (y - 1 >= 0)
				if (player.getUnderground() != level[y - 1][x + 1].getUnderground())
					level[y - 1][x + 1].setCanBeAttacked(true);

			if (player.getUnderground() != level[y][x + 1].getUnderground())
				level[y][x + 1].setCanBeAttacked(true);
		}
	}

	@Override
	public void mouseMoved(int mouseX, int mouseY) {
		super.mouseMoved(mouseX, mouseY);
		oldMouseX = mouseX;
		oldMouseY = mouseY;
		if (state != STATE_GAME)
			return;
		boolean bFound = false;
		for (int y = 0; y < level.getLevel().length; y++) {
			for (int x = 0; x < level.getLevel()[0].length; x++) {
				ValneDexLevelEntity entity = level.getLevel()[y][x];
				// Only the tile under the pointer is flagged; an EMPTY tile counts as hit but is
				// never flagged, since renderLevel does not draw it.
				if (entity.getPolygon().contains(mouseX - cameraX, mouseY - cameraY)) {
					if (entity.getUnderground() != Underground.EMPTY)
						entity.setMouseOver(true);
					bFound = true;
				} else
					entity.setMouseOver(false);
			}
		}
		if (!bFound) {
			for (int x = 0; x < level.getLevel()[0].length; x++) {
				for (int y = 0; y < level.getLevel().length; y++) {
					level.getLevel()[y][x].setMouseOver(false);
				}
			}
		}
	}

	@Override
	public void mouseDragged(int mouseX, int mouseY, boolean isRightButton) {
		super.mouseDragged(mouseX, mouseY, isRightButton);
		if (state == STATE_MENU)
			return;
		dragLevel(mouseX, mouseY);
	}

	/**
	 * Moves the camera by the pointer's movement since the last event and adds that distance to
	 * dragDif for the click test.
	 */
	private void dragLevel(int mouseX, int mouseY) {
		int difX = -oldMouseX + mouseX;
		int difY = -oldMouseY + mouseY;
		dragDif += Math.abs(difX) + Math.abs(difY);
		cameraX += difX;
		cameraY += difY;
		// cameraX stays between 64 minus the grid width and 832, cameraY between 200 minus 60 per
		// row and 648. For 10 columns and 10 rows the limits are -576..832 and -400..648.
		if (cameraX > 832) {
			cameraX = 832;
		} else if (cameraX < -level.getLevel()[0].length * (TILE_SIZE_WIDTH) + (TILE_SIZE_WIDTH)) {
			cameraX = -level.getLevel()[0].length * (TILE_SIZE_WIDTH) + (TILE_SIZE_WIDTH);
		}
		if (cameraY > HEIGHT - 120) {
			cameraY = HEIGHT - 120;
		} else if (cameraY < -level.getLevel().length * (TILE_SIZE_HEIGHT) * 3 / 2f + 200) {
			cameraY = -level.getLevel().length * (TILE_SIZE_HEIGHT) * 3 / 2f + 200;
		}
		recalcPolygonValues();
		// Updated after the move so the next drag event measures from here.
		oldMouseX = mouseX;
		oldMouseY = mouseY;
	}

	/**
	 * Writes original plus camera into each polygon's vertex array in place, without setVertices:
	 * an original x of 160 with cameraX 48 becomes 208.
	 */
	private void recalcPolygonValues() {
		for (int x = 0; x < level.getLevel()[0].length; x++) {
			for (int y = 0; y < level.getLevel().length; y++) {
				float[] vertices = level.getLevel()[y][x].getPolygon().getVertices();
				float[] originalVertices = level.getLevel()[y][x].getOriginalPolygon().getVertices();
				for (int i = 0; i < vertices.length; i += 2) {
					vertices[i] = originalVertices[i] + cameraX;
					vertices[i + 1] = originalVertices[i + 1] + cameraY;
				}
			}
		}
	}

	@Override
	public void mousePressed(int mouseX, int mouseY, boolean isRightButton) {
		super.mousePressed(mouseX, mouseY, isRightButton);
		oldMouseX = mouseX;
		oldMouseY = mouseY;
	}

	@Override
	public void dispose() {
	}

	/**
	 * Used by start, play, the N key and state 0: always a live game with the menu closed.
	 */
	private void readAndCreateNewLevel() {
		isReplay = false;
		readAndCreateNewLevel(false);
	}

	/**
	 * One decision per call. The R and N keys restart or start a new level and skip the rest of
	 * the tick. In STEP speed nothing moves until the step button is clicked, and each click
	 * allows one call with no wait left from an earlier speed. waitTime, set after each computer
	 * placement or attack, spaces those actions by the chosen speed.
	 */
	@Override
	protected void doThink(float delta) {
		// State 0 means a new live level is due.
		if (state == 0) {
			readAndCreateNewLevel();
		}

		// R and N end the tick; the reload inside each clears keys, so a press is handled once.
		if (keys[Input.Keys.R]) {
			reloadLevel(isReplay);
			return;
		}
		if (keys[Input.Keys.N]) {
			readAndCreateNewLevel();
			return;
		}
		// Any wait left from a faster speed is dropped so the click acts at once.
		if (speed == Speed.STEP) {
			if (!stepClick)
				return;
			stepClick = false;
			waitTime = 0;
		}

		// Blink timer for the Replay label only.
		if (isReplay) {
			replayShowTimer += delta;
			if (replayShowTimer > 500) {
				replayShowTimer = 0;
				isReplayShow = !isReplayShow;
			}
		}

		if (state == STATE_MENU || state == STATE_WON) {

		} else {
			// While waiting nothing else runs; the next action comes on a later call.
			if (waitTime > 0) {
				waitTime -= delta;
			} else {
				ValneDexPlayer player = players.get(curPlayer);
				// Placement for a seat without a start point, unless a human is playing live,
				// whose placement comes from a click. Live, think must set the start point, since
				// the log reads it right after; in a replay the next logged step supplies it and
				// the cursor moves on.
				if (player.getStartPoint() == null && (!player.isHuman() || isReplay)) {
					if (!isReplay) {
						player.think(level);
						replay.addStep(new ValneDexReplayStep(curPlayer, Step.SET_POSITION, player.getStartPoint().x, player.getStartPoint().y, 3));
						switchPlayer();
					} else {
						ValneDexReplayStep valneDexReplayStep = replay.getSteps().get(replay.getCurStep());
						player.setStartPoint(level, new GridPoint2(valneDexReplayStep.getX(), valneDexReplayStep.getY()));
						replay.setCurStep(replay.getCurStep() + 1);
						switchPlayer();
					}
				} else {
					// THINK: live, the player plans its turn and its troop allowance is copied
					// into step. This also runs for a human, whose allowance comes from
					// player.getCanSetTroups. A replay skips planning and takes troops from the
					// log. troupSet is replaced for the new turn.
					if (step.getPlayerStep() == Step.THINK) {
						if (!isReplay) {
							player.think(level);
							step.setCanSetTroups(player.getCanSetTroups());
						}
						step.setPlayerStep(Step.SET_TROUPS);
						troupSet = new boolean[level.getLevel().length][level.getLevel()[0].length];
					} else if (!player.isHuman() || isReplay) {
						if (step.getPlayerStep() == Step.SET_TROUPS) {
							if (!setNextTroups(player)) {
								step.setPlayerStep(Step.ATTACK);
							}
						} else if (step.getPlayerStep() == Step.ATTACK) {
							if (!player.isHuman() || isReplay) {
								attack(player);
							}
						}
					}
				}
			}

		}
	}

	private void reloadLevel(boolean isReplay) {
		reload(isReplay);
	}

	/**
	 * Ends a turn in a fixed order: resolve the attack, recount land and troops for everyone, add
	 * the acting player's statistics entry, find the next seat, reset the step and the troop
	 * counter, then test for an end.
	 */
	private void attack(ValneDexPlayer player) {

		tryToAttack(player);

		for (ValneDexPlayer hexaPlayer : players) {
			hexaPlayer.calculateLandAndTroups(level);
		}
		players.get(curPlayer).addStatistics();
		ValneDexPlayer nextPlayer;
		// Skips empty seats and players without land: from curPlayer 0, with seat 1 landless and
		// seat 2 empty, seat 3 moves next. The loop ends only if some active player holds land.
		do {
			curPlayer++;
			if (curPlayer >= players.size()) {
				curPlayer = 0;
			}
			nextPlayer = players.get(curPlayer);
		} while (!nextPlayer.isActive() || nextPlayer.getLands() <= 0);
		step.setPlayerStep(Step.THINK);
		curTroupsSet = 0;
		checkWon();
	}

	/**
	 * Passes the turn during placement. Seats without land are not skipped here, since they may
	 * not have placed yet.
	 */
	private void switchPlayer() {
		for (ValneDexPlayer hexaPlayer : players) {
			hexaPlayer.calculateLandAndTroups(level);
		}
		ValneDexPlayer nextPlayer;
		do {
			curPlayer++;
			if (curPlayer >= players.size()) {
				curPlayer = 0;
			}
			nextPlayer = players.get(curPlayer);
		} while (!nextPlayer.isActive());
		// A seat that already placed goes to THINK. The tile scan also counts a seat that owns
		// land while getStartPoint still returns null, as after a human's click, which only sets
		// the tile. A seat with no tile keeps the current step, so it still places.
		if (nextPlayer.getStartPoint() != null)
			step.setPlayerStep(Step.THINK);
		else {
			boolean foundPlayer = false;
			for (int x = 0; x < level.getLevel()[0].length; x++) {
				for (int y = 0; y < level.getLevel().length; y++) {
					if (level.getLevel()[y][x].getUnderground() == nextPlayer.getUnderground()) {
						foundPlayer = true;
					}
				}
			}
			if (foundPlayer)
				step.setPlayerStep(Step.THINK);
		}
	}

	/**
	 * Clears all attack flags first, so the next turn starts without the old highlights.
	 */
	private void checkWon() {
		for (int y = 0; y < level.getLevel().length; y++) {
			for (int x = 0; x < level.getLevel()[0].length; x++) {
				level.getLevel()[y][x].setCanBeAttacked(false);
			}
		}
		// maxTroup is recomputed on each call, while maxLand keeps its peak over the game.
		maxTroup = 0;
		ValneDexPlayer hexaPlayerWon = players.get(0);
		int lands = 0;
		for (ValneDexPlayer hexaPlayer : players) {
			hexaPlayer.calculateLandAndTroups(level);
			if (maxTroup < hexaPlayer.getMaxTroup())
				maxTroup = hexaPlayer.getMaxTroup();
			if (maxLand < hexaPlayer.getMaxLand())
				maxLand = hexaPlayer.getMaxLand();
			// The winner is the last seat in list order with land; when round 500 ends a game with
			// several survivors, that seat is named.
			if (hexaPlayer.getLands() > 0) {
				lands++;
				hexaPlayerWon = hexaPlayer;
			}
			if (hexaPlayer.getStatisticsList().size() > round)
				round = hexaPlayer.getStatisticsList().size();
		}
		// The game ends when exactly one seat holds land or the longest statistics list reaches
		// 500 entries. The finished log becomes lastReplay for replayLastGame.
		if (lands == 1 || round == 500) {
			state = STATE_WON;
			playerWon = hexaPlayerWon;
			lastReplay = replay;
			setLevelWinButtonVisible(true);
			System.out.println(replay.getSteps().size());
		}
	}

	public ValneDexReplay getLastReplay() {
		return lastReplay;
	}

	/**
	 * Plays the last finished game again, as the result panel's replay button does. The players
	 * are set back to the ones of that game first, whatever the setup holds now.
	 */
	public void replayLastGame() {
		replay = lastReplay;
		for (int i = 0; i < players.size(); i++) {
			// The log holds one AI per seat, null for empty seats, so indexOf on null finds the
			// empty-seat index. Seats become active exactly when their logged AI is non-null,
			// which restores the recorded lineup before the replay starts.
			ValneDexPlayerAI ai = replay.getPlayerAis().get(i);
			players.get(i).setAi(ai, ais.indexOf(ai));
			players.get(i).setActive(ai != null);
		}
		mouseButtonFunction(FUNCTION_REPLAY);
	}

	/**
	 * While the result is shown the restart, end and speed buttons are hidden, and they come back
	 * when it closes.
	 */
	@Override
	protected void setLevelWinButtonVisible(boolean visible) {
		super.setLevelWinButtonVisible(visible);
		getButtonByFunction(FUNCTION_RESTART).setBVisible(!visible);
		getButtonByFunction(FUNCTION_END).setBVisible(!visible);
		getButtonByFunction(FUNCTION_SPEED_LEFT).setBVisible(!visible);
		getButtonByFunction(FUNCTION_SPEED_RIGHT).setBVisible(!visible);
	}

	/**
	 * Performs one troop placement per call and returns false when none is left. In a replay it
	 * applies the next logged step only if that step is SET_TROUPS; any other step is left for the
	 * attack phase.
	 */
	private boolean setNextTroups(ValneDexPlayer player) {
		if (isReplay) {
			ValneDexReplayStep valneDexReplayStep = replay.getSteps().get(replay.getCurStep());
			if (valneDexReplayStep.getStep() == Step.SET_TROUPS) {
				level.getLevel()[valneDexReplayStep.getY()][valneDexReplayStep.getX()].addTroups(valneDexReplayStep.getTroups());
				replay.setCurStep(replay.getCurStep() + 1);
				return true;
			}
			return false;
		} else {
			// Live, scans the AI's map for tiles with planned troops that the player owns on both
			// the map and the level and that troupSet has not marked. The first such tile gets its
			// troops, is marked and logged, and waitTime paces the next placement.
			MapEntity[][] map = player.getMap().getLevel();
			for (int y = 0; y < map.length; y++) {
				for (int x = 0; x < map[0].length; x++) {

					int addedTroups = map[y][x].getAddedTroups();
					if (addedTroups > 0) {
						if (level.getLevel()[y][x].getUnderground() == map[y][x].getUnderground())
							if (level.getLevel()[y][x].getUnderground() == player.getUnderground())
								if (!troupSet[y][x]) {
									level.getLevel()[y][x].addTroups(addedTroups);
									troupSet[y][x] = true;
									replay.addStep(new ValneDexReplayStep(curPlayer, Step.SET_TROUPS, x, y, addedTroups));
									waitTime = speed.getValue();
									return true;
								}
					}
				}
			}
			return false;
		}
	}

	/**
	 * In a replay every attack turn consumes exactly one recorded step. Live, a null attack from
	 * the AI means no attack and is recorded as a THINK step, which a replay passes over. A human's
	 * click has recorded its turn's step already.
	 */
	private void tryToAttack(ValneDexPlayer player) {
		if (!isReplay) {
			Attack attack = player.getAttack();
			if (attack != null)
				tryToAttack(player, attack.getX(), attack.getY());
			else if (!player.isHuman())
				replay.addStep(new ValneDexReplayStep(curPlayer, Step.THINK, 0, 0, 0));
		} else {
			// The cursor moves on whatever the step kind; a THINK step, logged for a computer that
			// did not attack, changes nothing.
			ValneDexReplayStep valneDexReplayStep = replay.getSteps().get(replay.getCurStep());
			if (valneDexReplayStep.getStep() == Step.ATTACK)
				tryToAttack(player, valneDexReplayStep.getX(), valneDexReplayStep.getY());
			replay.setCurStep(replay.getCurStep() + 1);
		}
	}

	/**
	 * Resolves an attack on (x, y) with the strength of the player's neighbouring tiles. The step
	 * is logged before the board changes, so its amount is the strength at that moment; a replay
	 * recomputes it from the same board.
	 */
	private void tryToAttack(ValneDexPlayer player, int x, int y) {
		if (!player.isHuman())
			waitTime = speed.getValue();
		int possibleAttacK = getPossibleAttacK(player, x, y);
		if (!isReplay)
			replay.addStep(new ValneDexReplayStep(curPlayer, Step.ATTACK, x, y, possibleAttacK));
		ValneDexLevelEntity levelEntity = level.getLevel()[y][x];
		// An own tile gets its 2 troops whatever its neighbours hold, as a human's click gives
		// them, so that a replay of that click ends the same.
		if (levelEntity.getUnderground() == player.getUnderground()) {
			levelEntity.setTroups(levelEntity.getTroups() + 2);
		} else if (possibleAttacK <= 1) {
			// A strength of 0 or 1 changes nothing; tiles with one troop never add to it.
			return;
		} else if (levelEntity.getUnderground() == Underground.NEUTRAL) {
			// A neutral tile is taken with half the strength and costs the attackers nothing:
			// strength 7 leaves 3 troops on it.
			levelEntity.setUnderground(player.getUnderground());
			levelEntity.setTroups(possibleAttacK / 2);
		} else if (levelEntity.getUnderground() != Underground.EMPTY && possibleAttacK / 2 > levelEntity.getTroups()) {
			// A held tile falls when half the strength beats its troops: strength 10 against 3
			// leaves 5 - 3 = 2, and the attacking neighbours pay 5 through decreaseTroups.
			levelEntity.setUnderground(player.getUnderground());
			levelEntity.setTroups((possibleAttacK / 2) - levelEntity.getTroups());
			decreaseTroups(player, x, y, possibleAttacK / 2);
		} else if (levelEntity.getUnderground() != Underground.EMPTY && possibleAttacK / 2 <= levelEntity.getTroups()) {
			// Otherwise the defender loses half the strength but keeps at least 1, so strength 6
			// against 5 leaves 2, and the attackers still pay. An EMPTY tile matches no branch and
			// stays as it is.
			levelEntity.setTroups(levelEntity.getTroups() - possibleAttacK / 2);
			if (levelEntity.getTroups() <= 0)
				levelEntity.setTroups(1);
			decreaseTroups(player, x, y, possibleAttacK / 2);
		}
	}

	/**
	 * Takes the cost from the player's neighbours in the order getPossibleAttacK reads them. Each
	 * neighbour with more than 1 troop keeps half, rounded down, and that half comes off the
	 * remaining cost; later neighbours are left alone once it is paid. With cost 5 and neighbours
	 * of 6 and 8, the first keeps 3 (2 left) and the second keeps 4.
	 */
	private void decreaseTroups(ValneDexPlayer player, int x, int y, int decreaseTroups) {
		int troups = 0;
		ValneDexLevelEntity[][] level = this.level.getLevel();
		if (y - 1 >= 0)
			if (player.getUnderground() == level[y - 1][x].getUnderground() && level[y - 1][x].getTroups() > 1) {
				troups = level[y - 1][x].getTroups() / 2;
				decreaseTroups -= troups;
				level[y - 1][x].setTroups(troups);
			}
		if (decreaseTroups > 0)
			if (y + 1 < level.length)
				if (player.getUnderground() == level[y + 1][x].getUnderground() && level[y + 1][x].getTroups() > 1) {
					troups = level[y + 1][x].getTroups() / 2;
					decreaseTroups -= troups;
					level[y + 1][x].setTroups(troups);
				}
		if (x - 1 >= 0) {
			if (decreaseTroups > 0)
				if (y + 1 < level.length)
					if (player.getUnderground() == level[y + 1][x - 1].getUnderground() && level[y + 1][x - 1].getTroups() > 1) {
						troups = level[y + 1][x - 1].getTroups() / 2;
						decreaseTroups -= troups;
						level[y + 1][x - 1].setTroups(troups);
					}
			if (decreaseTroups > 0)
				if (player.getUnderground() == level[y][x - 1].getUnderground() && level[y][x - 1].getTroups() > 1) {
					troups = level[y][x - 1].getTroups() / 2;
					decreaseTroups -= troups;
					level[y][x - 1].setTroups(troups);
				}
		}
		if (x + 1 < level[0].length) {
			if (decreaseTroups > 0)
				if (y - 1 >= 0)
					if (player.getUnderground() == level[y - 1][x + 1].getUnderground() && level[y - 1][x + 1].getTroups() > 1) {
						troups = level[y - 1][x + 1].getTroups() / 2;
						decreaseTroups -= troups;
						level[y - 1][x + 1].setTroups(troups);
					}
			if (decreaseTroups > 0)
				if (player.getUnderground() == level[y][x + 1].getUnderground() && level[y][x + 1].getTroups() > 1) {
					troups = level[y][x + 1].getTroups() / 2;
					decreaseTroups -= troups;
					level[y][x + 1].setTroups(troups);
				}
		}
	}

	/**
	 * Sums the troops on the neighbours the player owns that hold more than 1 troop: neighbours of
	 * 4, 1 and 3 give 7. A tile with no such neighbour gives 0, so a click on a far tile cannot
	 * attack it.
	 */
	private int getPossibleAttacK(ValneDexPlayer player, int x, int y) {
		int attack = 0;
		ValneDexLevelEntity[][] level = this.level.getLevel();
		if (y - 1 >= 0)
			if (player.getUnderground() == level[y - 1][x].getUnderground() && level[y - 1][x].getTroups() > 1) {
				attack += level[y - 1][x].getTroups();
			}
		if (y + 1 < level.length)
			if (player.getUnderground() == level[y + 1][x].getUnderground() && level[y + 1][x].getTroups() > 1) {
				attack += level[y + 1][x].getTroups();
			}
		if (x - 1 >= 0) {
			if (y + 1 < level.length)
				if (player.getUnderground() == level[y + 1][x - 1].getUnderground() && level[y + 1][x - 1].getTroups() > 1) {
					attack += level[y + 1][x - 1].getTroups();
				}
			if (player.getUnderground() == level[y][x - 1].getUnderground() && level[y][x - 1].getTroups() > 1) {
				attack += level[y][x - 1].getTroups();
			}
		}
		if (x + 1 < level[0].length) {
			if (y - 1 >= 0)
				if (player.getUnderground() == level[y - 1][x + 1].getUnderground() && level[y - 1][x + 1].getTroups() > 1) {
					attack += level[y - 1][x + 1].getTroups();
				}
			if (player.getUnderground() == level[y][x + 1].getUnderground() && level[y][x + 1].getTroups() > 1) {
				attack += level[y][x + 1].getTroups();
			}
		}
		return attack;
	}

	/**
	 * Draws the board first, then the overlay for the state, then this screen's buttons and the
	 * main panel's buttons on top.
	 */
	@Override
	public void render() {
		renderLevel();
		if (state == STATE_MENU) {
			renderMenu();
		} else if (state == STATE_GAME) {
			renderMenuTitle();
			renderLevelInfo();
		} else if (state == STATE_WON) {
			renderMenuTitle();
			renderWon();
		}
		for (ApoButton button : getModelButtons()) {
			button.render(getMainPanel(), 0, 0);
		}
		for (ApoButton button : getMainPanel().getButtons()) {
			button.render(getMainPanel(), 0, 0);
		}
	}

	@Override
	public void renderMenu() {
		renderMenuTitle();
		// The panel is two thirds of the width, starting at 512/3 ≈ 171; seats go in two columns
		// at a quarter and three quarters of it. The x step is half the panel, so names land at
		// 341 and 683, and the third passes the right edge and wraps to the next row.
		float x = 512f / 3;
		float height = 500;
		float width = WIDTH / 1.5f;
		float y = HEIGHT / 2f - height / 2f;
		renderBackground(x, y, width, height, 0.85f);
		getMainPanel().spriteBatch.begin();
		String s = "Mode";
		getMainPanel().drawString(s, 512f, y + 20f, COLOR_DARK, AssetLoader.font30, DrawString.MIDDLE, false, false);
		s = mode.getValue();
		getMainPanel().drawString(s, 512f, y + 70f, Constants.COLOR_BLACK, AssetLoader.font25, DrawString.MIDDLE, false, false);

		s = "Player";
		getMainPanel().drawString(s, 512f, y + 120f, COLOR_DARK, AssetLoader.font30, DrawString.MIDDLE, false, false);

		float startX = x + width / 4;
		float addX = width / 2f;
		float addY = 130;
		float curX = startX;
		float curY = y + 170;
		int count = 1;
		for (ValneDexPlayer player : players) {
			s = "Player " + count;
			getMainPanel().drawString(s, curX, curY, Constants.COLOR_BLACK, AssetLoader.font25, DrawString.MIDDLE, false, false);
			float[] colorForPlayer = getColorForPlayer(player);

			s = getNameFromPlayer(player);
			// Black at a 1 px offset first, then the colour, which gives a shadow; the same
			// pattern recurs in the other render methods.
			getMainPanel().drawString(s, curX + 1, curY + 41, Constants.COLOR_BLACK, AssetLoader.font25, DrawString.MIDDLE, false, false);
			getMainPanel().drawString(s, curX, curY + 40, colorForPlayer, AssetLoader.font25, DrawString.MIDDLE, false, false);
			curX += addX;
			if (curX > x + width) {
				curX = startX;
				curY += addY;
			}
			count++;
		}
		getMainPanel().spriteBatch.end();
	}

	/**
	 * Draws in passes: filled tiles, black outlines, thick red outlines for attackable and hovered
	 * tiles, then troop counts. EMPTY tiles are skipped in the first three and tileShouldBeDrawn
	 * skips tiles off screen. Each pass has its own begin and end because the shape type or batch
	 * changes.
	 */
	private void renderLevel() {
		MyShapeRenderer renderer = getMainPanel().getRenderer();
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		ValneDexLevelEntity[][] level = this.level.getLevel();
		for (int x = 0; x < level[0].length; x++) {
			for (int y = 0; y < level.length; y++) {
				if (level[y][x].getUnderground() != Underground.EMPTY) {
					// Vertices 0 and 1 are the upper-left corner of the tile's rectangle; the two
					// triangles add the points above and below it.
					float renderX = level[y][x].getPolygon().getVertices()[0];
					float renderY = level[y][x].getPolygon().getVertices()[1];
					if (!tileShouldBeDrawn(renderX, renderY))
						continue;
					float[] color = Constants.COLOR_UNDERGROUND_NEUTRAL;
					if (level[y][x].getUnderground() == Underground.RED)
						color = Constants.COLOR_UNDERGROUND_RED;
					else if (level[y][x].getUnderground() == Underground.GREEN)
						color = Constants.COLOR_UNDERGROUND_GREEN;
					else if (level[y][x].getUnderground() == Underground.BLUE)
						color = Constants.COLOR_UNDERGROUND_BLUE;
					else if (level[y][x].getUnderground() == Underground.PINK)
						color = Constants.COLOR_UNDERGROUND_PINK;
					renderer.setColor(color[0], color[1], color[2], color[3]);
					renderer.rect(renderX, renderY, TILE_SIZE_WIDTH, TILE_SIZE_HEIGHT);
					renderer.triangle(renderX, renderY, renderX + TILE_SIZE_WIDTH, renderY, renderX + TILE_SIZE_WIDTH / 2, renderY - TILE_SIZE_HEIGHT / 2);
					renderer.triangle(renderX, renderY + TILE_SIZE_HEIGHT, renderX + TILE_SIZE_WIDTH, renderY + TILE_SIZE_HEIGHT, renderX + TILE_SIZE_WIDTH / 2, renderY + TILE_SIZE_HEIGHT + TILE_SIZE_HEIGHT / 2);
				}
			}
		}
		renderer.end();
		renderer.begin(ShapeRenderer.ShapeType.Line);
		for (int x = 0; x < level[0].length; x++) {
			for (int y = 0; y < level.length; y++) {
				if (level[y][x].getUnderground() != Underground.EMPTY) {
					float renderX = level[y][x].getPolygon().getVertices()[0];
					float renderY = level[y][x].getPolygon().getVertices()[1];
					if (!tileShouldBeDrawn(renderX, renderY))
						continue;
					renderer.setColor(Constants.COLOR_BLACK[0], Constants.COLOR_BLACK[1], Constants.COLOR_BLACK[2], Constants.COLOR_BLACK[3]);
					renderer.polygon(level[y][x].getPolygon().getVertices());
				}
			}
		}
		renderer.end();
		Gdx.gl20.glLineWidth(3);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		for (int x = 0; x < level[0].length; x++) {
			for (int y = 0; y < level.length; y++) {
				// Attackable outlines skip the hovered tile, whose red outline the next loop draws
				// instead.
				if (level[y][x].getUnderground() != Underground.EMPTY)
					if (level[y][x].isCanBeAttacked() && !level[y][x].isMouseOver()) {
						renderer.setColor(Constants.COLOR_RED_LIGHT[0], Constants.COLOR_RED_LIGHT[1], Constants.COLOR_RED_LIGHT[2], Constants.COLOR_RED_LIGHT[3]);
						renderMyPolygon(level[y][x].getPolygon().getVertices());
					}
			}
		}
		for (int x = 0; x < level[0].length; x++) {
			for (int y = 0; y < level.length; y++) {

				if (level[y][x].isMouseOver()) {
					renderer.setColor(Constants.COLOR_RED[0], Constants.COLOR_RED[1], Constants.COLOR_RED[2], Constants.COLOR_RED[3]);
					renderMyPolygon(level[y][x].getPolygon().getVertices());
				}
			}
		}
		renderer.end();
		Gdx.gl20.glLineWidth(1);
		getMainPanel().spriteBatch.begin();
		for (int x = 0; x < level[0].length; x++) {
			for (int y = 0; y < level.length; y++) {
				int troups = level[y][x].getTroups();
				if (troups > 0) {
					float renderX = level[y][x].getPolygon().getVertices()[0];
					float renderY = level[y][x].getPolygon().getVertices()[1];
					if (!tileShouldBeDrawn(renderX, renderY))
						continue;
					// Counts are centred on the rectangle, 3 px off its middle.
					getMainPanel().drawString(String.valueOf(troups), renderX + TILE_SIZE_WIDTH / 2, renderY + TILE_SIZE_HEIGHT / 2 + 3, Constants.COLOR_BLACK, AssetLoader.font25, DrawString.MIDDLE, true, false);
				}
			}
		}
		getMainPanel().spriteBatch.end();
	}

	/**
	 * Draws each edge as a filled 3 px line, the last edge joining the final vertex to the first
	 * to close the outline.
	 */
	private void renderMyPolygon(float[] vertices) {
		for (int i = 0; i < vertices.length; i += 2) {
			if (i < vertices.length - 2)
				getMainPanel().getRenderer().rectLine(vertices[i], vertices[i + 1], vertices[i + 2], vertices[i + 3], 3);
			else
				getMainPanel().getRenderer().rectLine(vertices[i], vertices[i + 1], vertices[0], vertices[1], 3);
		}
	}

	private float[] getColorForPlayer(ValneDexPlayer player) {
		// Empty seats are grey; the rest use their tile colour.
		if (!player.isActive())
			return Constants.COLOR_GRAY_BRIGHT;
		if (player.getUnderground() == Underground.RED)
			return Constants.COLOR_UNDERGROUND_RED;
		if (player.getUnderground() == Underground.GREEN)
			return Constants.COLOR_UNDERGROUND_GREEN;
		if (player.getUnderground() == Underground.BLUE)
			return Constants.COLOR_UNDERGROUND_BLUE;
		if (player.getUnderground() == Underground.PINK)
			return Constants.COLOR_UNDERGROUND_PINK;
		return Constants.COLOR_UNDERGROUND_NEUTRAL;
	}

	/**
	 * A tile is kept if its full outline, triangles included, may reach the 1024 by 768 screen: x
	 * spans renderX to renderX + 64, y spans renderY - 20 to renderY + 60.
	 */
	private boolean tileShouldBeDrawn(float renderX, float renderY) {
		if (renderX + TILE_SIZE_WIDTH < 0)
			return false;
		if (renderX > WIDTH)
			return false;
		if (renderY - TILE_SIZE_HEIGHT / 2 > HEIGHT)
			return false;
		if (renderY + TILE_SIZE_HEIGHT + TILE_SIZE_HEIGHT / 2 < 0)
			return false;
		return true;
	}

	private void renderMenuTitle() {
		int startY = 10;
		int width = 300;
		renderBackground(512 - width / 2, startY, width, 80, 0.75f);
		getMainPanel().spriteBatch.begin();
		String s = "=== ValneDex ===";
		getMainPanel().drawString(s, 512f, startY * 2, COLOR_DARK, AssetLoader.font25, DrawString.MIDDLE, false, false);
		// The round is shown counted from 1 against the 500 limit checkWon uses; in the menu a
		// fixed credit line replaces it.
		s = "Round: " + (round + 1) + " / " + 500;
		if (state == STATE_MENU)
			s = "A game by Max Sample";
		getMainPanel().drawString(s, 512f, startY * 2 + 40, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
		getMainPanel().spriteBatch.end();
	}

	/**
	 * Draws the turn panel, the seat table and the speed label.
	 */
	private void renderLevelInfo() {
		renderBackground(5, 5, 330, 29 + 30 * 2, 0.75f);
		renderBackground(719, 5, 300, 200, 0.75f);

		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
		getMainPanel().getRenderer().begin(ShapeRenderer.ShapeType.Filled);
		getMainPanel().getRenderer().setColor(Constants.COLOR_WHITE[0], Constants.COLOR_WHITE[1], Constants.COLOR_WHITE[2], 0.8f);
		getMainPanel().getRenderer().rect(427f, 668f, 170f, 60f);
		getMainPanel().getRenderer().end();
		Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);

		getMainPanel().spriteBatch.begin();
		ValneDexPlayer player = players.get(curPlayer);
		String name = getNameFromPlayer(player);
		String s = name + "s turn!";

		getMainPanel().drawString(s, 91f, 26f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
		getMainPanel().drawString(s, 90f, 25f, getColorForPlayer(player), AssetLoader.font20, DrawString.BEGIN, false, false);
		s = "Player:";
		getMainPanel().drawString(s, 15f, 25f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
		s = "Step:";
		getMainPanel().drawString(s, 15f, 55f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
		if (step.getPlayerStep() == Step.SET_TROUPS)
			s = "Set " + (step.getCanSetTroups() - curTroupsSet) + " troups.";
		else if (step.getPlayerStep() == Step.ATTACK)
			s = "ATTACK or set 2 troups!";
		else if (step.getPlayerStep() == Step.SET_POSITION)
			s = "Set your first land!";
		else
			s = "Think!";
		getMainPanel().drawString(s, 90f, 55f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);

		int startX = 719;
		s = "Land";
		getMainPanel().drawString(s, startX + 170f, 20f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
		s = "Troups";
		getMainPanel().drawString(s, startX + 230f, 20f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
		for (int i = 0; i < players.size(); i++) {
			s = (i + 1) + ":";
			getMainPanel().drawString(s, startX + 10f, 55f + i * 30, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
			ValneDexPlayer valneDexPlayer = players.get(i);
			s = getNameFromPlayer(valneDexPlayer);
			getMainPanel().drawString(s, startX + 31, 56f + i * 30, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
			getMainPanel().drawString(s, startX + 30, 55f + i * 30, getColorForPlayer(valneDexPlayer), AssetLoader.font20, DrawString.BEGIN, false, false);
			s = String.valueOf(valneDexPlayer.getLands());
			getMainPanel().drawString(s, startX + 191, 56f + i * 30, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
			getMainPanel().drawString(s, startX + 190, 55f + i * 30, getColorForPlayer(valneDexPlayer), AssetLoader.font20, DrawString.BEGIN, false, false);
			// A computer's troop count adds its getCanSetTroups value minus its map's
			// getTroupsCanSet value; a human's adds curTroupsSet.
			s = String.valueOf(valneDexPlayer.getTroupsOnLand() + valneDexPlayer.getCanSetTroups() - valneDexPlayer.getMap().getTroupsCanSet());
			if (valneDexPlayer.isHuman()) {
				s = String.valueOf(valneDexPlayer.getTroupsOnLand() + curTroupsSet);
			}
			getMainPanel().drawString(s, startX + 251, 56f + i * 30, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.BEGIN, false, false);
			getMainPanel().drawString(s, startX + 250, 55f + i * 30, getColorForPlayer(valneDexPlayer), AssetLoader.font20, DrawString.BEGIN, false, false);
		}
		// Shown only on the visible half of the blink.
		if (isReplay && isReplayShow) {
			s = "Replay";
			getMainPanel().drawString(s, 512f, 100f, Constants.COLOR_WHITE, AssetLoader.font30, DrawString.MIDDLE, false, false);
			getMainPanel().drawString(s, 511f, 99f, Constants.COLOR_BLACK, AssetLoader.font30, DrawString.MIDDLE, false, false);
		}

		s = speed.name();
		getMainPanel().drawString(s, 512f, 688f, Constants.COLOR_WHITE, AssetLoader.font20, DrawString.MIDDLE, false, false);
		getMainPanel().drawString(s, 511f, 687f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
		getMainPanel().spriteBatch.end();
	}

	/**
	 * The result panel lists active seats 140 px apart and charts each one's land per round.
	 */
	private void renderWon() {
		int startY = 184;
		int width = 700;
		int height = 350;
		float startX = 512 - width / 2;
		renderBackground(startX, startY, width, height, 1);
		getMainPanel().spriteBatch.begin();
		String name = getNameFromPlayer(playerWon);
		String s = name + " won in " + round + " rounds";
		getMainPanel().drawString(s, 513f, startY + 51f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
		getMainPanel().drawString(s, 512f, startY + 50f, getColorForPlayer(playerWon), AssetLoader.font20, DrawString.MIDDLE, false, false);
		s = "Congratulation";
		getMainPanel().drawString(s, 514f, startY + 18f, Constants.COLOR_BLACK, AssetLoader.font25, DrawString.MIDDLE, false, false);
		s = "Land";
		getMainPanel().drawString(s, 514f, startY + height - 27f, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
		float x = startX + width / 5f;
		for (ValneDexPlayer hexaPlayer : players) {
			if (hexaPlayer.isActive()) {
				float[] color = getColorForPlayer(hexaPlayer);
				name = getNameFromPlayer(hexaPlayer);
				getMainPanel().drawString(name, x + 1, startY + 90f + 1, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
				getMainPanel().drawString(name, x, startY + 90f, color, AssetLoader.font20, DrawString.MIDDLE, false, false);
				x += width / 5f;
			}
		}
		getMainPanel().spriteBatch.end();

		float lineWidth = 2f;
		MyShapeRenderer renderer = getMainPanel().getRenderer();
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.setColor(Constants.COLOR_BLACK[0], Constants.COLOR_BLACK[1], Constants.COLOR_BLACK[2], Constants.COLOR_BLACK[3]);

		// The chart is 180 px high and 640 px wide: with 100 rounds each round takes 6.4 px, and
		// with a peak of 40 lands each land takes 4.5 px.
		float heightDiagram = height - 170;
		renderer.rectLine(startX + 30, startY + 140, startX + 30, startY + 140 + heightDiagram, lineWidth);
		renderer.rectLine(startX + 30, startY + 140 + heightDiagram, startX + width - 30, startY + 140 + heightDiagram, lineWidth);
		float difX = ((width - 60f) / round);
		float difY = (heightDiagram) / (maxLand);
		for (ValneDexPlayer hexaPlayer : players) {
			if (!hexaPlayer.isActive())
				continue;
			float[] color = getColorForPlayer(hexaPlayer);
			renderer.setColor(color[0], color[1], color[2], color[3]);
			// Each segment joins one round's land to the next. Once a seat's next value is 0 the
			// line drops to the axis, runs flat to the end and stops.
			for (int i = 0; i < round - 1 && i < 499; i++) {
				int value = 0;
				if (hexaPlayer.getStatisticsList().size() > i)
					value = hexaPlayer.getStatisticsList().get(i).getLand();
				int nextValue = 0;
				if (hexaPlayer.getStatisticsList().size() > i + 1)
					nextValue = hexaPlayer.getStatisticsList().get(i + 1).getLand();
				renderer.rectLine(startX + 30 + (i * difX), startY + 140 + heightDiagram - value * difY, startX + 30 + (i + 1) * difX, startY + 140 + heightDiagram - nextValue * difY, lineWidth);
				if (nextValue == 0) {
					renderer.rectLine(startX + 30 + ((i + 1) * difX), startY + 140 + heightDiagram, startX + 30 + round * difX, startY + 140 + heightDiagram, lineWidth);
					break;
				}
			}
		}
		renderer.end();
		Gdx.gl20.glLineWidth(1);
	}

	/**
	 * Empty seats read X and seats with a named AI use that name; others read "(n)Player", where n
	 * is curPlayer + 1, the seat whose turn it is.
	 */
	private String getNameFromPlayer(ValneDexPlayer player) {
		String name = "(" + (curPlayer + 1) + ")Player";
		if (!player.isActive()) {
			name = "X";
		} else if (player.getAi() != null && player.getAi().getName() != null) {
			name = player.getAi().getName();
		}
		return name;
	}

}
