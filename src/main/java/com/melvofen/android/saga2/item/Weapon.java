/*
 * An equipable item that carries a damage Range. getInfo shows it as "Dmg: " followed by the
 * string form of that Range.
 */
package com.melvofen.android.saga2.item;

import com.melvofen.android.saga2.Range;
import com.melvofen.android.saga2.enums.ItemType;

public class Weapon extends EquipableItem{

    private Range damage;

    public Weapon(String itemName, int cost, Range damage) {
        super(ItemType.WEAPON, itemName, cost);
        this.damage = damage;
    }

    public Range getDamage() {
        return damage;
    }

    @Override
    public String getInfo() {
        return "Dmg: "+getDamage();
    }
}
