/*
 * Acts on the inventory item picked in a radio group, matched to the inventory by its displayed
 * name. The chosen button equips, uses, describes or discards that item, or leaves for Explore.
 * Messages returned describe the result; null means nothing was selected.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.QuitRequestException;
import com.melvofen.android.saga2.item.EquipableItem;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.item.UsableItem;

import java.util.List;

public class InventoryStateHandler extends StateHandlerBase {

    public InventoryStateHandler(final Game game, final Activity ctx) {
        super(game, ctx);
    }

    public String doAction(final int buttonId) throws QuitRequestException {
        String results = null;

        final Character character = game.getCharacter();

        // Find inventory item

        // Whats selected?
        final RadioGroup myRadioGroup = (RadioGroup) activity.findViewById(R.id.radioInventory);
        // The checked radio button's text is the only link to an item, so labels must equal item
        // names.
        final int selected = myRadioGroup.getCheckedRadioButtonId();
        final RadioButton selection = (RadioButton) activity.findViewById(selected);

        // Locate that inventory item
        Item item = null;
        int i = 0;
        final List<Item> inventory = character.getInventory();
        // The first item whose name matches wins, so with duplicate names the earliest entry is
        // acted on, and i keeps its index for the discard below.
        for (; i < inventory.size(); i++) {
            if (selection != null && selection.getText().toString().equals(inventory.get(i).getItemName())) {
                item = inventory.get(i);
                break;
            }
        }
        // No item selected (or inventory is now empty)
        if (item == null && buttonId != R.id.button9) {
            return null;
        }

        switch (buttonId) {
            case R.id.button1:
                // use/equip
                if (!(item instanceof EquipableItem)) {
                    results = "You cannot equip this item.";
                } else {
                    character.equip((EquipableItem) item);
                    results = item.getItemName() + " now equipped";
                }
                break;
            case R.id.button3:
                // Use / consume
                if (!(item instanceof UsableItem)) {
                    results = "You cannot use this item.";
                } else {
                    // The item's use method produces the message and may change the game itself.
                    results = ((UsableItem) item).use(activity, game);
                }
                break;
            case R.id.button5:
                // Info
                results = item.getInfo();
                break;
            case R.id.button7:
                // Discard
                if (item.getSellValue() > 0) {
                    // Removal is by the index found in the search, not by object.
                    character.getInventory().remove(i);
                    results = "You discarded the " + item.getItemName();
                } else {
                    results = "You cannot discard this item";
                }
                break;
            case R.id.button9:
                // Quit
                game.setGameState(GameState.Explore);
                // Leaving hides the inventory layout while switching back to Explore.
                activity.findViewById(R.id.inventoryLayout).setVisibility(View.INVISIBLE);
                break;
            default:
                // No-op
                break;
        }
        return results;
    }
}
