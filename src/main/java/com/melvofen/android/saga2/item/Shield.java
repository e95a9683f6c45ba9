/*
 * An equipable shield that adds a fixed defense value, shown by getInfo in the form "Def +5".
 */
package com.melvofen.android.saga2.item;

import com.melvofen.android.saga2.enums.ItemType;

public class Shield extends EquipableItem {

    private int defense;

    public Shield(String itemName, int cost, int defense) {
        super(ItemType.SHIELD, itemName, cost);
        this.defense = defense;
    }

    public int getDefense() {
        return defense;
    }

    @Override
    public String getInfo() {
        return "Def +"+getDefense();
    }
}
