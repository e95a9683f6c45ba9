/*
 * The base for worn items, which fixes every subclass as equipable and not usable.
 */
package com.melvofen.android.saga2.item;

import com.melvofen.android.saga2.enums.ItemType;

public abstract class EquipableItem extends Item {

    public EquipableItem(ItemType type, String itemName, int cost) {
        super(type, itemName, cost, true, false);
    }
}
