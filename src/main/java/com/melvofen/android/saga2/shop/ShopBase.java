/*
 * Abstract base holding the shop type that ExploreStateHandler switches on to choose selling,
 * healing or buying.
 */
package com.melvofen.android.saga2.shop;

import com.melvofen.android.saga2.enums.ShopType;

public abstract class ShopBase {

    private ShopType shopType;

    public ShopBase(final ShopType shopType) {
        this.shopType = shopType;
    }

    public ShopType getShopType() {
        return shopType;
    }
}
