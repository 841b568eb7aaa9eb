/*
 * Simplest player: it places none of its troops and attacks cell (0,0) every round, whatever the
 * map holds.
 */
package com.valnedex.game.player.ai.samples;

import com.valnedex.game.player.ai.Attack;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.player.ai.Map;

public class Dummy extends ValneDexPlayerAI {
	@Override
	public String getName() {
		return "Dummy";
	}
	
	@Override
	public int getMatrikelnumber() {
		return 0;
	}

	@Override
	public Attack update(Map map) {
		return new Attack(0, 0);
	}
}
