/*
 * Draws a button as a filled rounded box with a gold cross over its centre, then a white, red or
 * yellow outline and shadowed text. All shapes share one inset, rem, which is half the stroke when
 * the stroke exceeds 1. This keeps thick outlines inside the button's bounds.
 */
package com.valnedex.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.valnedex.Constants;
import com.valnedex.backend.GameScreen;

public class ApoButtonPresent extends ApoButton {

    /**
     * Bar colour for the cross; only its first three entries are read.
     */
    private final float[] COLOR_GOLD = new float[]{0.7137255f, 0.60784316f, 0.32941177f, 1};
    /**
     * Fill colour. It needs at least three entries, and the alpha is always drawn as 1.
     */
    private float[] color;

    public ApoButtonPresent(int x, int y, int width, int height, String function, String text, float[] color) {
        super(x, y, width, height, function, text);
        this.color = color;
    }

    @Override
    public void render(GameScreen screen, int changeX, int changeY, boolean bShowTextOnly) {
        if (isBVisible()) {
            // With stroke 4, rem is 2, so a 100-wide button is filled and outlined 95 wide,
            // starting 2 units in.
            float rem = 0;
            if (getStroke() > 1) {
                rem = getStroke() / 2f;
            }
            screen.getRenderer().begin(ShapeRenderer.ShapeType.Filled);
            screen.getRenderer().setColor(color[0], color[1], color[2], 1);
            screen.getRenderer().roundedRect(getX() + rem + changeX, getY() + rem + changeY, getWidth() - 1 - rem * 2, getHeight() - 1 - rem * 2, getRounded());

            // The cross bars are 20% of the button height thick; for height 120 that is 24, before
            // the inset trims them.
            float height = getHeight() * 0.2f;

            screen.getRenderer().setColor(COLOR_GOLD[0], COLOR_GOLD[1], COLOR_GOLD[2], 1);

            // Horizontal bar, centred vertically across the full width.
            screen.getRenderer().rect(getX() + rem + changeX,
                    getY() + getHeight() / 2f - height / 2f + rem + changeY,
                    getWidth() - 1 - rem * 2, height - 1 - rem * 2);

            // Vertical bar, centred horizontally; its thickness is also taken from the height, so
            // both bars match.
            screen.getRenderer().rect(getX() + getWidth() / 2f - height / 2f + rem + changeX,
                    getY() + rem + changeY,
                    height - 1 - rem * 2, getHeight() - 1 - rem * 2);

            screen.getRenderer().end();

            screen.getRenderer().begin(ShapeRenderer.ShapeType.Line);
            screen.getRenderer().setColor(Constants.COLOR_WHITE[0], Constants.COLOR_WHITE[1], Constants.COLOR_WHITE[2], 1);
            // The outline is white by default, red when pressed and yellow when hovered; press
            // wins.
            if (isBPressed()) {
                screen.getRenderer().setColor(1, 0, 0, 1);
            } else if (isBOver()) {
                screen.getRenderer().setColor(1, 1, 0, 1);
            }

            if (getStroke() > 1) {
                Gdx.gl20.glLineWidth(getStroke());
            }
            screen.getRenderer().roundedRectLine(getX() + rem + changeX, getY() + rem + changeY, getWidth() - 1 - rem * 2, getHeight() - 1 - rem * 2, getRounded());

            screen.getRenderer().end();
            // Resets the line width so later outlines are not drawn thick.
            Gdx.gl20.glLineWidth(1);


            // Black text one unit offset, then white text on top, gives a drop shadow.
            drawString(screen, changeX + 1, changeY + 1, Constants.COLOR_BLACK);
            drawString(screen, changeX, changeY, Constants.COLOR_WHITE);
        }
    }
}
