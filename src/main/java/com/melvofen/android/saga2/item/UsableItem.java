/*
 * The base for items that act when used. It fixes them as usable and not equipable, and requires a
 * use method that acts on the game and returns a message for the player.
 */
package com.melvofen.android.saga2.item;

import android.content.Context;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.enums.ItemType;

public abstract class UsableItem extends Item {
    public UsableItem(ItemType type, String itemName, int cost) {
        super(type, itemName, cost, false, true);
    }

    public abstract String use(Context context, Game game);



}
