package com.valnedex.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Fonts and images of all screens. The fonts are libGDX's own font, flipped for the y-down view
 * and scaled to their size. images/buttons.png is a blank placeholder for the missing button art
 * (play, menu and reload icons, 64 x 64 each, in its first row).
 */
public class AssetLoader {

	public static BitmapFont font15;
	public static BitmapFont font20;
	public static BitmapFont font25;
	public static BitmapFont font30;
	public static BitmapFont font40;

	public static TextureRegion[][] buttonTextureRegion;

	private static Texture buttonTexture;

	/**
	 * Creates GL textures, so it must run after the application has started; before that the
	 * fields are null.
	 */
	public static void load() {
		font15 = createFont(15);
		font20 = createFont(20);
		font25 = createFont(25);
		font30 = createFont(30);
		font40 = createFont(40);

		buttonTexture = new Texture(Gdx.files.classpath("images/buttons.png"));
		// Cuts 64 x 64 tiles row by row from the top left; pixels left over at the right or bottom
		// edge are dropped.
		buttonTextureRegion = TextureRegion.split(buttonTexture, 64, 64);
		for (TextureRegion[] row : buttonTextureRegion) {
			for (TextureRegion region : row) {
				// Flipped so the images stand upright in the y-down view.
				region.flip(false, true);
			}
		}
	}

	private static BitmapFont createFont(int size) {
		BitmapFont font = new BitmapFont(true);
		// Scaled against the base size 15: font40 draws at 40 / 15, about 2.67 times.
		font.getData().setScale(size / 15f);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}

	/**
	 * Only valid after load(), or the fields are null.
	 */
	public static void dispose() {
		for (BitmapFont font : new BitmapFont[] { font15, font20, font25, font30, font40 }) {
			font.dispose();
		}
		buttonTexture.dispose();
	}
}
