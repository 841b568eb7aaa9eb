/*
 * Opens the game setup through the main menu's Play and drives ValneDexGame the way a player
 * would: clicks at the screen points of its buttons and at tile centres taken from the tile
 * polygons. Private fields such as level, players, step, curPlayer, replay, speed, round and
 * playerWon are read through GdxTestSupport.field. Time is advanced by calling game.think
 * directly, and runUntil draws one frame once its condition holds. The tests cover setup choices,
 * a human's troops and attacks, computer games to the end, speed and single steps, dragging the
 * map, reload and new levels, and replays that must end as the recorded game did.
 */
package com.valnedex;

import com.badlogic.gdx.Input;
import com.valnedex.entity.ApoButton;
import com.valnedex.game.MainPanel;
import com.valnedex.game.Speed;
import com.valnedex.game.Step;
import com.valnedex.game.Underground;
import com.valnedex.game.menu.ValneDexMenu;
import com.valnedex.game.player.ValneDexPlayer;
import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.Map;
import com.valnedex.game.player.ai.samples.Easy;
import com.valnedex.game.replay.ValneDexReplay;
import com.valnedex.game.valnedex.ValneDexGame;
import com.valnedex.game.valnedex.ValneDexLevel;
import com.valnedex.game.valnedex.ValneDexLevelEntity;
import com.valnedex.game.valnedex.ValneDexStep;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static com.valnedex.GdxTestSupport.click;
import static com.valnedex.GdxTestSupport.field;
import static com.valnedex.GdxTestSupport.pressKey;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The game screen as the main menu's Play opens it, driven by clicks and keys at the places the
 * screen draws its buttons and tiles.
 */
class ValneDexGameTest {

	/**
	 * The same six hex offsets as the level test, used here to find a neutral tile beside a chosen
	 * one.
	 */
	private static final int[][] NEIGHBORS = { { -1, 0 }, { -1, 1 }, { 0, -1 }, { 0, 1 }, { 1, 0 }, { 1, -1 } };

	private MainPanel panel;
	private ValneDexGame game;

	@BeforeEach
	void openTheSetup() {
		panel = GdxTestSupport.start(new ValneDex());
		click(panel, 140, 180);
		// After Play the panel's model is the ValneDexGame, still on its setup (STATE_MENU).
		game = field(panel, "model");
	}

	private ValneDexLevel level() {
		return field(game, "level");
	}

	private ValneDexLevelEntity[][] tiles() {
		return level().getLevel();
	}

	private List<ValneDexPlayer> players() {
		return field(game, "players");
	}

	private ValneDexStep step() {
		return field(game, "step");
	}

	private ValneDexPlayer current() {
		// curPlayer is an index into the players list.
		return players().get((Integer) field(game, "curPlayer"));
	}

	private ValneDexReplay replay() {
		return field(game, "replay");
	}

	/** Thinks of 10 ms until the condition holds, then draws a frame. */
	private void runUntil(BooleanSupplier condition) {
		// At most 200000 thinks of 10 ms, that is 2000 s of game time. The loop stops as soon as
		// the condition holds, and the assertion fails the test if it never does.
		for (int i = 0; i < 200000 && !condition.getAsBoolean(); i++) {
			game.think(0.01f);
		}
		assertTrue(condition.getAsBoolean());
		panel.render(0f);
	}

	/** Easy, H3xed, NeutralLover and Conqueror, at the speed INSTANT. */
	private void startComputerGame() {
		// Slot 0 goes from Human to Easy, slot 2 from X to NeutralLover, and two clicks take slot
		// 3 from X to NeutralLover and then to Conqueror. This matches the arrows at x 227 and 570
		// stepping backwards through the order the setup test lists.
		click(panel, 457, 355);
		click(panel, 227, 485);
		click(panel, 570, 485);
		click(panel, 570, 485);
		assertEquals(Arrays.asList("Easy", "H3xed", "NeutralLover", "Conqueror"), Arrays.asList(choice(players().get(0)), choice(players().get(1)), choice(players().get(2)), choice(players().get(3))));
		// (512, 584) starts the level; (597, 698) is the speed arrow that the speed test shows
		// stepping backwards through the speeds.
		click(panel, 512, 584);
		click(panel, 597, 698);
		assertEquals(Speed.INSTANT, field(game, "speed"));
	}

	private String choice(ValneDexPlayer player) {
		// An inactive slot is shown as "X", as the setup screen's choice reads.
		return player.isActive() ? player.getAi().getName() : "X";
	}

	/**
	 * The point clicked for a tile is its polygon's first vertex moved by (32, 20). Because it
	 * comes from the polygon, it follows the map when the map is dragged.
	 */
	private int[] centre(int x, int y) {
		float[] vertices = tiles()[y][x].getPolygon().getVertices();
		return new int[] { (int) vertices[0] + 32, (int) vertices[1] + 20 };
	}

	/** A tile whose centre no visible button of the screen covers, so a click reaches the map. */
	private boolean clickable(int x, int y) {
		int[] centre = centre(x, y);
		for (ApoButton button : game.getModelButtons()) {
			if (button.isBVisible() && centre[0] >= button.getX() && centre[0] < button.getX() + button.getWidth() && centre[1] >= button.getY() && centre[1] < button.getY() + button.getHeight())
				return false;
		}
		return true;
	}

	private void clickTile(int x, int y, boolean right) {
		int[] centre = centre(x, y);
		click(panel, centre[0], centre[1], right);
	}

	/**
	 * Returns the first of the six neighbours that lies inside the grid, is neutral and can be
	 * clicked, or null when none does.
	 */
	private int[] neutralNeighbor(int x, int y) {
		for (int[] neighbor : NEIGHBORS) {
			int nx = x + neighbor[0];
			int ny = y + neighbor[1];
			if (ny >= 0 && ny < tiles().length && nx >= 0 && nx < tiles()[0].length && tiles()[ny][nx].getUnderground() == Underground.NEUTRAL && clickable(nx, ny))
				return new int[] { nx, ny };
		}
		return null;
	}

	/**
	 * Starts Human against H3xed: the human sets its first land where a neutral tile lies beside
	 * it and waits for its troops. Gives the land and that neighbour.
	 */
	private int[] humanSetsFirstLand() {
		// With the default setup this starts Human against H3xed.
		click(panel, 512, 584);
		assertEquals(ValneDexGame.STATE_GAME, game.state);
		for (int y = 0; y < tiles().length; y++) {
			for (int x = 0; x < tiles()[0].length; x++) {
				int[] neighbor = neutralNeighbor(x, y);
				// Row-by-row scan for the first clickable neutral tile that has a clickable
				// neutral neighbour.
				if (tiles()[y][x].getUnderground() == Underground.NEUTRAL && clickable(x, y) && neighbor != null) {
					clickTile(x, y, false);
					assertEquals(Underground.RED, tiles()[y][x].getUnderground());
					// The first land taken starts with 3 troops.
					assertEquals(3, tiles()[y][x].getTroups());
					// H3xed places its own first land; the human's next SET_TROUPS step marks its
					// turn.
					runUntil(() -> current() == players().get(0) && step().getPlayerStep() == Step.SET_TROUPS);
					return new int[] { x, y, neighbor[0], neighbor[1] };
				}
			}
		}
		// Fails the test when the level has no such pair of tiles.
		throw new AssertionError("no neutral tile to click");
	}

	/** How a finished game ended: its level, winner and rounds, and the owner of every tile. */
	private List<Object> result() {
		// Seed, the winner's colour and the round count, followed by every tile's owner row by
		// row; a replay must rebuild this exact list.
		List<Object> result = new ArrayList<>(Arrays.asList(level().getSeed(), ((ValneDexPlayer) field(game, "playerWon")).getUnderground(), field(game, "round")));
		for (ValneDexLevelEntity[] row : tiles())
			for (ValneDexLevelEntity tile : row)
				result.add(tile.getUnderground());
		return result;
	}

	@Test
	void setupCyclesEveryPlayerChoiceStartsALevelAndGoesBack() {
		assertEquals(ValneDexGame.STATE_MENU, game.state);
		// Default setup: Human and H3xed, the other two slots empty.
		assertEquals(Arrays.asList("Human", "H3xed", "X", "X"), Arrays.asList(choice(players().get(0)), choice(players().get(1)), choice(players().get(2)), choice(players().get(3))));
		List<String> choices = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			click(panel, 457, 355);
			choices.add(choice(players().get(0)));
		}
		// Six clicks on (457, 355) step slot 0 forward through every choice and back to Human.
		assertEquals(Arrays.asList("Easy", "H3xed", "Conqueror", "NeutralLover", "X", "Human"), choices);
		// x 228 instead of 227 lands on the same arrow.
		click(panel, 228, 485);
		assertEquals("NeutralLover", choice(players().get(2)));
		// One step back from Human gives X, leaving H3xed and NeutralLover as the only players.
		click(panel, 227, 355);
		assertEquals("X", choice(players().get(0)));
		panel.render(0f);

		click(panel, 512, 584);
		assertEquals(ValneDexGame.STATE_GAME, game.state);
		// At the start no tile has an owner.
		assertTrue(Arrays.stream(tiles()).flatMap(Arrays::stream).allMatch(tile -> tile.getUnderground() == Underground.NEUTRAL || tile.getUnderground() == Underground.EMPTY));
		// Both computer players set their first land before the game is left.
		runUntil(() -> players().get(1).getLands() == 1 && players().get(2).getLands() == 1);
		// X during a game returns to the setup; Escape on the setup returns to the main menu.
		click(panel, 964, 698);
		assertEquals(ValneDexGame.STATE_MENU, game.state);
		pressKey(panel, Input.Keys.ESCAPE);
		assertInstanceOf(ValneDexMenu.class, field(panel, "model"));
	}

	@Test
	void humanSetsItsTroopsAndAttacksANeutralTile() {
		int[] land = humanSetsFirstLand();
		ValneDexLevelEntity own = tiles()[land[1]][land[0]];
		// After the first land, the human has 2 troops to set this turn.
		assertEquals(2, step().getCanSetTroups());

		// A left click on its own tile adds one troop (3 to 4) and keeps SET_TROUPS. The right
		// click then adds the one left (to 5) and moves the turn on to ATTACK.
		clickTile(land[0], land[1], false);
		assertEquals(4, own.getTroups());
		assertEquals(Step.SET_TROUPS, step().getPlayerStep());
		clickTile(land[0], land[1], true);
		assertEquals(5, own.getTroups());
		assertEquals(Step.ATTACK, step().getPlayerStep());
		assertTrue(tiles()[land[3]][land[2]].isCanBeAttacked());
		panel.render(0f);

		// With 5 troops beside it, the neutral tile is taken with half of them, 5 / 2 = 2. The own
		// tile keeps its 5 and the turn passes to H3xed.
		clickTile(land[2], land[3], false);
		assertEquals(Underground.RED, tiles()[land[3]][land[2]].getUnderground());
		assertEquals(2, tiles()[land[3]][land[2]].getTroups());
		assertEquals(5, own.getTroups());
		assertSame(players().get(1), current());
	}

	@Test
	void computerPlayersPlayToTheEndAndTheResultShows() {
		startComputerGame();
		runUntil(() -> game.state == ValneDexGame.STATE_WON);

		ValneDexPlayer winner = field(game, "playerWon");
		int round = field(game, "round");
		long playersWithLand = players().stream().filter(player -> player.getLands() > 0).count();
		// A game counts as finished when one player holds land or when it has reached round 500
		// with several owners left.
		assertTrue(playersWithLand == 1 || round == 500);
		assertTrue(winner.getLands() > 0);
		// The result panel shows its menu, reload, play and replay buttons.
		for (String function : new String[] { ValneDexGame.FUNCTION_MENU, ValneDexGame.FUNCTION_RELOAD, ValneDexGame.FUNCTION_PLAY, ValneDexGame.FUNCTION_REPLAY })
			assertTrue(panel.getButtonByFunction(function).isBVisible());
	}

	@Test
	void speedArrowsCycleAndStepLetsExactlyOneActionHappen() {
		startComputerGame();
		// (597, 698) goes from INSTANT to STEP and (427, 698) from STEP back to INSTANT. Further
		// clicks on (427, 698) step through FAST, MEDIUM, SLOW and STEP.
		click(panel, 597, 698);
		assertEquals(Speed.STEP, field(game, "speed"));
		click(panel, 427, 698);
		assertEquals(Speed.INSTANT, field(game, "speed"));
		for (Speed speed : new Speed[] { Speed.FAST, Speed.MEDIUM, Speed.SLOW, Speed.STEP }) {
			click(panel, 427, 698);
			assertEquals(speed, field(game, "speed"));
			// 33 thinks of 10 ms let the game run for a moment at each speed.
			for (int i = 0; i < 33; i++)
				game.think(0.01f);
		}

		// The condition already holds, so this only draws a frame.
		runUntil(() -> true);
		// Snapshot of the current player index, its step and the number of recorded replay steps.
		Supplier<List<Object>> playerStepAndSteps = () -> Arrays.asList(field(game, "curPlayer"), step().getPlayerStep(), replay().getSteps().size());
		for (int click = 0; click < 9; click++) {
			List<Object> before = playerStepAndSteps.get();
			// At STEP, a second of thinking changes nothing. The step button at (512, 638) plus
			// one think then changes the snapshot and records at most one new replay step.
			for (int i = 0; i < 100; i++)
				game.think(0.01f);
			assertEquals(before, playerStepAndSteps.get());
			click(panel, 512, 638);
			game.think(0.01f);
			assertNotEquals(before, playerStepAndSteps.get());
			assertTrue(replay().getSteps().size() <= (Integer) before.get(2) + 1);
		}
	}

	@Test
	void draggingMovesTheMapAndTheTileUnderTheMouseIsOutlined() {
		click(panel, 512, 584);
		int tileX = -1;
		int tileY = -1;
		// The loop keeps overwriting the choice, so the last clickable neutral tile in row order
		// is used. If none exists, tileX stays -1 and the lookup below fails.
		for (int y = 0; y < tiles().length; y++)
			for (int x = 0; x < tiles()[0].length; x++)
				if (tiles()[y][x].getUnderground() == Underground.NEUTRAL && clickable(x, y)) {
					tileX = x;
					tileY = y;
				}
		int[] before = centre(tileX, tileY);
		panel.mouseMoved(before[0], before[1]);
		assertTrue(tiles()[tileY][tileX].isMouseOver());
		// A press, two drags totalling (40, 20) and a release: the tile's centre must move by
		// exactly that amount.
		panel.touchDown(before[0], before[1], 0, Input.Buttons.LEFT);
		panel.touchDragged(before[0] + 20, before[1] + 10, 0);
		panel.touchDragged(before[0] + 40, before[1] + 20, 0);
		panel.touchUp(before[0] + 40, before[1] + 20, 0, Input.Buttons.LEFT);

		assertEquals(before[0] + 40, centre(tileX, tileY)[0]);
		assertEquals(before[1] + 20, centre(tileX, tileY)[1]);
		// A press and release that dragged the map does not take the tile.
		assertEquals(Underground.NEUTRAL, tiles()[tileY][tileX].getUnderground());
		// With the mouse over the moved centre, only that tile is outlined.
		panel.mouseMoved(before[0] + 40, before[1] + 20);
		for (int y = 0; y < tiles().length; y++)
			for (int x = 0; x < tiles()[0].length; x++)
				assertEquals(x == tileX && y == tileY, tiles()[y][x].isMouseOver());
		panel.render(0f);
	}

	@Test
	void reloadRestartAndRKeepTheLevelWhilePlayAndNMakeANewOne() {
		startComputerGame();
		runUntil(() -> game.state == ValneDexGame.STATE_WON);
		long seed = level().getSeed();

		// (457, 594) on the result panel reloads: the same seed and no troops on any tile.
		click(panel, 457, 594);
		assertEquals(ValneDexGame.STATE_GAME, game.state);
		assertEquals(seed, level().getSeed());
		assertTrue(Arrays.stream(tiles()).flatMap(Arrays::stream).noneMatch(tile -> tile.getTroups() > 0));
		runUntil(() -> replay().getSteps().size() > 10);
		// (60, 698) restarts a running game on the same level and clears the replay.
		click(panel, 60, 698);
		assertEquals(seed, level().getSeed());
		assertEquals(0, replay().getSteps().size());
		runUntil(() -> replay().getSteps().size() > 10);
		// The key is held down across one think before it is released.
		panel.keyDown(Input.Keys.R);
		game.think(0.01f);
		panel.keyUp(Input.Keys.R);
		assertEquals(seed, level().getSeed());
		assertEquals(0, replay().getSteps().size());

		// N held across a think makes a level with a new seed.
		panel.keyDown(Input.Keys.N);
		game.think(0.01f);
		panel.keyUp(Input.Keys.N);
		assertNotEquals(seed, level().getSeed());
		runUntil(() -> game.state == ValneDexGame.STATE_WON);
		seed = level().getSeed();
		// (567, 594) on the result panel starts a new level.
		click(panel, 567, 594);
		assertEquals(ValneDexGame.STATE_GAME, game.state);
		assertNotEquals(seed, level().getSeed());
	}

	@Test
	void replayPlaysTheFinishedGameAgainFromTheResultPanelAndTheMainMenu() {
		// X leaves the setup. Before any game has finished, the main menu's button at (140, 360)
		// leaves the menu in place.
		click(panel, 964, 698);
		click(panel, 140, 360);
		assertInstanceOf(ValneDexMenu.class, field(panel, "model"));
		click(panel, 140, 180);

		startComputerGame();
		runUntil(() -> game.state == ValneDexGame.STATE_WON);
		List<Object> result = result();

		// (677, 594) starts the replay. isReplayShow must flip once during it, and the replay must
		// then end with the same result list.
		click(panel, 677, 594);
		assertTrue((Boolean) field(game, "isReplay"));
		boolean shown = field(game, "isReplayShow");
		runUntil(() -> (Boolean) field(game, "isReplayShow") != shown);
		runUntil(() -> game.state == ValneDexGame.STATE_WON);
		assertEquals(result, result());

		// (347, 594) returns to the setup. After a click at (457, 485) and Escape, (140, 360) on
		// the main menu brings back the same game object, which must replay to the same result.
		click(panel, 347, 594);
		assertEquals(ValneDexGame.STATE_MENU, game.state);
		click(panel, 457, 485);
		pressKey(panel, Input.Keys.ESCAPE);
		click(panel, 140, 360);
		assertSame(game, field(panel, "model"));
		runUntil(() -> game.state == ValneDexGame.STATE_WON);
		assertEquals(result, result());
	}

	/** Easy, but on some turns it sets no troops, or sets them, and gives no attack. */
	public static class SometimesIdle extends Easy {
		private int turn;

		@Override
		public String getName() {
			return "SometimesIdle";
		}

		@Override
		public Attack update(Map map) {
			turn++;
			if (turn % 3 == 0)
				return null;
			Attack attack = super.update(map);
			return turn % 3 == 1 ? attack : null;
		}
	}

	@Test
	void aReplayTakesTheTurnsWithoutAnAttackAsTheGameDid() {
		// The ValneDex is built with a supplier listing only SometimesIdle, and the assertion
		// below shows it becomes slot 0's choice.
		panel = GdxTestSupport.start(new ValneDex(() -> Arrays.asList(new SometimesIdle())));
		click(panel, 140, 180);
		game = field(panel, "model");
		assertEquals("SometimesIdle", choice(players().get(0)));
		click(panel, 512, 584);
		runUntil(() -> game.state == ValneDexGame.STATE_WON);
		List<Object> result = result();

		// The replay must reproduce the turns that gave no attack, so the level ends exactly as
		// the recorded game did.
		click(panel, 677, 594);
		runUntil(() -> game.state == ValneDexGame.STATE_WON);
		assertEquals(result, result());
	}

	/** The owner and troops of every tile. */
	private List<Object> board() {
		// Owner and troop count of each tile, as pairs, row by row.
		List<Object> board = new ArrayList<>();
		for (ValneDexLevelEntity[] row : tiles())
			for (ValneDexLevelEntity tile : row)
				board.addAll(Arrays.asList(tile.getUnderground(), tile.getTroups()));
		return board;
	}

	@Test
	void aReplayGivesAHumansOwnTileItsTwoTroopsAsTheClicksDid() {
		int[] land = humanSetsFirstLand();
		// The asserted 7 is 4 more than the 3 the first land starts with.
		clickTile(land[0], land[1], true);
		clickTile(land[0], land[1], false);
		assertEquals(7, tiles()[land[1]][land[0]].getTroups());
		runUntil(() -> current() == players().get(0) && step().getPlayerStep() == Step.SET_TROUPS);
		int troups = tiles()[land[1]][land[0]].getTroups();
		clickTile(land[0], land[1], true);
		clickTile(land[0], land[1], false);
		// On the next turn the same right-then-left pair adds 4 again.
		assertEquals(troups + 4, tiles()[land[1]][land[0]].getTroups());
		List<Object> board = board();
		int steps = replay().getSteps().size();

		// Calls the replay function directly and waits until the replay's current step reaches the
		// number of steps recorded.
		game.mouseButtonFunction(ValneDexGame.FUNCTION_REPLAY);
		runUntil(() -> replay().getCurStep() == steps);
		assertEquals(board, board());
	}

	/**
	 * Half the power of the own neighbours (here one tile with 10): a neutral tile is taken with
	 * it, a weaker enemy is taken with the rest, a stronger one loses that much; fighting halves
	 * the attacker.
	 */
	@Test
	void attacksOnANeutralAWeakerAndAStrongerTile() {
		// Each case: target owner, target troops, expected owner, expected target troops, expected
		// own troops. The attack power is 10 / 2 = 5. A neutral tile becomes RED with 5 and the
		// own tile keeps 10. GREEN with 3 becomes RED with 5 - 3 = 2 and the own tile drops to 5.
		// GREEN with 7 stays GREEN with 7 - 5 = 2 and the own tile drops to 5.
		Object[][] cases = { { Underground.NEUTRAL, 0, Underground.RED, 5, 10 }, { Underground.GREEN, 3, Underground.RED, 2, 5 }, { Underground.GREEN, 7, Underground.GREEN, 2, 5 } };
		for (Object[] attack : cases) {
			int[] land = humanSetsFirstLand();
			ValneDexLevelEntity own = tiles()[land[1]][land[0]];
			ValneDexLevelEntity target = tiles()[land[3]][land[2]];
			// The right click sets both troops, so the turn is at ATTACK before the test
			// overwrites the troop counts.
			clickTile(land[0], land[1], true);
			own.setTroups(10);
			target.setUnderground((Underground) attack[0]);
			target.setTroups((Integer) attack[1]);

			clickTile(land[2], land[3], false);
			assertEquals(attack[2], target.getUnderground());
			assertEquals(attack[3], target.getTroups());
			assertEquals(attack[4], own.getTroups());
			// Escape leaves the level, so the next case's humanSetsFirstLand can start a new one.
			pressKey(panel, Input.Keys.ESCAPE);
		}
	}

}
