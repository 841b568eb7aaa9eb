/*
 * Draws one of two textures, unscaled and centred in the button. It shows the switch image while
 * the button is selected and the normal image otherwise.
 */
package com.valnedex.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.valnedex.backend.GameScreen;

public class ApoButtonSwitch extends ApoButton {

	/**
	 * Image shown while the button is selected.
	 */
	private TextureRegion switchImage;

	public ApoButtonSwitch(int x, int y, int width, int height, String function, String text, TextureRegion image, TextureRegion switchImage) {
		super(x, y, width, height, function, text);
		setImage(image);
		this.switchImage = switchImage;
	}

	@Override
	public void renderImage(GameScreen screen, int changeX, int changeY) {
		if(isBSelect()) {
			// Centring uses the region's own size; for example, a 40-wide region in a 100-wide
			// button at x 0 is drawn at x 30.
			screen.spriteBatch.draw(switchImage,
					getX()+changeX + getWidth()/2f - switchImage.getRegionWidth()/2f,
					getY()+changeY + getHeight()/2f - switchImage.getRegionHeight()/2f);
		} else {
			screen.spriteBatch.draw(getImage(),
					getX()+changeX + getWidth()/2f - getImage().getRegionWidth()/2f,
					getY()+changeY + getHeight()/2f - getImage().getRegionHeight()/2f);
		}
	}
}
