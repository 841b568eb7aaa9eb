/*
 * Declares a single method that yields a list of player AI instances.
 */
package com.valnedex;

import com.valnedex.game.player.ai.ValneDexPlayerAI;

import java.util.List;

public interface IClassLoader {

	List<ValneDexPlayerAI> loadPlayers();
}
