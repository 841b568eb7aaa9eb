/*
 * Sets up and draws the game's start menu. The constructor builds four hexagon buttons once. While
 * in STATE_MENU, render draws background hexagons, a title panel with the rules text, and those
 * buttons. mouseButtonFunction sends each button's function string to the main panel to switch to
 * the game, credits or replay. In the HTML build, checked through Constants.IS_HTML, the quit
 * button is hidden and quitting is suppressed. Shapes and text are drawn in separate begin/end
 * passes on the main panel's shape renderer and sprite batch.
 */
package com.valnedex.game.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.valnedex.Constants;
import com.valnedex.asset.AssetLoader;
import com.valnedex.backend.DrawString;
import com.valnedex.backend.MyShapeRenderer;
import com.valnedex.backend.SequentiallyThinkingScreenModel;
import com.valnedex.entity.ApoButton;
import com.valnedex.entity.ApoButtonColorHexa;
import com.valnedex.game.MainPanel;
import com.valnedex.game.valnedex.ValneDexGame;

public class ValneDexMenu extends SequentiallyThinkingScreenModel {

    /**
     * Each button carries one of these strings and mouseButtonFunction dispatches on it, so every
     * button needs a distinct value.
     */
    public static final String FUNCTION_START = "menu_start";
    public static final String FUNCTION_END = "menu_quit";
    public static final String FUNCTION_CREDITS = "menu_credits";
    public static final String FUNCTION_REPLAY = "menu_replay";

    public ValneDexMenu(MainPanel mainPanel) {
        super(mainPanel);
        setMenuButtons();
    }

    public void setMenuButtons() {
        // Builds only while the list is empty, so a second call after construction does not add
        // duplicate buttons.
        if (getModelButtons().size() <= 0) {
            ApoButton button;
            BitmapFont font;
            String s;
            String f;
            int x;
            int y;
            font = AssetLoader.font30;
            // All menu buttons share a 100x120 box; with startX 40, each left-column button gets x
            // = 40 + 100/2 = 90.
            int width = 100;
            int height = 120;
            int startX = 40;
            s = "Play";
            f = FUNCTION_START;
            x = startX + width / 2;
            y = 120;
            button = new ApoButtonColorHexa(x, y, width, height, f, s, ValneDexGame.COLOR_DARK, ValneDexGame.COLOR_BUTTON_DARK, 3f);
            button.setFont(font);
            getModelButtons().add(button);
            s = "Replay";
            f = FUNCTION_REPLAY;
            x = startX + width / 2;
            // Steps down by three quarters of two heights in integer arithmetic: 2*120*3/4 = 180,
            // giving y 120, 300 and 480 for Play, Replay and Credits.
            y = y + 2 * height * 3 / 4;
            button = new ApoButtonColorHexa(x, y, width, height, f, s, ValneDexGame.COLOR_DARK, ValneDexGame.COLOR_BUTTON_DARK, 3f);
            button.setFont(AssetLoader.font25);
            getModelButtons().add(button);
            s = "Credits";
            f = FUNCTION_CREDITS;
            x = startX + width / 2;
            y = y + 2 * height * 3 / 4;
            button = new ApoButtonColorHexa(x, y, width, height, f, s, ValneDexGame.COLOR_DARK, ValneDexGame.COLOR_BUTTON_DARK, 3f);
            button.setFont(AssetLoader.font25);
            getModelButtons().add(button);
            s = "X";
            f = FUNCTION_END;
            // The quit button sits 10 pixels in from the far corner after subtracting its own
            // size: x = WIDTH - 110, y = HEIGHT - 130.
            x = ValneDexGame.WIDTH - width - 10;
            y = ValneDexGame.HEIGHT - height - 10;
            button = new ApoButtonColorHexa(x, y, width, height, f, s, ValneDexGame.COLOR_DARK, ValneDexGame.COLOR_BUTTON_DARK, 3f);
            button.setFont(font);
            getModelButtons().add(button);
        }
    }

    @Override
    public void setMenuButtonVisible(boolean b) {
        // The superclass applies b first, then the quit button's visibility is overwritten
        // regardless of b: visible outside the HTML build, hidden in it.
        super.setMenuButtonVisible(b);
        ApoButton apoButton = getButtonByFunction(FUNCTION_END);
        apoButton.setBVisible(true);
        if (Constants.IS_HTML) {
            apoButton.setBVisible(false);
        }
    }

    @Override
    public void init() {
        // Resizes the main panel to the game's fixed size before the inherited setMyMenu runs.
        getMainPanel().resetSize(ValneDexGame.WIDTH, ValneDexGame.HEIGHT);
        setMyMenu();
    }

    protected int getHeight() {
        return ValneDexGame.HEIGHT;
    }

    protected float getScale() {
        return 1.0f;
    }

    public void setNeededButtonsVisible() {
        // Acts only in the HTML build; elsewhere the main panel's exit button keeps its current
        // visibility.
        if (Constants.IS_HTML) {
            getMainPanel().getButtonByFunction(FUNCTION_EXIT).setBVisible(false);
        }
    }

    @Override
    public void mouseButtonFunction(String function) {
        // The superclass handles the function first. function must be non-null because equals is
        // called on it, and unmatched strings have no further effect here.
        super.mouseButtonFunction(function);
        if (function.equals(FUNCTION_END)) {
            // The quit button does nothing in the HTML build.
            if (!Constants.IS_HTML) {
                quit();
            }
        } else if (function.equals(FUNCTION_START)) {
            getMainPanel().changeToGame();
        } else if (function.equals(FUNCTION_CREDITS)) {
            getMainPanel().changeToCredits();
        } else if (function.equals(FUNCTION_REPLAY)) {
            getMainPanel().changeToReplay();
        }
    }

    @Override
    public void mouseButtonReleased(int x, int y, boolean isRightButton) {
        super.mouseButtonReleased(x, y, isRightButton);
        if (state == STATE_MENU) {
            return;
        }
    }

    @Override
    protected void quitMenu() {
        // Outside the HTML build the inherited quitMenu runs; in the HTML build the call does
        // nothing.
        if (!Constants.IS_HTML) {
            super.quitMenu();
        }
    }

    @Override
    public void mouseDragged(int x, int y, boolean isRightButton) {
        super.mouseDragged(x, y, isRightButton);
    }

    @Override
    public void mousePressed(int x, int y, boolean isRightButton) {
        super.mousePressed(x, y, isRightButton);
    }

    @Override
    public void dispose() {
    }

    public void readAndCreateNewLevel() {
        // Delegates with false to the inherited one-argument overload.
        readAndCreateNewLevel(false);
    }

    @Override
    protected void doThink(float delta) {
        // While state is 0, this read-and-create call repeats on every think tick.
        if (state == 0) {
            readAndCreateNewLevel();
        }
    }

    @Override
    public void render() {
        // The menu is drawn only in STATE_MENU. The main panel's buttons are drawn in every state,
        // after the menu, so they end up on top.
        if (state == STATE_MENU) {
            renderMenu();
        }
        for (ApoButton button : getMainPanel().getButtons()) {
            button.render(getMainPanel(), 0, 0);
        }
    }

    @Override
    public void renderMenu() {
        // Order matters: background hexagons first, then the title panel and text, and the buttons
        // last so they appear on top.
        renderBackground();
        renderMenuTitle();
        for (ApoButton button : getModelButtons()) {
            button.render(getMainPanel(), 0, 0);
        }
    }

    private void renderBackground() {
        getMainPanel().getRenderer().begin(ShapeRenderer.ShapeType.Filled);
        int i;
        int startX;
        int width = 100;
        float[] color = Constants.COLOR_UNDERGROUND_NEUTRAL;
        int height = 120;
        int curX;
        // Right column anchored at WIDTH - 100*3/2 - 40 = WIDTH - 190.
        startX = ValneDexGame.WIDTH - width * 3 / 2 - 40;
        int curY = 120;

        // Five rows spaced by height*3/4 = 90, at y 120, 210, 300, 390 and 480. The odd rows (210
        // and 390) shift right by width/2 + 10 = 60 to interlock, and each also gets a second
        // hexagon at x 30.
        for (i = 0; i < 5; i++) {
            curX = startX;
            if (i % 2 == 1) {
                curX += width / 2 + 10;
            }
            // The neutral colour is set again before every renderHexa call because renderHexa
            // leaves the renderer's colour at black after its outline.
            getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
            renderHexa(curX, curY, width, height);

            if (i % 2 != 0) {
                getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
                renderHexa(30f, curY, width, height);
            }
            curY += height * 3 / 4;
        }
        getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
        // Large central hexagon, 512x468 at (256,150), with a 3-pixel outline; its centre x 256 +
        // 512/2 = 512 matches the centre of the rules text.
        renderHexa(256, 150, 512, 468, 3f);
        // Ends the filled shape pass before renderMenuTitle begins the sprite batch.
        getMainPanel().getRenderer().end();
    }

    private void renderHexa(float x, float y, float width, float height) {
        renderHexa(x, y, width, height, 1f);
    }

    /**
     * Draws a pointed hexagon inside the box x..x+width, y..y+height: a rectangle over the middle
     * half of the height plus two triangles with apexes at the horizontal centre. It fills in the
     * caller's current colour and outlines in opaque black, and needs the renderer already begun
     * in Filled mode. For a 100x120 box at (0,0), the rectangle spans y 30 to 90 and the apexes
     * are (50,0) and (50,120).
     */
    private void renderHexa(float x, float y, float width, float height, float lineWidth) {
        MyShapeRenderer renderer = getMainPanel().getRenderer();
        renderer.rect(x, y + height / 4, width, height / 2);
        renderer.triangle(x, y + height / 4, x + width, y + height / 4, x + .5f * width, y);
        renderer.triangle(x, y + height * 3f / 4f, x + width, y + height * 3f / 4f, x + .5f * width, y + height);
        // Switches to black for the outline and does not restore the fill colour, so callers must
        // reset it before the next hexagon.
        renderer.setColor(Constants.COLOR_BLACK[0], Constants.COLOR_BLACK[1], Constants.COLOR_BLACK[2], 1f);
        // Six edges, each a rectLine of lineWidth: the two upper slopes, the right side, the two
        // lower slopes, then the left side.
        renderer.rectLine(x, y + height / 4, x + .5f * width, y, lineWidth);
        renderer.rectLine(x + width, y + height / 4, x + .5f * width, y, lineWidth);

        renderer.rectLine(x + width, y + height / 4, x + width, y + height * 3f / 4f, lineWidth);
        renderer.rectLine(x + width / 2f, y + height, x + width, y + height * 3f / 4f, lineWidth);
        renderer.rectLine(x + width / 2f, y + height, x, y + height * 3f / 4f, lineWidth);
        renderer.rectLine(x, y + height / 4, x, y + height * 3f / 4f, lineWidth);
    }

    private void renderMenuTitle() {
        String s;
        int startY = 10;
        int width = 300;
        // x = 512 - 300/2 = 362 centres the 300-wide title backdrop on x 512, the same centre
        // every text line uses with DrawString.MIDDLE.
        renderBackground(512 - width / 2f, startY, width, 80, 0.75f);
        // The sprite batch pass must wrap all drawString calls and end before any other batch
        // begins.
        getMainPanel().spriteBatch.begin();

        s = "=== ValneDex ===";
        // Every line sits at a fixed offset from startY*2 = 20, so changing startY shifts the
        // whole text block.
        getMainPanel().drawString(s, 512, startY * 2, ValneDexGame.COLOR_DARK, AssetLoader.font25, DrawString.MIDDLE, false, false);

        s = "A game by Jane Sample";
        getMainPanel().drawString(s, 512, startY * 2 + 40, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);

        s = "ValneDex is similar to Risk.";
        getMainPanel().drawString(s, 512, startY * 2 + 210, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
        s = "Take over neutral and enemy tiles";
        getMainPanel().drawString(s, 512, startY * 2 + 250, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
        s = "to increase your power.";
        getMainPanel().drawString(s, 512, startY * 2 + 275, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);

        s = "When taking a neutral tile,";
        getMainPanel().drawString(s, 512, startY * 2 + 315, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
        s = "it's starting power is equal to half";
        getMainPanel().drawString(s, 512, startY * 2 + 340, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
        s = "of the friendly tiles adjacent to it.";
        getMainPanel().drawString(s, 512, startY * 2 + 365, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);

        s = "When attacking, you take into battle";
        getMainPanel().drawString(s, 512, startY * 2 + 405, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
        s = "half the power of any friendly adjacent tiles.";
        getMainPanel().drawString(s, 512, startY * 2 + 430, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);

        s = "Have fun";
        getMainPanel().drawString(s, 512, startY * 2 + 500, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);

        getMainPanel().spriteBatch.end();
    }
}
