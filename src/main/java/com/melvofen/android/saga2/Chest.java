package com.melvofen.android.saga2;

import com.melvofen.android.saga2.item.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Gold and items found in a chest on the map; the item list is filled through getInventory.
 */
public class Chest {

	private int gold;
	private List<Item> inventory = new ArrayList<Item>();

	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	/**
	 * Returns the live list, so items added to it go straight into the chest.
	 */
	public List<Item> getInventory() {
		return inventory;
	}
}
