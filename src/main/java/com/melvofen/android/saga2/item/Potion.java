/*
 * A single-use healing item whose strength comes from its level. use raises the character's
 * current HP by the amount for that level and clamps it at the maximum. It then removes the potion
 * from the inventory and reports the HP actually gained.
 */
package com.melvofen.android.saga2.item;

import android.content.Context;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.enums.ItemType;

public class Potion extends UsableItem {

    private int level;

    public Potion(int cost, int level) {
        super(ItemType.POTION, "LVL " + level + " HP Potion", cost);
        this.level = level;
    }

    @Override
    public String getInfo() {
        return "Use to restore " + getRestorePoints() + " HP";
    }

    /**
     * Levels 1 to 4 restore 15, 50, 150 and 500 HP; any other level restores 0.
     */
    public int getRestorePoints() {
        switch (level) {
            case 1:
                return 15;
            case 2:
                return 50;
            case 3:
                return 150;
            case 4:
                return 500;
            default:
                return 0;
        }
    }

    @Override
    public String use(Context context, Game game) {
        Character character = game.getCharacter();
        int oldHealth = character.getCurHealth();

        // When HP is at or above the maximum, the method returns early and the potion is not
        // consumed.
        if (character.getCurHealth() >= character.getMaxHealth()) {
            return "Your HP is already full.";
        } else {
            // Do not restore above the max
            character.setCurHealth(character.getCurHealth() + getRestorePoints());
            if (character.getCurHealth() > character.getMaxHealth()) {
                character.setCurHealth(character.getMaxHealth());
            }

            // Remove the item from the character inventory after use
            character.getInventory().remove(this);

            // The message reports the clamped gain. At 90 of 100 HP a level 2 potion adds 50, is
            // clamped to 100, and reports 10.
            return "Your HP has increased by " + (character.getCurHealth() - oldHealth);
        }
    }
}
