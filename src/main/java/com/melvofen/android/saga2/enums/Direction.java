/*
 * Lists the four compass directions with no data or behaviour attached.
 */
package com.melvofen.android.saga2.enums;

public enum Direction {
    NORTH, EAST, WEST, SOUTH
}
