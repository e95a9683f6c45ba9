/*
 * Handles the Selling state. It reads which radio button is checked in the inventory list, matches
 * that button's label to an item in the character's inventory, and on Sell adds the item's sell
 * value to the character's gold and removes the item. The other handled button returns to Explore
 * and hides the inventory layout. A returned string is a message for the player, and null means
 * there is none.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.QuitRequestException;
import com.melvofen.android.saga2.item.Item;

/**
 * The SellingStateHandler handles events when the application is in
 * GameState Selling
 *
 */
public class SellingStateHandler extends StateHandlerBase
{
    private static final String TAG = SellingStateHandler.class.getSimpleName();

    public SellingStateHandler(Game game, Activity activity)
    {
        super(game, activity);
    }

    @Override
    public String doAction(int buttonId) throws QuitRequestException
    {
        com.melvofen.android.saga2.Character character = game.getCharacter();

        RadioGroup radioInventory = (RadioGroup) activity.findViewById(R.id.radioInventory);
        // When nothing is checked this id is -1 and the lookup below yields null, which the loop
        // skips, leaving item null.
        int selectedId = radioInventory.getCheckedRadioButtonId();
        RadioButton selectedItem = (RadioButton) activity.findViewById(selectedId);

        //get the Item instance from the character by searching the user selected but data as the
        //inventory might have changed
        Item item = null;
        for (int i = 0; i < character.getInventory().size(); i++)
        {
            if (selectedItem == null)
            {
                continue;
            }

            // Matches by prefix. A label such as "Dagger 5g" matches an item named "Dagger", and
            // the first inventory item whose name starts the label wins.
            if (selectedItem.getText().toString().startsWith(character.getInventory().get(i).getItemName()))
            {
                item = character.getInventory().get(i);
                break;
            }
        }

        switch (buttonId)
        {
            case R.id.button1:      //Sell
                // Checked first, because an empty inventory means no item could have been matched.
                if (character.getInventory().size() == 0)
                {
                    return "You have nothing left to sell.";
                }

                // A sell value of zero marks the item as unsellable, and it stays in the
                // inventory.
                if (item.getSellValue() == 0)
                {
                    return "This item cannot be sold.";
                }
                else
                {
                    // For example, 40 gold and an item worth 15 leaves the character with 55 gold.
                    character.setGold(character.getGold() + item.getSellValue());
                    // List.remove removes the first element equal to the matched item, so only one
                    // of several matching items goes.
                    character.getInventory().remove(item);
                    return "You sold " + item.getItemName() + " and gained " + item.getSellValue() + "g.";
                }

            case R.id.button9:
                game.setGameState(GameState.Explore);
                activity.findViewById(R.id.inventoryLayout).setVisibility(View.INVISIBLE);
                break;
        }

        // Reached after leaving the state or after an unhandled button.
        return null;
    }
}
