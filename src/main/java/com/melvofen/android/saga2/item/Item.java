/*
 * A serializable base for all items that holds the type, name, cost and two flags for whether the
 * item can be equipped or used. Subclasses fix those flags through their constructors and supply
 * the getInfo text. The sell value is not stored; it is worked out from the cost each time it is
 * asked for.
 */
package com.melvofen.android.saga2.item;

import com.melvofen.android.saga2.enums.ItemType;

import java.io.Serializable;

public abstract class Item implements Serializable {

    /**
     * A fixed version id lets saved items keep loading while the class stays compatible.
     */
    private static final long serialVersionUID = -7333792213525659787L;

    private ItemType type;
    private String itemName;
    private int cost;
    private boolean equipable;
    private boolean usable;

    public Item(ItemType type, String itemName, int cost, boolean equipable, boolean usable) {
        this.type = type;
        this.itemName = itemName;
        this.cost = cost;
        this.equipable = equipable;
        this.usable = usable;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getCost() {
        return cost;
    }

    public int getSellValue() {
        // Integer division halves the cost and rounds down, so a cost of 15 sells for 7 and a cost
        // of 1 sells for 0.
        return cost / 2;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public boolean isEquipable() {
        return equipable;
    }

    public void setEquipable(boolean equipable) {
        this.equipable = equipable;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public abstract String getInfo();

}
