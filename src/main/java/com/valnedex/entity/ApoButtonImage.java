/*
 * Draws a button as a stretched texture with a hover or press outline and optional text. The
 * sprite batch pass for the image is closed before the shape renderer draws the outline, because
 * the two batches must not be open at once.
 */
package com.valnedex.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.valnedex.Constants;
import com.valnedex.backend.GameScreen;

public class ApoButtonImage extends ApoButton {

	public ApoButtonImage(int x, int y, int width, int height, String function, String text, TextureRegion image) {
		super(x, y, width, height, function, text);
		super.setImage(image);
	}

	@Override
	public void render(GameScreen screen, int changeX, int changeY, boolean bShowTextOnly) {
		// An invisible button draws nothing, neither image nor outline nor text.
		if (isBVisible()) {
			screen.spriteBatch.begin();
			screen.spriteBatch.enableBlending();
			renderImage(screen, changeX, changeY);
			screen.spriteBatch.end();

			renderOutline(screen, changeX, changeY);

			// Null or empty text skips the text pass entirely.
			if (getText() != null && getText().length() > 0) {
				int addY = 0;
				// A solved button draws its text 10 units lower; for example, changeY 0 passes -10
				// to drawString.
				if (isSolved()) {
					addY = -10;
				}
				drawString(screen, changeX, changeY + addY, Constants.COLOR_WHITE);
			}
		}
	}

	@Override
	public void renderOutline(GameScreen screen, int changeX, int changeY) {
		if (isBVisible()) {
			// The outline appears only while the button is pressed or hovered; press takes
			// priority, so a pressed button is red even when the pointer is over it.
			if ((isBPressed() || isBOver())) {
				screen.getRenderer().begin(ShapeRenderer.ShapeType.Line);
				screen.getRenderer().setColor(0f, 44f / 255f, 99f / 255f, 1);
				if (isBPressed()) {
					screen.getRenderer().setColor(1, 0, 0, 1);
				} else if (isBOver()) {
					screen.getRenderer().setColor(1, 1, 0, 1);
				}

				// Line width is raised only for strokes above 1 and is reset to 1 afterwards, so
				// later line drawing is not thickened.
				if (getStroke() > 1) {
					Gdx.gl20.glLineWidth(getStroke());
				}

				// Buttons wider than 70 get a 3-unit inset and corner radius 25; narrower ones get
				// a 1-unit inset and radius 10, so small buttons keep their rounding in
				// proportion.
				if (getWidth() > 70) {
					screen.getRenderer().roundedRectLine(getX() + changeX + 3, getY() + changeY, getWidth() - 5, getHeight() - 5, 25);
				} else {
					screen.getRenderer().roundedRectLine(getX() + changeX + 1, getY() + changeY, getWidth() - 3, getHeight() - 3, 10);
				}

				screen.getRenderer().end();

				Gdx.gl20.glLineWidth(1);
			}


		}
	}

	/**
	 * Stretches the image to the full button bounds. The caller must already have begun the sprite
	 * batch.
	 */
	@Override
	public void renderImage(GameScreen screen, int changeX, int changeY) {
		screen.spriteBatch.draw(getImage(),
				getX() + changeX, getY() + changeY,
				getWidth(), getHeight());
	}
}
