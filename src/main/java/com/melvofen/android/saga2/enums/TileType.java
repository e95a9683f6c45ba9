/*
 * Defines the map tile kinds. Each kind is tied to the character that encodes it in map text, to
 * whether the hero may walk onto it, and to its 32-pixel cell in a tile sheet. fromChar decodes
 * one map character with a linear scan in declaration order and throws a RuntimeException for a
 * character that no tile uses.
 */
package com.melvofen.android.saga2.enums;

public enum TileType {

	/**
	 * The four hero facings all share the id '~', so fromChar('~') returns HERO_NORTH, which is
	 * declared first.
	 */
	HERO_NORTH('~', true, 5, 2),
	HERO_EAST('~', true, 5, 3),
	HERO_SOUTH('~', true, 5, 0),
	HERO_WEST('~', true, 5, 1),
	GRASS('0', true, 0, 0),
	WATER('8', false, 1, 0),
	DOCK('2', true, 2, 0),
	MOUNTAIN('3', false, 3, 0),
	PAVE('7', true, 4, 0),
	BRICK('9', false, 0, 1),
	TREE_MAPLE('e', false, 2, 1),
	TREE_PINE('f', false, 1, 1),
	VILLAGE('k', true, 3, 1),
	HOLE_LADDER_DOWN('-', true, 4, 1),
	STONE('4', false, 6, 1),
	PAVE_LAVA_CRACK('x', true, 0, 2),
	DOOR_OPEN('D', true, 1, 2),
	DOOR_BROKEN('C', true, 2, 2),
	DOOR_LOCKED('M', false, 7, 1),
	DOOR_LOCKED_BLESSED('P', false, 7, 7),
	PEASANT('Z', true, 3, 2),
	HOLE_LADDER_UP('+', true, 4, 2),
	SAND('5', true, 6, 2),
	SAND_HILL('s', true, 7, 3),
	BUYER('y', true, 0, 3),
	ARMOR('A', true, 7, 0),
	WEAPONS('z', true, 2, 3),
	HEALER('B', true, 3, 3),
	SHIELD('L', true, 1, 3),
	POTION('N', true, 7, 2),
	BLANK(' ', true, 4, 3),
	CHEST('6', true, 5, 4),
	CASTLE1('E', true, 5, 5),
	CASTLE2('F', true, 6, 5),
	CASTLE3('G', true, 5, 6),
	CASTLE4('H', true, 6, 6),
	KING('I', true, 0, 7),
	MAP('J', true, 5, 7),
	FOUNTAIN('K', false, 6, 7);

	/**
	 * These initializers run before the constructor body, so buildRect already sees both sizes as
	 * 32.
	 */
	final int landSrcWidth = 32, landSrcHeight = 32;
	private final char id;
	private final boolean movable;
	private final android.graphics.Rect rect;

	TileType(char id, boolean movable, int src_x, int src_y) {
		this.id = id;
		this.movable = movable;
		this.rect = buildRect(src_x, src_y);
	}

	public static TileType fromChar(char id) {
		for (TileType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		throw new RuntimeException("Invalid tile type defined in the map: " + id);
	}

	public boolean movable() {
		return movable;
	}

	public char id() {
		return id;
	}

	public android.graphics.Rect rect() {
		return rect;
	}

	private android.graphics.Rect buildRect(int src_x, int src_y) {
		// Column 7, row 1 (DOOR_LOCKED) gives Rect(224, 32, 256, 64).
		return new android.graphics.Rect(src_x * landSrcWidth, src_y * landSrcHeight, src_x * landSrcWidth + landSrcWidth, src_y * landSrcHeight + landSrcHeight);
	}
}
