/*
 * Defines the monster kinds, each with a display name, a 32-pixel cell in a sprite sheet and its
 * combat and reward numbers. The constructor takes its values in the order name, sheet column,
 * sheet row, exp, gold, hp, str, atk, def, evade. This order differs from the order the fields are
 * declared in. fromString maps a display name back to its constant and throws a RuntimeException
 * when no constant matches.
 */
package com.melvofen.android.saga2.enums;

import android.graphics.Rect;

import com.melvofen.android.saga2.Range;

public enum CritterType {

	/**
	 * Arguments follow the constructor order. For example, ARMEDSKELETON below gives exp 20, gold
	 * 15, hp 15, str 20, def 25 and evade 80.
	 */
	PUFFY("Puffy",6,0,0,0,0,0,new Range(0,0),0,95),

	ARMEDSKELETON("Armed Skeleton",6,3,20,15,15,20,new Range(0,0),25,80),
	SKELETONKING("Skeleton King",0,4,25,25,25,25,new Range(0,0),25,80),
	DRAGON("Dragon",1,4,25,25,25,25,new Range(0,0),25,80),
	WITCH("Witch",2,4,15,15,15,15,new Range(0,0),20,90),
	LIZARD("Lizard",3,4,0,0,0,0,new Range(0,0),10,85),
	FANGEDRAT("Fanged Rat",4,4,5,5,5,5,new Range(0,0),5,95),
	CLOAKEDSKELETON("Cloaked Skeleton",6,4,20,25,25,15,new Range(0,0),20,80),
	SANDWORM("Sand Worm",7,4,15,20,20,10,new Range(0,0),15,90),
	TROLL("Troll",0,5,20,25,25,10,new Range(0,0),25,80),
	SNAKE("Snake",1,5,0,0,0,0,new Range(0,0),0,95),
	SKELETONGHOST("Skeleton Ghost",2,5,15,20,20,10,new Range(0,0),15,85),
	GHOST("Ghost",3,5,10,15,15,5,new Range(0,0),10,80),
	OGRE("Ogre",4,5,25,25,25,20,new Range(0,0),25,80),
	GOO("Goo",7,5,5,5,5,0,new Range(0,0),5,95),
	VAMPIRE("Vampire",0,6,20,20,20,20,new Range(0,0),15,85),
	WALKINGINGGOO("Walking Goo",1,6,5,5,5,0,new Range(0,0),5,95),
	POISONSHROOM("Poison Shroom",2,6,5,5,5,0,new Range(0,0),0,90),
	EVILKNIGHT("Evil Knight",3,6,25,25,25,20,new Range(0,0),25,80),
	HORNEDSLUDGE("Horned Sludge",4,6,5,5,5,5,new Range(0,0),0,95),
	MEDUSA("Medusa",7,6,25,25,25,20,new Range(0,0),25,80),
	SCORPION("Scorpion",1,7,0,0,0,0,new Range(0,0),0,95),
	FIGHTINGROCK("Fighting Rock",2,7,20,25,25,15,new Range(0,0),25,80),
	VENOMOUSFROG("Venomous Frog",3,7,10,0,0,10,new Range(0,0),5,90),
	DUST("Dust",4,7,5,10,10,0,new Range(0,0),0,90);

	private final Rect rect;
	private final String name;
	private final int gold;
	private final int hp;
	private final int str;
	private final Range atk;
	private final int def;
	private final int evade;
	private final int exp;

	private CritterType(String name, int src_x, int src_y, int exp,
	                    int gold, int hp, int str, Range atk, int def, int evade) {
		this.name = name;
		this.gold = gold;
		this.hp = hp;
		this.str = str;
		this.atk = atk;
		this.def = def;
		this.evade = evade;
		this.exp = exp;
		// Each sheet cell is 32 by 32 pixels. Column 6, row 3 gives Rect(192, 96, 224, 128).
		this.rect = new Rect(src_x * 32, src_y * 32, src_x * 32 + 32, src_y * 32 + 32);
	}

	/**
	 * Scans every constant in declaration order and compares display names with exact,
	 * case-sensitive equals. A null or unknown name matches nothing and falls through to the
	 * exception.
	 */
	public static CritterType fromString(String name) {
		for (CritterType type : values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		throw new RuntimeException("Invalid CritterType defined in hotSpots: " + name);
	}

	public String getName() {
		return name;
	}

	public int getGold() {
		return gold;
	}

	public int getHp() {
		return hp;
	}

	public int getStr() {
		return str;
	}

	public int getDef() {
		return def;
	}

	public int getEvade() {
		return evade;
	}

	public Rect getRect() {
		return rect;
	}

	public int getExp() {
		return exp;
	}

	public Range getAtk() {
		return atk;
	}

}
