package com.valnedex;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.valnedex.asset.AssetLoader;
import com.valnedex.backend.SequentiallyThinkingScreenModel;
import com.valnedex.entity.ApoButton;
import com.valnedex.entity.ApoButtonColorHexa;
import com.valnedex.entity.ApoButtonImage;
import com.valnedex.entity.ApoButtonPresent;
import com.valnedex.entity.ApoButtonSwitch;
import com.valnedex.game.MainPanel;
import com.valnedex.game.credits.ValneDexCredits;
import com.valnedex.game.menu.ValneDexMenu;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.valnedex.GdxTestSupport.click;
import static com.valnedex.GdxTestSupport.field;
import static com.valnedex.GdxTestSupport.pressKey;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program's frame as DesktopLauncher starts it: main menu, credits, quitting, and the button
 * kinds.
 */
class MainPanelTest {

	private MainPanel panel;

	@BeforeEach
	void start() {
		panel = GdxTestSupport.start(new ValneDex());
	}

	/**
	 * Read again on each call because clicks replace the panel's model, for example with the
	 * credits screen.
	 */
	private SequentiallyThinkingScreenModel model() {
		return field(panel, "model");
	}

	@Test
	void startsOnTheMainMenuWithItsButtonsShowingHoverAndPress() {
		panel.render(0.02f);
		assertInstanceOf(ValneDexMenu.class, model());
		assertEquals(SequentiallyThinkingScreenModel.STATE_MENU, model().state);
		ApoButton play = model().getButtonByFunction(ValneDexMenu.FUNCTION_START);
		ApoButton credits = model().getButtonByFunction(ValneDexMenu.FUNCTION_CREDITS);

		// Play covers (140, 180) but not (140, 280); Credits covers (140, 540).
		panel.mouseMoved(140, 180);
		assertTrue(play.isBOver());
		panel.mouseMoved(140, 280);
		assertFalse(play.isBOver());
		panel.touchDown(140, 540, 0, Input.Buttons.LEFT);
		assertTrue(credits.isBPressed());
		panel.render(0.02f);
	}

	@Test
	void creditsGoBackToTheMenuWithXAndWithEscape() {
		click(panel, 140, 540);
		assertInstanceOf(ValneDexCredits.class, model());
		panel.render(0.02f);
		// (964, 698) is the X button, both on the credits screen and on the main menu.
		click(panel, 964, 698);
		assertInstanceOf(ValneDexMenu.class, model());

		click(panel, 140, 540);
		pressKey(panel, Input.Keys.ESCAPE);
		assertInstanceOf(ValneDexMenu.class, model());
		// Escape on the credits screen only goes back; it must not end the program.
		assertFalse(GdxTestSupport.exited);
	}

	@Test
	void xAndEscapeOnTheMenuEndTheProgram() {
		click(panel, 964, 698);
		assertTrue(GdxTestSupport.exited);

		// exited is static and only install clears it, so it is reset by hand before the Escape
		// check.
		GdxTestSupport.exited = false;
		pressKey(panel, Input.Keys.ESCAPE);
		assertTrue(GdxTestSupport.exited);
	}

	@Test
	void everyButtonKindDrawsItselfAndCallsOnlyAPressThatEndsOnIt() {
		TextureRegion image = AssetLoader.buttonTextureRegion[0][0];
		// Every kind is placed with the same numbers. The hit checks below show its area runs from
		// x 100 to 199 and from y 100 to 219.
		ApoButton[] buttons = { new ApoButtonColorHexa(100, 100, 100, 120, "f", "text", Constants.COLOR_BLACK, Constants.COLOR_WHITE, 3),
				new ApoButtonImage(100, 100, 100, 120, "f", "text", image), new ApoButtonPresent(100, 100, 100, 120, "f", "text", Constants.COLOR_RED),
				new ApoButtonSwitch(100, 100, 100, 120, "f", "text", image, image) };
		for (ApoButton button : buttons) {
			assertTrue(button.getMove(150, 160));
			assertTrue(button.getPressed(150, 160));
			button.render(panel, 0, 0);
			// A release on the last pixel inside, (199, 219), counts because the press began on
			// the button.
			assertTrue(button.getReleased(199, 219));

			button.getPressed(150, 160);
			// x 200 lies one pixel past the right edge and x 99 one pixel before the left edge, so
			// both miss.
			assertFalse(button.getReleased(200, 160));
			assertFalse(button.getMove(99, 160));
			button.render(panel, 0, 0);

			// A hidden button ignores presses and releases.
			button.setBVisible(false);
			assertFalse(button.getPressed(150, 160));
			assertFalse(button.getReleased(150, 160));
		}
	}
}
