/*
 * Supplies no AI players: loadPlayers always returns an empty, immutable list.
 */
package com.valnedex;

import com.valnedex.game.player.ai.ValneDexPlayerAI;

import java.util.Collections;
import java.util.List;

public class DefaultClassLoader implements IClassLoader{
	@Override
	public List<ValneDexPlayerAI> loadPlayers() {
		return Collections.emptyList();
	}
}
