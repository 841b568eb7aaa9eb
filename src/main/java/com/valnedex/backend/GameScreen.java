package com.valnedex.backend;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The screen everything is drawn on: a view of resetSize's width and height with y growing
 * downwards, so (0, 0) is the top left corner. The fonts are flipped to stay upright in it.
 */
public abstract class GameScreen implements Screen {

	public final SpriteBatch spriteBatch;
	private final MyShapeRenderer renderer;
	protected final OrthographicCamera camera = new OrthographicCamera();
	private final GlyphLayout layout = new GlyphLayout();

	public GameScreen(int width, int height) {
		spriteBatch = new SpriteBatch();
		renderer = new MyShapeRenderer();
		// Sets both projections, so the batch and the renderer can draw right after construction.
		resetSize(width, height);
	}

	public MyShapeRenderer getRenderer() {
		return renderer;
	}

	public void resetSize(int width, int height) {
		// Both the batch and the renderer need the new matrix, or one keeps drawing at the old
		// size.
		camera.setToOrtho(true, width, height);
		spriteBatch.setProjectionMatrix(camera.combined);
		renderer.setProjectionMatrix(camera.combined);
	}

	/**
	 * Draws text whose top is at y; the sprite batch must be open. align shifts it left by that
	 * share of its width, bCenterY puts its middle on y and bBottom its bottom.
	 */
	public void drawString(String text, float x, float y, float[] color, BitmapFont font, DrawString align, boolean bCenterY, boolean bBottom) {
		layout.setText(font, text);
		// Taken as an absolute value, so the shift is always upwards whatever the sign of the
		// layout's height.
		float height = Math.abs(layout.height);
		if (bCenterY) {
			// When both flags are set, bCenterY wins.
			y -= height / 2f;
		} else if (bBottom) {
			y -= height;
		}
		// The colour stays on the shared font for any later draw with it.
		font.setColor(color[0], color[1], color[2], color[3]);
		// For 100 px of text, an align share of 0.5 starts it 50 px left of x.
		font.draw(spriteBatch, text, x - layout.width * align.getDifference(), y);
	}

	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		renderer.dispose();
	}
}
