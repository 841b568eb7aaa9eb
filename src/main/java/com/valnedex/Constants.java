package com.valnedex;

/**
 * Build flags and colours shared by all screens. Colours are {r, g, b, a} in 0..1; a player's
 * tiles, name and chart line share its underground colour.
 */
public final class Constants {
	/** This is the desktop build. */
	public static final boolean IS_ANDROID = false;
	public static final boolean IS_HTML = false;

	/**
	 * Each colour array is shared and its entries can be written to, so changing one changes it on
	 * every screen; Utils.getCopy gives a private copy.
	 */
	public static final float[] COLOR_WHITE = new float[] { 1f, 1f, 1f, 1f };
	public static final float[] COLOR_BLACK = new float[] { 0f, 0f, 0f, 1f };
	public static final float[] COLOR_RED = new float[] { 1f, 0f, 0f, 1f };
	public static final float[] COLOR_RED_LIGHT = new float[] { 1f, 0.55f, 0.55f, 1f };
	public static final float[] COLOR_GRAY_BRIGHT = new float[] { 0.75f, 0.75f, 0.75f, 1f };

	public static final float[] COLOR_UNDERGROUND_NEUTRAL = new float[] { 0.86f, 0.82f, 0.72f, 1f };
	/**
	 * The four player colours follow the neutral ground; tiles, names and chart lines of one
	 * player use the same one.
	 */
	public static final float[] COLOR_UNDERGROUND_RED = new float[] { 0.9f, 0.25f, 0.2f, 1f };
	public static final float[] COLOR_UNDERGROUND_GREEN = new float[] { 0.3f, 0.75f, 0.3f, 1f };
	public static final float[] COLOR_UNDERGROUND_BLUE = new float[] { 0.3f, 0.45f, 0.95f, 1f };
	public static final float[] COLOR_UNDERGROUND_PINK = new float[] { 0.95f, 0.5f, 0.8f, 1f };
}
