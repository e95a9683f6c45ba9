/*
 * Fills the activity's non-map panels for the menu, healer, shop, inventory, selling, hero-stats
 * and dead states, while draw paints nothing. setupButtons reads the game state, sets the nine
 * button labels, and for list states rebuilds the shared radio group from the shop's or the
 * character's items. It tries to keep the previous selection by matching label text. Healer data
 * comes from MapLoader's hotspot table, keyed by map and point, so the character must stand on a
 * hotspot holding a ServiceShop when the Healer state is set up.
 */
package com.melvofen.android.saga2.display;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.MapPoint;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.dataloader.MapLoader;
import com.melvofen.android.saga2.enums.ItemType;
import com.melvofen.android.saga2.item.Armor;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.item.Shield;
import com.melvofen.android.saga2.item.Weapon;
import com.melvofen.android.saga2.shop.InventoryShop;
import com.melvofen.android.saga2.shop.ServiceShop;

public class EmptyDisplay extends DisplayBase {
    private static final String TAG = "EmptyDisplay";

    public EmptyDisplay(Activity a, Game g) {
        super(a, g);
    }

    /**
     * Draws nothing; these states show layout panels instead of a canvas picture.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setupButtons() {
        // Ends as the button to check after a list rebuild: the first item by default, replaced by
        // any later item whose label equals the prior selection.
        RadioButton currentRadioButton = null;
        String currentSelection = "";

        // States not listed here leave the buttons and panels untouched.
        switch (game.getGameState()) {
            case Menu:
                setButtonLabels(new String[]{"Load", "", "Run", "", "", "", "", "", "Quit"});
                break;
            case Healer:
                setButtonLabels(new String[]{"Heal", "", "", "", "", "", "", "", "Exit"});
                RadioGroup radioGroup = (RadioGroup) activity.findViewById(R.id.radioInventory);
                // Emptied because healing offers no list choice, only the Heal and Exit buttons.
                radioGroup.removeAllViews();
                MapPoint loc = game.getCharacter().getLocation();
                // Looks up the hotspot map for the character's map, then the hotspot at the exact
                // location, and casts its data; a missing hotspot throws a NullPointerException
                // and other data throws a ClassCastException.
                ServiceShop shop = (ServiceShop) MapLoader.getHotSpots().get(loc.getMap()).get(loc).getSpotData();
                TextView label = (TextView) activity.findViewById(R.id.inventoryLabel);
                label.setText("Would you like to heal for " + shop.getCost() + " gold?");
                activity.findViewById(R.id.inventoryLayout).setVisibility(View.VISIBLE);

                break;
            case Shop:
                setButtonLabels(new String[]{"Buy", "", "", "", "Info", "", "", "", "Exit"});
                RadioGroup radioGroup1 = (RadioGroup) activity.findViewById(R.id.radioInventory);
                TextView label1 = (TextView) activity.findViewById(R.id.inventoryLabel);
                // The gold figure is read once per setup, so it only refreshes when setupButtons
                // runs again.
                label1.setText("Shopping.  Your gold: " + game.getCharacter().getGold());

                // Collect currently selected value, if any, and clear the radio buttons
                RadioButton currentSelect1 = (RadioButton) activity.findViewById(radioGroup1.getCheckedRadioButtonId());
                // getCheckedRadioButtonId gives -1 when nothing is checked, so findViewById
                // returns null and no old selection is kept; the text is saved before
                // removeAllViews discards the buttons.
                if (currentSelect1 != null)
                    currentSelection = currentSelect1.getText().toString();
                radioGroup1.removeAllViews();

                // Labels include the price, e.g. a 50-gold item named Sword shows as "Sword
                // (50g)"; the previous selection is matched against this full text, so a changed
                // price finds no match and the first item is selected.
                for (int i = 0; i < ((InventoryShop) game.getCurrentShop()).getInventory().size(); i++) {
                    Item item = ((InventoryShop) game.getCurrentShop()).getInventory().get(i);
                    RadioButton r = new RadioButton(activity);
                    r.setText(item.getItemName() + " (" + item.getCost() + "g)");
                    r.setTextColor(Color.WHITE);
                    if (currentSelection != null) {
                        if (currentSelection.equals(r.getText().toString())) {
                            currentRadioButton = r;
                        }
                    }
                    // Index 0 is the fallback; because it is set after the match test, a match at
                    // a later index still wins, and if several labels match, the last one does.
                    if (i == 0) {
                        currentRadioButton = r;
                    }
                    radioGroup1.addView(r);
                }
                // Null only when the list is empty, so nothing is checked then.
                if (currentRadioButton != null)
                    currentRadioButton.setChecked(true);
                activity.findViewById(R.id.inventoryLayout).setVisibility(View.VISIBLE);

                break;
            case Inventory:
                setButtonLabels(new String[]{"Equip", "", "Use", "", "Info", "", "Discard", "", "Exit"});
                RadioGroup radioGroup2 = (RadioGroup) activity.findViewById(R.id.radioInventory);
                TextView label2 = (TextView) activity.findViewById(R.id.inventoryLabel);
                label2.setText("Inventory:");

                // Collect currently selected value, if any, and clear the radio buttons
                RadioButton currentSelect2 = (RadioButton) activity.findViewById(radioGroup2.getCheckedRadioButtonId());
                if (currentSelect2 != null)
                    currentSelection = currentSelect2.getText().toString();
                radioGroup2.removeAllViews();
                for (int i = 0; i < game.getCharacter().getInventory().size(); i++) {
                    Item item = game.getCharacter().getInventory().get(i);
                    RadioButton r = new RadioButton(activity);
                    // Inventory labels are bare item names, so items sharing a name look identical
                    // and the kept selection settles on the last of them.
                    r.setText(item.getItemName());
                    r.setTextColor(Color.WHITE);
                    if (currentSelection != null) {
                        if (currentSelection.equals(r.getText().toString())) {
                            currentRadioButton = r;
                        }
                    }
                    if (i == 0) {
                        currentRadioButton = r;
                    }
                    radioGroup2.addView(r);
                }
                if (currentRadioButton != null)
                    currentRadioButton.setChecked(true);

                activity.findViewById(R.id.inventoryLayout).setVisibility(View.VISIBLE);
                break;
            case Selling:
                setButtonLabels(new String[]{"Sell", "", "", "", "", "", "", "", "Exit"});
                RadioGroup radioGroup3 = (RadioGroup) activity.findViewById(R.id.radioInventory);
                TextView label3 = (TextView) activity.findViewById(R.id.inventoryLabel);
                label3.setText("Selling.  Your gold: " + game.getCharacter().getGold());

                // Collect currently selected value, if any, and clear the radio buttons
                RadioButton currentSelect3 = (RadioButton) activity.findViewById(radioGroup3.getCheckedRadioButtonId());
                if (currentSelect3 != null)
                    currentSelection = currentSelect3.getText().toString();
                radioGroup3.removeAllViews();
                for (int i = 0; i < game.getCharacter().getInventory().size(); i++) {
                    Item item = game.getCharacter().getInventory().get(i);
                    RadioButton r = new RadioButton(activity);
                    // Items with a sell value of zero or less show no price tag, e.g. "Rope"
                    // rather than "Rope (0g)".
                    if (item.getSellValue() > 0)
                        r.setText(item.getItemName() + " (" + item.getSellValue() + "g)");
                    else
                        r.setText(item.getItemName());
                    r.setTextColor(Color.WHITE);
                    if (currentSelection != null) {
                        if (currentSelection.equals(r.getText().toString())) {
                            currentRadioButton = r;
                        }
                    }
                    if (i == 0) {
                        currentRadioButton = r;
                    }
                    radioGroup3.addView(r);
                }
                if(currentRadioButton != null)
                    currentRadioButton.setChecked(true);
                activity.findViewById(R.id.inventoryLayout).setVisibility(View.VISIBLE);

                break;
            case HeroStats:
                setButtonLabels(new String[]{"Inventory", "", "Map", "", "Done", "", "", "", ""});
                activity.findViewById(R.id.heroLayout).setVisibility(View.VISIBLE);
                // Defence is shown as base plus enhancements combined; strength is shown as is.
                Character c = game.getCharacter();

                ((TextView) activity.findViewById(R.id.heroHP)).setText(Integer.toString(c.getCurHealth()) + "/" + Integer.toString(c.getMaxHealth()));
                ((TextView) activity.findViewById(R.id.heroLevel)).setText(Integer.toString(c.getLevel()));
                ((TextView) activity.findViewById(R.id.heroGold)).setText(Integer.toString(c.getGold()));
                ((TextView) activity.findViewById(R.id.heroPos)).setText(c.getLocation().x + "," + c.getLocation().y);

                ((TextView) activity.findViewById(R.id.heroStr)).setText(Integer.toString(c.getStrength()));
                ((TextView) activity.findViewById(R.id.heroDef)).setText(Integer.toString(c.getDefense() + c.getDefenseEnhancements()));

                // Experience shows as current/needed, where needed is the exp of the hero level
                // table entry for level+1, and "-" once the level is no longer below the table
                // size.
                String nextLevel = "-";
                if(c.getLevel() < MapLoader.getHeroLevelData().size())
                    nextLevel = Integer.toString(MapLoader.getHeroLevelData().get(c.getLevel()+1).getExp());
                ((TextView) activity.findViewById(R.id.heroExp)).setText(Integer.toString(c.getExp()) + "/" + nextLevel);

                // Each slot shows the item name with its stat, e.g. a weapon of damage 4 as
                // "Sword(4)" and armour of defence 2 as "Mail(+2)", or "None" when empty; the cast
                // expects the slot to hold the matching item class.
                Item outputItem = c.getEquipment().get(ItemType.WEAPON);
                String outputString = "None";
                if(outputItem != null)
                    outputString = outputItem.getItemName() + "(" + ((Weapon)outputItem).getDamage() + ")";
                ((TextView) activity.findViewById(R.id.heroWeapon)).setText(outputString);

                outputItem = c.getEquipment().get(ItemType.ARMOR);
                outputString = "None";
                if(outputItem != null)
                    outputString = outputItem.getItemName() + "(+" + ((Armor)outputItem).getDefense() + ")";
                ((TextView) activity.findViewById(R.id.heroArmor)).setText(outputString);

                outputItem = c.getEquipment().get(ItemType.SHIELD);
                outputString = "None";
                if(outputItem != null)
                    outputString = outputItem.getItemName() + "(+" + ((Shield)outputItem).getDefense() + ")";
                ((TextView) activity.findViewById(R.id.heroShield)).setText(outputString);


                break;
            case Dead:
                // Only the first button is labelled; no panel is made visible for this state.
                setButtonLabels(new String[]{"Resurrect", "", "", "", "", "", "", "", ""});
                break;
        }
    }
}
