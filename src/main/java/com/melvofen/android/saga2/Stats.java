package com.melvofen.android.saga2;

/**
 * One row of the level table: the stats of a hero or an enemy at a level, with the experience
 * it takes (hero) or gives (enemy). Gold and the attack range are set for enemies only.
 */
public class Stats {

	private int str;
	private int hp;
	private int def;
	private int exp;
	private int gold;
	private Range atk;

	/**
	 * Gold stays 0 and atk null unless the setters are called, which only enemy rows need.
	 */
	public Stats(int str, int hp, int def, int exp) {
		this.str = str;
		this.hp = hp;
		this.def = def;
		this.exp = exp;
	}
	public int getStr() {
		return str;
	}
	public int getHp() {
		return hp;
	}
	public int getDef() {
		return def;
	}
	public int getExp() {
		return exp;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public Range getAtk() {
		return atk;
	}
	public void setAtk(Range atk) {
		this.atk = atk;
	}
}
