/*
 * Holds one enemy's battle numbers: type, level, strength, an attack Range, defense, the gold and
 * experience it yields, and current and maximum hit points. The constructor fixes every field
 * except the boss flag. Only hit points and the boss flag have setters, so a battle can change an
 * enemy only through those two.
 */
package com.melvofen.android.saga2;

import com.melvofen.android.saga2.enums.CritterType;

/**
 * An enemy in battle: a random one rolled from the level table, or a boss placed on a map.
 */
public class Critter {

	private CritterType type;
	private int level;
	private int strength;
	private Range attack;
	private int defense;
	private int gold;
	private int maxHitPoints;
	private int hitPoints;
	private int experience;
	/**
	 * Not a constructor argument, so it stays false until setBoss(true) is called.
	 */
	private boolean boss;

	public Critter(CritterType type, int level, int strength, Range attack, int defense, int gold, int maxHitPoints, int hitPoints, int experience) {
		this.type = type;
		this.level = level;
		this.strength = strength;
		this.attack = attack;
		this.defense = defense;
		this.gold = gold;
		this.maxHitPoints = maxHitPoints;
		this.hitPoints = hitPoints;
		this.experience = experience;
	}
	public CritterType getType() {
		return type;
	}
	public int getLevel() {
		return level;
	}
	public int getStrength() {
		return strength;
	}
	public Range getAttack() {
		return attack;
	}
	public int getDefense() {
		return defense;
	}
	public int getGold() {
		return gold;
	}
	public int getMaxHitPoints() {
		return maxHitPoints;
	}
	public int getHitPoints() {
		return hitPoints;
	}
	/**
	 * Stores the value as given, with no check against zero or maxHitPoints.
	 */
	public void setHitPoints(int hitPoints) {
		this.hitPoints = hitPoints;
	}
	public int getExperience() {
		return experience;
	}
	public boolean isBoss() {
		return boss;
	}
	public void setBoss(boolean boss) {
		this.boss = boss;
	}
}
