/*
 * Holds the player's coin and diamond counts, both 0 until set; the payment handler reads and
 * rewrites the diamond count through CurrencyManager.
 */
package com.example.stylishman.model;

/**
 * 货币状态：金币和钻石
 */
public class CurrencyState {
	private int coins;
	private int diamonds;

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getDiamonds() {
		return diamonds;
	}

	public void setDiamonds(int diamonds) {
		this.diamonds = diamonds;
	}
}
