/*
 * Holds a player character's stats, position, facing, progress sets and items, and is Serializable
 * so the whole object can be written out together with its collections. The inventory is a list
 * capped at MAX_INVENTORY_SIZE through addInventoryItem. Equipment maps each ItemType to one worn
 * item, and equip moves items between the two. Adding an item first runs tryModSellValue, which
 * may give a sell value to held items of the same class that are no better than the new one.
 * getDefenseEnhancements reads the equipment map to total armor and shield defense.
 */
package com.melvofen.android.saga2;

import android.graphics.Point;
import android.util.Log;

import com.melvofen.android.saga2.enums.Direction;
import com.melvofen.android.saga2.enums.ItemType;
import com.melvofen.android.saga2.exception.InventoryFullException;
import com.melvofen.android.saga2.item.Armor;
import com.melvofen.android.saga2.item.EquipableItem;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.item.Shield;
import com.melvofen.android.saga2.item.Weapon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Character implements Serializable {

	private static final long serialVersionUID = -8376614693906339026L;
	private static final String TAG = Character.class.getSimpleName();
	/**
	 * Only addInventoryItem and getInventoryAvailability check this limit; equip and setInventory
	 * do not consult it.
	 */
	private static final int MAX_INVENTORY_SIZE=12;
	private int maxHealth;
	private int curHealth;
	private int strength;
	private int defense;
	private int gold;
	private int exp;
	private int level;
	private int evolution;
	private Direction direction = Direction.SOUTH;
	private MapPoint location;
	private MapPoint lastSaveLoc;
	/**
	 * Points of hotspots already cleared; Game reads this set to work out the map evolution.
	 */
	private Set<MapPoint> clearedHotspots = new HashSet<MapPoint>();
	private List<Item> inventory = new ArrayList<Item>();
	private Map<ItemType,Item> equipment = new HashMap<ItemType, Item>();
	private Set<MapPoint> explored = new HashSet<MapPoint>();
	
	/**
	 * lastSaveLoc starts as the same MapPoint object as location, so changing one through its
	 * Point setters changes both until either field is reassigned. Health starts full and level
	 * starts at 1; gold and evolution stay at 0.
	 */
	public Character(MapPoint location, int maxHealth, int strength, int defense) {
		this.location = location;
		this.lastSaveLoc = location;
		this.maxHealth = maxHealth;
		this.curHealth = maxHealth;
		this.strength = strength;
		this.defense = defense;
		this.exp = 0;
		this.level = 1;
	}
	public int getMaxHealth() {
		return maxHealth;
	}
	public void setMaxHealth(int maxHealth) {
		this.maxHealth = maxHealth;
	}
	public int getCurHealth() {
		return curHealth;
	}
	public void setCurHealth(int curHealth) {
		this.curHealth = curHealth;
	}
	public int getStrength() {
		return strength;
	}
	public void setStrength(int strength) {
		this.strength = strength;
	}
	public MapPoint getLocation() {
		return location;
	}
	/**
	 * Returns a new MapPoint for the tile one step ahead in the current facing, on the same map.
	 * North subtracts 1 from y, so y grows southward: facing south from 4,7 gives 4,8.
	 */
	public MapPoint getLookLocation() {
		MapPoint dst = null;
		switch (direction){
		case NORTH:
			dst=new MapPoint(getLocation().getMap(),new Point(getLocation().x,getLocation().y-1));
			break;
		case EAST:
			dst=new MapPoint(getLocation().getMap(),new Point(getLocation().x+1,getLocation().y));
			break;
		case SOUTH:
			dst=new MapPoint(getLocation().getMap(),new Point(getLocation().x,getLocation().y+1));
			break;
		case WEST:
			dst=new MapPoint(getLocation().getMap(),new Point(getLocation().x-1,getLocation().y));
			break;
		}
		return dst;
	}
	public void setLocation(MapPoint location) {
		this.location = location;
	}
	public int getDefense() {
		return defense;
	}
	public void setDefense(int defense) {
		this.defense = defense;
	}
	public Direction getDirection() {
		return direction;
	}
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * Sums the defense of the worn armor and shield, and gives 0 when neither slot is filled. The
	 * casts expect only an Armor under ARMOR and only a Shield under SHIELD.
	 */
	public int getDefenseEnhancements() {
		int amt=0;
		if (this.getEquipment().containsKey(ItemType.ARMOR)){
			amt+=((Armor)this.getEquipment().get(ItemType.ARMOR)).getDefense();
		}
		if (this.getEquipment().containsKey(ItemType.SHIELD)){
			amt+=((Shield)this.getEquipment().get(ItemType.SHIELD)).getDefense();
		}
		return amt;
	}
	public Set<MapPoint> getClearedHotspots() {
		return clearedHotspots;
	}
	public void setClearedHotspots(Set<MapPoint> clearedHotspots) {
		this.clearedHotspots = clearedHotspots;
	}
	public List<Item> getInventory() {
		// Logs on every call, and the other inventory methods call it repeatedly, including once
		// per loop pass in tryModSellValue.
		Log.d(TAG,"Character Inventory size: "+inventory.size());
		return inventory;
	}
	public void addInventoryItem(Item item) throws InventoryFullException {
		// The limit is checked before tryModSellValue runs, so a rejected item changes no sell
		// values.
		if (getInventory().size()>=MAX_INVENTORY_SIZE){
			throw new InventoryFullException(MAX_INVENTORY_SIZE);
		}
		tryModSellValue(item);
		getInventory().add(item);
	}
	/**
	 * Compares only items of exactly the same class as the new one. Weapons compare the minimum of
	 * their damage range, and armor and shields compare defense; a tie counts as at least as good.
	 * Example: holding a weapon with cost 0 and minimum damage 3, then picking up one with minimum
	 * 5, sets the held weapon's cost to 20. Items with a positive cost are never changed.
	 */
	private void tryModSellValue(Item item) {
		//Items held without a sell value get a cost of 20 once an item of the
		//same class that is at least as good is picked up.
    	for (int i=0; i<getInventory().size(); i++){
    		Item testItem = getInventory().get(i);
    		// Here a negative cost also qualifies, while the equipment check below matches only a
    		// cost of exactly 0.
    		if (testItem.getCost()<=0 && item.getClass().equals(testItem.getClass())){
        		if (item instanceof Weapon){
        			if (((Weapon)item).getDamage().min>=((Weapon)testItem).getDamage().min){
        				testItem.setCost(20);
        			}
        		} else if (item instanceof Armor){
        			if (((Armor)item).getDefense()>=((Armor)testItem).getDefense()){
        				testItem.setCost(20);
        			}
        		} else if (item instanceof Shield){
        			if (((Shield)item).getDefense()>=((Shield)testItem).getDefense()){
        				testItem.setCost(20);
        			}
        		}
    		}
    	}
    	//Same thing, but for the equipment...
    	Item testItem = getEquipment().get(item.getType());
		if (item instanceof Weapon){
			if (testItem!=null && testItem.getCost()==0){
				if (((Weapon)item).getDamage().min>=((Weapon)testItem).getDamage().min){
					testItem.setCost(20);
				}
			}
		} else if (item instanceof Armor){
			if (testItem!=null && testItem.getCost()==0){
				if (((Armor)item).getDefense()>=((Armor)testItem).getDefense()){
					testItem.setCost(20);
				}
			}
		} else if (item instanceof Shield){
			if (testItem!=null && testItem.getCost()==0){
				if (((Shield)item).getDefense()>=((Shield)testItem).getDefense()){
					testItem.setCost(20);
				}
			}
		}
	}
	/**
	 * Gives the number of free slots, never negative: with 9 items held the result is 3, and with
	 * 12 or more it is 0.
	 */
	public int getInventoryAvailability() {
		if (getInventory().size() >= MAX_INVENTORY_SIZE) {
			return 0;
		}
		return MAX_INVENTORY_SIZE - getInventory().size();
	}
	public void setInventory(List<Item> inventory) {
		this.inventory = inventory;
	}
	public Map<ItemType,Item> getEquipment() {
		return equipment;
	}
	public void setEquipment(Map<ItemType,Item> equipment) {
		this.equipment = equipment;
	}
	public Set<MapPoint> getExplored() {
		return explored;
	}
	public void setExplored(Set<MapPoint> explored) {
		this.explored = explored;
	}
	public MapPoint getLastSaveLoc() {
		return lastSaveLoc;
	}
	public void setLastSaveLoc(MapPoint lastSaveLoc) {
		this.lastSaveLoc = lastSaveLoc;
	}
	/**
	 * The item previously worn in the same slot is appended straight to the list rather than
	 * through addInventoryItem, so no size check or sell-value update runs for it. The new item is
	 * then removed by List.remove(Object), which drops its first equal entry if there is one.
	 */
	public void equip(EquipableItem item) {
		if (getEquipment().containsKey(item.getType())) {
			// swap out the old equipment
			getInventory().add(getEquipment().get(item.getType()));
		}
		getEquipment().put(item.getType(), item);
		getInventory().remove(item);
	}
	public int getEvolution() {
		return evolution;
	}
	public void setEvolution(int evolution) {
		this.evolution = evolution;
	}
}
