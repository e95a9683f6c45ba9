/*
 * Lists the categories an item can belong to; Item stores one of them as its type.
 */
package com.melvofen.android.saga2.enums;

public enum ItemType {

    WEAPON, ARMOR, SHIELD, KEY, POTION
}
