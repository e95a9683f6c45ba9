/*
 * Shop variant carrying one fixed gold price, which HealerStateHandler charges for a full heal.
 */
package com.melvofen.android.saga2.shop;

import com.melvofen.android.saga2.enums.ShopType;

public class ServiceShop extends ShopBase {

    private int cost;

    public ServiceShop(final ShopType shopType, final int cost) {
        super(shopType);
        this.cost = cost;
    }

    public int getCost() {
        return cost;
    }
}
