/*
 * Holds one grid field's state: a fixed position, owner and ownership flags, plus a troop count
 * that only addTroups changes. addTroups raises troups and addedTroups by the same amount, so
 * addedTroups totals all troops added since construction. It is protected, so Map.addTroupsTo in
 * this package can call it but the classes in samples cannot.
 */
package com.valnedex.game.player.ai;

import com.valnedex.game.Underground;

public class MapEntity {
	private final int x;
	private final int y;
	private final Underground underground;
	private int troups;
	private final boolean isMine;
	private final boolean isEnemy;
	private int addedTroups;
	
	public MapEntity(int x, int y, boolean isMine, boolean isEnemy, Underground underground, int troups) {
		this.x = x;
		this.y = y;
		this.underground = underground;
		this.troups = troups;
		this.isMine = isMine;
		this.isEnemy = isEnemy;
	}
		
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public Underground getUnderground() {
		return underground;
	}
		
	public int getTroups() {
		return troups;
	}
	
	public boolean isMine() {
		return isMine;
	}

	public boolean isEnemy() {
		return isEnemy;
	}
		
	protected void addTroups(int addTroups) {
		troups += addTroups;
		addedTroups += addTroups;
	}
	
	public int getAddedTroups() {
		return addedTroups;
	}
}
