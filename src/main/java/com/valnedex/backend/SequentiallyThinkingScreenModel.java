/*
 * Base screen model that runs game logic at a fixed rate and routes pointer input to its own
 * buttons and an on-screen direction pad. think accumulates frame time and calls the subclass's
 * doThink in 10 ms steps. Presses go first to the model's buttons and then, on Android, set one of
 * four direction flags, which any release clears again. Navigation buttons owned by the main panel
 * are looked up by function string and initialised, shown or hidden together.
 */
package com.valnedex.backend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.valnedex.Constants;
import com.valnedex.entity.ApoButton;
import com.valnedex.game.MainPanel;
import com.valnedex.game.valnedex.ValneDexGame;

import java.util.ArrayList;

public abstract class SequentiallyThinkingScreenModel extends ScreenModel {

    //Public Gamestates
    public static final int STATE_GAME = 1;
    public static final int STATE_WON = 2;

    //Menu state
    public static final int STATE_MENU = 10;

    public static final String FUNCTION_RELOAD = "main_reload";
    public static final String FUNCTION_MENU = "main_menu";
    public static final String FUNCTION_PLAY = "main_play";
    public static final String FUNCTION_REPLAY = "main_replay";
    public static final String FUNCTION_EXIT = "main_exit";

    /**
     * Logic runs 100 times per second, so each step is 1000 / 100 = 10 ms.
     */
    public static final int FPS_THINK = 100; //think-fps
    public static final int WAIT_TIME_THINK = (int) (1000.0f / FPS_THINK);

    /**
     * Milliseconds of frame time not yet used by a logic step, carried between frames by think.
     */
    private int deltaTime = 0;

    /**
     * Direction flags set by a d-pad press and cleared on any release; the isb getters report them
     * only on Android.
     */
    private boolean bLeft = false;
    private boolean bUp = false;
    private boolean bDown = false;
    private boolean bRight = false;

    /**
     * Origin of the d-pad hit areas; the constructor replaces dPadY with getHeight(), which is 0
     * unless a subclass overrides it.
     */
    private float dPadX = 5.0f;
    private float dPadY = 5.0f;
    /**
     * 0 after setLevel and STATE_MENU after setMyMenu; quit branches on it.
     */
    public  int state = 0;
    public  int curLevel = 0;
    public static String SAVE_NAME;
    /**
     * Buttons owned by this model, searched after the main panel's buttons and given every pointer
     * event below.
     */
    private ArrayList<ApoButton> modelButtons = new ArrayList<ApoButton>();

    public SequentiallyThinkingScreenModel(MainPanel mainPanel) {
        super(mainPanel);
        dPadX = 5.0f;
        dPadY = getHeight();
    }


    /**
     * Initialises the main panel's four navigation buttons and hides them; each lookup must find a
     * button, because its result is used directly.
     */
    public void initAnalyseButtons() {
        //NAV
        getMainPanel().getButtonByFunction(FUNCTION_MENU).init();
        getMainPanel().getButtonByFunction(FUNCTION_PLAY).init();
        getMainPanel().getButtonByFunction(FUNCTION_RELOAD).init();
        getMainPanel().getButtonByFunction(FUNCTION_REPLAY).init();
        getMainPanel().getButtonByFunction(FUNCTION_MENU).setBVisible(false);
        getMainPanel().getButtonByFunction(FUNCTION_PLAY).setBVisible(false);
        getMainPanel().getButtonByFunction(FUNCTION_RELOAD).setBVisible(false);
        getMainPanel().getButtonByFunction(FUNCTION_REPLAY).setBVisible(false);
    }

    /**
     * Looks in the main panel first and falls back to this model's buttons only when the panel has
     * none for that function; returns null if neither has one.
     */
    public ApoButton getButtonByFunction(String function) {
        ApoButton button = getMainPanel().getButtonByFunction(function);
        if (button == null) {
            return getApoButtonForFunction(function);
        }
        return button;
    }

    /**
     * Linear search returning the first model button whose function equals the argument, or null.
     */
    public ApoButton getApoButtonForFunction(String function) {
        for (int i = 0; i < getModelButtons().size(); i++) {
            if (getModelButtons().get(i).getFunction().equals(function)) {
                return getModelButtons().get(i);
            }
        }
        return null;
    }

    public ArrayList<ApoButton> getModelButtons() {
        return modelButtons;
    }

    public void setMenuButtonVisible(boolean bVisible) {

    }

    @Override
    public void setNeededButtonsVisible() {
        if (Constants.IS_ANDROID) {
            setButtonsVisible(true);
        }
    }

    public void setButtonsVisible(boolean bVisible) {
    }

    /**
     * From the menu, quitting hides the win buttons and leaves through the base quit; elsewhere a
     * model with its own buttons goes back to its menu instead, and one without them resets the
     * navigation buttons and quits.
     */
    @Override
    protected void quit() {
        if (state == STATE_MENU) {
            quitMenu();
        } else {
            if (modelButtons.size() > 0) {
                setMyMenu();
            } else {
                //NavButtons
                initAnalyseButtons();
                super.quit();
            }
        }
    }

    protected void quitMenu() {
        setLevelWinButtonVisible(false);

        //NavButtons
        initAnalyseButtons();
        super.quit();
    }

    /**
     * Treats a numeric function string as a 1-based level: "3" selects index 2, while a
     * non-numeric string such as FUNCTION_MENU parses to -1 and is ignored.
     */
    public void checkIfLevelButtonIsReleased(String function) {
        int level = -1;
        try {
            level = Integer.valueOf(function);
        } catch (NumberFormatException e) {
            level = -1;
        }

        if (level >= 0) {
            setLevel(level - 1);
        }
    }

    /**
     * Resets the state to 0, which matches none of the named states, and hides the menu buttons.
     */
    public void setLevel(int level) {
        state = 0;
        curLevel = level;
        setMenuButtonVisible(false);
    }

    /**
     * Builds the menu level before switching state, then shows the menu buttons.
     */
    public void setMyMenu() {
        readAndCreateNewLevel(true);
        state = STATE_MENU;
        setMenuButtonVisible(true);
    }

    public void readAndCreateNewLevel(boolean bMenu) {

    }

    /**
     * Fixed-step loop: a 25 ms frame runs two 10 ms steps and carries 5 ms to the next frame; the
     * int cast drops fractions of a millisecond. It is final, so subclasses put their logic in
     * doThink.
     */
    @Override
    public final void think(float delta) {
        int deltaInMs = (int) (delta * 1000);
        deltaTime += deltaInMs;

        // Clamp large gaps so at most one fixed step is run
        if (deltaTime > 4 * WAIT_TIME_THINK) {
            // For example, a 50 ms gap exceeds the 40 ms limit, is reset to 10 ms, and the loop
            // runs once.
            deltaTime = WAIT_TIME_THINK;
        }
        while (deltaTime >= WAIT_TIME_THINK) {
            deltaTime -= WAIT_TIME_THINK;
            doThink(WAIT_TIME_THINK);
        }
    }

    /**
     * Called once per step, with WAIT_TIME_THINK as the step length in milliseconds.
     */
    protected abstract void doThink(float deltaTime);

    protected int getHeight() {
        return 0;
    }

    /**
     * Multiplier applied to the d-pad hit-area offsets in mousePressed.
     */
    protected float getScale() {
        return 2;
    }

    public boolean isbLeft() {
        // Off Android this is false, even if the flag was set.
        return bLeft && Constants.IS_ANDROID;
    }

    public boolean isbUp() {
        return bUp && Constants.IS_ANDROID;
    }

    public boolean isbDown() {
        return bDown && Constants.IS_ANDROID;
    }

    public boolean isbRight() {
        return bRight && Constants.IS_ANDROID;
    }

    private void resetDirection() {
        bLeft = false;
        bRight = false;
        bUp = false;
        bDown = false;
    }

    /**
     * Sets the four navigation buttons to the given visibility and the menu buttons to the
     * opposite one.
     */
    protected void setLevelWinButtonVisible(boolean bVisible) {
        setMenuButtonVisible(!bVisible);

        //NavButtons
        getMainPanel().getButtonByFunction(FUNCTION_MENU).setBVisible(bVisible);
        getMainPanel().getButtonByFunction(FUNCTION_PLAY).setBVisible(bVisible);
        getMainPanel().getButtonByFunction(FUNCTION_RELOAD).setBVisible(bVisible);
        getMainPanel().getButtonByFunction(FUNCTION_REPLAY).setBVisible(bVisible);
    }

    @Override
    public void mouseMoved(int screenX, int screenY) {
        super.mouseMoved(screenX, screenY);
        for (int i = 0; i < modelButtons.size(); i++) {
            if (modelButtons.get(i).getMove(screenX, screenY)) {
                break;
            }
        }
    }
    @Override
    public void mousePressed(int screenX, int screenY, boolean isRightButton) {
        super.mousePressed(screenX, screenY, isRightButton);
        // Model buttons see the press first; the d-pad check below runs whether or not one of them
        // took it.
        for (int i = 0; i < modelButtons.size(); i++) {
            if (modelButtons.get(i).getPressed(screenX, screenY)) {
                break;
            }
        }

        if (Constants.IS_ANDROID) {
            // With scale 2 the left area spans x from dPadX to dPadX+60 and y from dPadY+44 to
            // dPadY+104; the else-if chain sets at most one flag per press, and left wins where it
            // overlaps the up area.
            if (screenX > dPadX && screenX < dPadX + 30.0f * getScale() && screenY > dPadY + 22.0f * getScale() && screenY < dPadY + 52.0f * getScale()) {
                bLeft = true;
            } else if (screenX > dPadX + 45.0f * getScale() && screenX < dPadX + 75.0f * getScale() && screenY > dPadY + 22.0f * getScale() && screenY < dPadY + 52.0f * getScale()) {
                bRight = true;
            } else if (screenX > dPadX + 22.0f * getScale() && screenX < dPadX + 52.0f * getScale() && screenY > dPadY && screenY < dPadY + 37.0f * getScale()) {
                bUp = true;
            } else if (screenX > dPadX + 22.0f * getScale() && screenX < dPadX + 52.0f * getScale() && screenY > dPadY + 37.0f * getScale() && screenY < dPadY + 76.0f * getScale()) {
                bDown = true;
            }
        }
    }

    @Override
    public void mouseButtonReleased(int screenX, int screenY, boolean isRightButton) {
        super.mouseButtonReleased(screenX, screenY, isRightButton);
        // Unlike move and press, every model button that reports a release fires its function,
        // without stopping at the first.
        for (int i = 0; i < modelButtons.size(); i++) {
            if (modelButtons.get(i).getReleased(screenX, screenY)) {
                String function = modelButtons.get(i).getFunction();
                mouseButtonFunction(function);
            }
        }
        // Any release ends every d-pad direction, so a flag lasts only while the press is held.
        resetDirection();
    }

    public void renderDPad() {
    }

    @Override
    public void render() {
    }

    public void renderMenu() {
    }

    public void renderBackground(float x, float y, float width, float height, float alpha) {
        // The rectangle is shifted down and left by half the 5-unit stroke, so x = 10 becomes 7.5,
        // while width and height stay unchanged.
        float stroke = 5;
        float rem = stroke / 2;

        // Blending is switched on only for a translucent fill and turned off again after the
        // filled pass.
        if (alpha != 1f) {
            Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
        }
        getMainPanel().getRenderer().begin(ShapeRenderer.ShapeType.Filled);
        getMainPanel().getRenderer().setColor(Constants.COLOR_WHITE[0], Constants.COLOR_WHITE[1], Constants.COLOR_WHITE[2], alpha);
        getMainPanel().getRenderer().roundedRect(x - rem, y - rem, width, height, 3);
        getMainPanel().getRenderer().end();

        if (alpha != 1f) {
            Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);
        }

        // The outline uses a line width of 3, which is reset to 1 afterwards so later line drawing
        // is unaffected.
        Gdx.gl20.glLineWidth(3);
        getMainPanel().getRenderer().begin(ShapeRenderer.ShapeType.Line);
        getMainPanel().getRenderer().setColor(ValneDexGame.COLOR_DARK[0], ValneDexGame.COLOR_DARK[1], ValneDexGame.COLOR_DARK[2], 1f);
        getMainPanel().getRenderer().roundedRectLine(x - rem, y - rem, width, height, 3);
        getMainPanel().getRenderer().end();
        Gdx.gl20.glLineWidth(1);
    }
}
