/*
 * Shop variant that holds a list of items, created empty. The getter returns the list object
 * itself, so callers fill and read it directly.
 */
package com.melvofen.android.saga2.shop;

import com.melvofen.android.saga2.enums.ShopType;
import com.melvofen.android.saga2.item.Item;

import java.util.ArrayList;
import java.util.List;

public class InventoryShop extends ShopBase {

    private List<Item> inventory;

    public InventoryShop(final ShopType shopType) {
        super(shopType);
        inventory = new ArrayList<Item>();
    }

    public List<Item> getInventory() {
        return inventory;
    }
}
