package com.example.stylishman.model;

/**
 * 货币状态：金币和钻石
 */
public class CurrencyState {
	private int gold;
	private int diamond;

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getCoins() {
		return gold;
	}

	public void setCoins(int coins) {
		this.gold = coins;
	}

	public int getCurrency() {
		return gold;
	}

	public void setCurrency(int coins) {
		this.gold = coins;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public int getDiamonds() {
		return diamond;
	}

	public void setDiamonds(int diamonds) {
		this.diamond = diamonds;
	}
}
