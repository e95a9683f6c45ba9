/*
 * Handles the Shop state. It reads the checked radio button in the inventory list, finds the item
 * in the current shop's stock whose name starts that button's label, and then buys it, describes
 * it, or returns to Explore depending on the button. A purchase is refused when the character has
 * too little gold or no room, and each outcome is reported as a message string. Null is returned
 * when there is nothing to show.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.InventoryFullException;
import com.melvofen.android.saga2.exception.QuitRequestException;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.shop.InventoryShop;

/**
 * The ShopStateHandler handles events when the application is in
 * GameState Shop
 *
 */
public class ShopStateHandler extends StateHandlerBase
{
    private static final String TAG = ShopStateHandler.class.getSimpleName();

    public ShopStateHandler(Game game, Activity activity)
    {
        super(game, activity);
    }

    @Override
    public String doAction(int buttonId) throws QuitRequestException
    {
        com.melvofen.android.saga2.Character character = game.getCharacter();
        RadioGroup radioInventory = (RadioGroup) activity.findViewById(R.id.radioInventory);
        int selectedId = radioInventory.getCheckedRadioButtonId();
        RadioButton selectedItem = (RadioButton) activity.findViewById(selectedId);
        // The cast throws ClassCastException if the current shop is not an InventoryShop.
        InventoryShop invShop = (InventoryShop) game.getCurrentShop();

        // Need to match the button name to the object attributes in the shop
        Item item = null;
        for (int i = 0; i < invShop.getInventory().size(); i++)
        {
            if (selectedItem == null)
            {
                continue;
            }

            // This uses the same prefix match as selling, so shop labels can carry extra text
            // after the item name.
            if (selectedItem.getText().toString().startsWith(invShop.getInventory().get(i).getItemName()))
            {
                item = invShop.getInventory().get(i);
                break;
            }
        }

        switch (buttonId)
        {
            case R.id.button1:      // Buy
                // Gold must be at least the cost. With 20 gold, a 20g item can be bought and
                // leaves 0 gold.
                if (character.getGold() >= item.getCost())
                {
                    try
                    {
                        // The item is added before any gold is taken, so when
                        // InventoryFullException is thrown the character keeps all their gold.
                        character.addInventoryItem(item);
                        character.setGold(character.getGold() - item.getCost());
                    }
                    catch (InventoryFullException e)
                    {
                        return "You do not have any more space to carry this.";
                    }

                    return "You bought " + item.getItemName();
                }
                else
                {
                    return "You need " + item.getCost() + "g to buy this";
                }

            case R.id.button5:      // Info
                // Info only reports the item's description and changes no state.
                return item.getInfo();

            case R.id.button9:      // Done
                // Leaving the shop also hides the inventory layout that the selection above was
                // read from.
                game.setGameState(GameState.Explore);
                activity.findViewById(R.id.inventoryLayout).setVisibility(View.INVISIBLE);
                break;
            default:
                // Do Nothing
        }

        // Reached after Done or an unhandled button, so no message is shown.
        return null;
    }
}
