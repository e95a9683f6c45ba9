/*
 * Drives the village's weapon shop, buyer and healer through key presses on placed heroes,
 * checking the messages, gold and game states that follow. Each test places the hero at a shop
 * tile facing north, enters with 5, acts with 1 on the checked row and leaves with 9 back to
 * Explore.
 */
package com.melvofen.android.saga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvofen.android.saga2.enums.Direction;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.item.Potion;
import com.melvofen.android.saga2.item.Weapon;

import org.junit.Test;

/** The village's shops, buyer and healer. */
public class ShopTest extends GameTestSupport {

	/**
	 * n is 1-based, so row(1) is child 0 of the radio group.
	 */
	private RadioButton row(int n) {
		return (RadioButton) ((RadioGroup) activity.findViewById(R.id.radioInventory)).getChildAt(n - 1);
	}

	@Test
	public void theWeaponShopSellsWhatTheHeroCanPayFor() {
		placeAt("6.3.1", Direction.NORTH);
		assertEquals("Enter", label(5));
		press("5");
		assertEquals("Welcome to the store!", text(R.id.message));
		assertEquals(GameState.Shop, game.getGameState());
		assertEquals("Shopping.  Your gold: 0", text(R.id.inventoryLabel));
		assertEquals("Short Sword (60g)", row(2).getText().toString());
		// The first row is checked on entry, so 1 or 5 acts on it unless another row is picked.
		assertTrue(row(1).isChecked());

		// Pick then 5 shows the item's stats without buying.
		press("pick 2", "5");
		assertEquals("Dmg: 3-6", text(R.id.message));
		press("pick 2", "1");
		assertEquals("You need 60g to buy this", text(R.id.message));
		hero().setGold(100);
		press("pick 2", "1");
		assertEquals("You bought Short Sword", text(R.id.message));
		// 100 gold minus the 60g price leaves 40.
		assertEquals(40, hero().getGold());
		assertEquals("Short Sword", hero().getInventory().get(0).getItemName());

		press("9");
		assertEquals(GameState.Explore, game.getGameState());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.inventoryLayout).getVisibility());
	}

	@Test
	public void theBuyerPaysHalfTheCostOfWhatCanBeSold() throws Exception {
		placeAt("6.1.6", Direction.NORTH);
		press("5");
		// With an empty inventory the buyer refuses before opening the list.
		assertEquals("You have nothing to sell.", text(R.id.message));

		hero().addInventoryItem(new Weapon("Dagger", 20, new Range(2, 4)));
		hero().addInventoryItem(new Potion(1, 1));
		press("5");
		assertEquals("Lets have a look at your goods!", text(R.id.message));
		// The buyer offers half the cost: the 20g dagger shows as 10g. The potion row carries no
		// price and is refused below.
		assertEquals("Dagger (10g)", row(1).getText().toString());
		assertEquals("LVL 1 HP Potion", row(2).getText().toString());
		press("pick 2", "1");
		assertEquals("This item cannot be sold.", text(R.id.message));
		press("pick 1", "1");
		assertEquals("You sold Dagger and gained 10g.", text(R.id.message));
		assertEquals(10, hero().getGold());
		hero().getInventory().clear();
		press("1");
		// Pressing 1 with the list emptied gives a different message than entering with nothing.
		assertEquals("You have nothing left to sell.", text(R.id.message));
		press("9");
		assertEquals(GameState.Explore, game.getGameState());
	}

	@Test
	public void theHealerHealsForItsPriceAndKeepsTheResurrectPoint() {
		placeAt("6.1.1", Direction.NORTH);
		press("5");
		assertEquals(GameState.Healer, game.getGameState());
		assertEquals("Heal", label(1));
		// The heal price is fixed at 10 gold in the label. Full health is checked before gold.
		assertEquals("Would you like to heal for 10 gold?", text(R.id.inventoryLabel));
		press("1");
		assertEquals("You are already full health, no need to heal.", text(R.id.message));

		hero().setCurHealth(5);
		hero().setGold(9);
		press("1");
		assertEquals("You need 10g to heal yourself", text(R.id.message));
		// A refused heal leaves health unchanged.
		assertEquals(5, hero().getCurHealth());
		hero().setGold(15);
		press("1");
		assertEquals("You have been fully healed!", text(R.id.message));
		assertEquals(24, hero().getCurHealth());
		// 15 minus the 10-gold price leaves 5, and health goes up to the full 24.
		assertEquals(5, hero().getGold());
		// Healing also sets the last save location to the healer's tile.
		assertEquals(new MapPoint("6.1.1"), hero().getLastSaveLoc());
		press("9");
		assertEquals(GameState.Explore, game.getGameState());
	}
}
