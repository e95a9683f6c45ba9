/*
 * Lists the kinds of shop, including a healer and a buyer, as bare constants.
 */
package com.melvofen.android.saga2.enums;

public enum ShopType {

	WEAPON, ARMOR, SHIELD, HEALER, BUYER, POTION
}
