/*
 * Declares four step constants: SET_POSITION, THINK, SET_TROUPS and ATTACK.
 */
package com.valnedex.game;

public enum Step {
	SET_POSITION,
	THINK,
	SET_TROUPS,
	ATTACK
}
