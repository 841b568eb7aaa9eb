package com.valnedex.game.player.ai.samples;

import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.player.ai.Map;

/**
 * The player at the mouse: the game knows it by its name and takes its turns from clicks, so it
 * is never asked for an attack.
 */
public class Human extends ValneDexPlayerAI {
	@Override
	public String getName() {
		// The game knows the human player by this exact name, so it must not change.
		return "Human";
	}

	@Override
	public int getMatrikelnumber() {
		return 0;
	}

	@Override
	public Attack update(Map map) {
		return null;
	}
}
