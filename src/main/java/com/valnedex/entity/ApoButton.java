package com.valnedex.entity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.valnedex.Constants;
import com.valnedex.asset.AssetLoader;
import com.valnedex.backend.DrawString;
import com.valnedex.backend.GameScreen;
import com.valnedex.backend.MyShapeRenderer;

/**
 * A button in view coordinates: a box that knows whether the mouse is over it or pressed it, and
 * calls its function when a press on it ends on it. The kinds differ in how they are drawn.
 */
public class ApoButton {

	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final String function;
	private final String text;
	/**
	 * Read when the button is made, so AssetLoader.load must run before the first button or the
	 * font is null.
	 */
	private BitmapFont font = AssetLoader.font20;
	private TextureRegion image;
	private int stroke = 1;
	/**
	 * Corner radius of the outline.
	 */
	private int rounded = 10;
	private boolean bOpaque = true;
	private boolean bVisible = true;
	private boolean bOver;
	private boolean bPressed;
	private boolean bSelect;
	private boolean solved;

	/**
	 * Coordinates are in the y-down view. function is the name handed to the screen when the
	 * button is clicked.
	 */
	public ApoButton(int x, int y, int width, int height, String function, String text) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.function = function;
		this.text = text;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getFunction() {
		return function;
	}

	public String getText() {
		return text;
	}

	public void setFont(BitmapFont font) {
		this.font = font;
	}

	public TextureRegion getImage() {
		return image;
	}

	public void setImage(TextureRegion image) {
		this.image = image;
	}

	public int getStroke() {
		return stroke;
	}

	public void setStroke(int stroke) {
		this.stroke = stroke;
	}

	public int getRounded() {
		return rounded;
	}

	public boolean isBOpaque() {
		return bOpaque;
	}

	public void setBOpaque(boolean bOpaque) {
		this.bOpaque = bOpaque;
	}

	public boolean isBVisible() {
		return bVisible;
	}

	public void setBVisible(boolean bVisible) {
		this.bVisible = bVisible;
	}

	public boolean isBOver() {
		return bOver;
	}

	public boolean isBPressed() {
		return bPressed;
	}

	public boolean isBSelect() {
		return bSelect;
	}

	public boolean isSolved() {
		return solved;
	}

	/**
	 * Clears hover and press.
	 */
	public void init() {
		bOver = false;
		bPressed = false;
	}

	/**
	 * Half-open: the pixel at x + width is outside. A hidden button contains no point.
	 */
	private boolean contains(int pointX, int pointY) {
		return bVisible && pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
	}

	/**
	 * Marks the button as under the mouse and returns true when it is.
	 */
	public boolean getMove(int pointX, int pointY) {
		// Overwritten on every move, so leaving the button clears the hover.
		bOver = contains(pointX, pointY);
		return bOver;
	}

	public boolean getPressed(int pointX, int pointY) {
		// A press elsewhere clears an earlier press.
		bPressed = contains(pointX, pointY);
		return bPressed;
	}

	/**
	 * True when a press on the visible button ends on it; the press is over either way.
	 */
	public boolean getReleased(int pointX, int pointY) {
		boolean released = bPressed && contains(pointX, pointY);
		// Cleared even when released elsewhere, so a press dragged off the button fires nothing.
		bPressed = false;
		return released;
	}

	public void render(GameScreen screen, int changeX, int changeY) {
		render(screen, changeX, changeY, false);
	}

	/**
	 * Image and outline, then the text; bShowTextOnly leaves out the first two.
	 */
	public void render(GameScreen screen, int changeX, int changeY, boolean bShowTextOnly) {
		if (isBVisible()) {
			if (!bShowTextOnly) {
				if (getImage() != null) {
					// The batch and the shape renderer must not be open at once, so each part
					// opens and closes its own.
					screen.spriteBatch.begin();
					renderImage(screen, changeX, changeY);
					screen.spriteBatch.end();
				}
				renderOutline(screen, changeX, changeY);
			}
			// The text is drawn even with bShowTextOnly.
			drawString(screen, changeX, changeY, Constants.COLOR_WHITE);
		}
	}

	public void renderImage(GameScreen screen, int changeX, int changeY) {
		screen.spriteBatch.draw(getImage(), getX() + changeX, getY() + changeY, getWidth(), getHeight());
	}

	/**
	 * A rounded outline, yellow under the mouse and red while pressed.
	 */
	public void renderOutline(GameScreen screen, int changeX, int changeY) {
		screen.getRenderer().begin(ShapeRenderer.ShapeType.Line);
		// White here. Subclasses pass their own colour to setOutlineColor.
		setOutlineColor(screen.getRenderer(), Constants.COLOR_WHITE);
		screen.getRenderer().roundedRectLine(getX() + changeX, getY() + changeY, getWidth(), getHeight(), getRounded());
		screen.getRenderer().end();
	}

	/**
	 * The given colour, yellow under the mouse and red while pressed.
	 */
	protected void setOutlineColor(MyShapeRenderer renderer, float[] color) {
		// The press colour wins over the hover colour.
		renderer.setColor(color[0], color[1], color[2], color[3]);
		if (isBPressed()) {
			renderer.setColor(1, 0, 0, 1);
		} else if (isBOver()) {
			renderer.setColor(1, 1, 0, 1);
		}
	}

	/**
	 * The text centred on the button, in its font; opens and closes the sprite batch itself.
	 */
	public void drawString(GameScreen screen, int changeX, int changeY, float[] color) {
		// No text means nothing drawn, and the batch is left closed.
		if (text == null || text.length() == 0) {
			return;
		}
		screen.spriteBatch.begin();
		// The button's centre. With bCenterY the middle of the text sits on it.
		screen.drawString(text, getX() + changeX + getWidth() / 2f, getY() + changeY + getHeight() / 2f, color, font, DrawString.MIDDLE, true, false);
		screen.spriteBatch.end();
	}
}
