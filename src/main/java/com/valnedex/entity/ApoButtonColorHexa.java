package com.valnedex.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.valnedex.backend.GameScreen;
import com.valnedex.backend.MyShapeRenderer;

/**
 * A pointy-top hexagon in the button's box. An opaque one is filled with color and has its
 * outline and text in secondColor; one that is not opaque is the other way round, filled with a
 * see-through secondColor, so it reads on the map and on a bright panel alike. The outline is
 * lineWidth wide, or the stroke where that is wider; under the mouse it is yellow and while
 * pressed red.
 */
public class ApoButtonColorHexa extends ApoButton {

	private final float[] color;
	private final float[] secondColor;
	private final float lineWidth;

	public ApoButtonColorHexa(int x, int y, int width, int height, String function, String text, float[] color, float[] secondColor, float lineWidth) {
		super(x, y, width, height, function, text);
		this.color = color;
		this.secondColor = secondColor;
		this.lineWidth = lineWidth;
	}

	@Override
	public void render(GameScreen screen, int changeX, int changeY, boolean bShowTextOnly) {
		if (!isBVisible()) {
			return;
		}
		// Fill and foreground swap with opacity.
		float[] fill = isBOpaque() ? color : secondColor;
		float[] foreground = isBOpaque() ? secondColor : color;
		if (!bShowTextOnly) {
			MyShapeRenderer renderer = screen.getRenderer();
			float x = getX() + changeX;
			float y = getY() + changeY;
			float w = getWidth();
			float h = getHeight();
			// Needed for the 0.75 alpha of a see-through fill.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			renderer.begin(ShapeRenderer.ShapeType.Filled);
			// A see-through fill ignores the alpha of secondColor and always uses 0.75.
			renderer.setColor(fill[0], fill[1], fill[2], isBOpaque() ? fill[3] : 0.75f);
			// Middle band from h/4 to 3h/4. For h = 40 the band runs from 10 to 30, and the tips
			// lie at 0 and 40.
			renderer.rect(x, y + h / 4, w, h / 2);
			renderer.triangle(x, y + h / 4, x + w, y + h / 4, x + w / 2, y);
			renderer.triangle(x, y + h * 3 / 4, x + w, y + h * 3 / 4, x + w / 2, y + h);
			// rectLine draws filled quads, so the outline needs no switch to Line mode.
			setOutlineColor(renderer, foreground);
			float width = Math.max(lineWidth, getStroke());
			// The six corners from the top tip round the right side. The modulo joins the last
			// edge back to the first.
			float[] corners = { x + w / 2, y, x + w, y + h / 4, x + w, y + h * 3 / 4, x + w / 2, y + h, x, y + h * 3 / 4, x, y + h / 4 };
			for (int i = 0; i < corners.length; i += 2) {
				renderer.rectLine(corners[i], corners[i + 1], corners[(i + 2) % corners.length], corners[(i + 3) % corners.length], width);
			}
			renderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			if (getImage() != null) {
				screen.spriteBatch.begin();
				renderImage(screen, changeX, changeY);
				screen.spriteBatch.end();
			}
		}
		drawString(screen, changeX, changeY, foreground);
	}

	/**
	 * The image at its own size, centred in the hexagon.
	 */
	@Override
	public void renderImage(GameScreen screen, int changeX, int changeY) {
		// At the region's size, not the button's, so a larger image spills past the hexagon.
		screen.spriteBatch.draw(getImage(), getX() + changeX + (getWidth() - getImage().getRegionWidth()) / 2f, getY() + changeY + (getHeight() - getImage().getRegionHeight()) / 2f);
	}
}
