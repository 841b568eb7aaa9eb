/*
 * Holds the libGDX key codes for Escape and Back as one exit-key array.
 */
package com.valnedex.common;

import com.badlogic.gdx.Input;

public final class KeyCodes {
	public static final int[] EXIT = new int[]{Input.Keys.ESCAPE, Input.Keys.BACK};
}
