/*
 * Checks the hero screen, the map screen and the inventory through button presses. From explore, 1
 * opens the hero screen and 3 the inventory. On the hero screen, 1 opens the inventory and 3 the
 * map. In the inventory, "pick N" selects the Nth row. Then 1 equips, 3 uses, 5 informs, 7
 * discards and 9 leaves.
 */
package com.melvofen.android.saga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.enums.ItemType;
import com.melvofen.android.saga2.item.Armor;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.item.Potion;
import com.melvofen.android.saga2.item.Weapon;

import org.junit.Test;

/** The hero screen, the map screen and the inventory. */
public class HeroTest extends GameTestSupport {

	@Test
	public void theHeroScreenShowsStatsAndLeadsToInventoryAndMap() throws Exception {
		hero().equip(new Armor("Leather Armor", 30, 2));
		press("1");
		assertEquals(GameState.HeroStats, game.getGameState());
		assertEquals("24/24", text(R.id.heroHP));
		// "5,4" is the x,y of the start point 6.5.4.
		assertEquals("5,4", text(R.id.heroPos));
		// Defense 3 is the hero's base 1 plus the armor's +2.
		assertEquals("3", text(R.id.heroDef));
		assertEquals("0/10", text(R.id.heroExp));
		assertEquals("None", text(R.id.heroWeapon));
		assertEquals("Leather Armor(+2)", text(R.id.heroArmor));
		// With nothing carried, 1 shows a message instead of the inventory screen.
		press("1");
		assertEquals("Inventory is currently empty.", text(R.id.message));

		hero().addInventoryItem(new Weapon("Dagger", 20, new Range(2, 4)));
		press("1");
		assertEquals(GameState.Inventory, game.getGameState());
		// Button 9 leaves the inventory, and 1 opens the hero screen again.
		press("9", "1");
		press("3");
		assertEquals(GameState.Map, game.getGameState());
		press("5");
		assertEquals(GameState.Explore, game.getGameState());
		assertFalse(activity.findViewById(R.id.heroLayout).isShown());
	}

	@Test
	public void inventoryEquipsUsesInformsAndDiscards() throws Exception {
		Weapon dagger = new Weapon("Dagger", 20, new Range(2, 4));
		Item potion = new Potion(10, 1);
		hero().addInventoryItem(dagger);
		hero().addInventoryItem(potion);
		hero().addInventoryItem(new Potion(1, 2));
		hero().addInventoryItem(new Armor("Chain Mail", 100, 4));
		// HP 10 of 24 leaves room for the potion to heal.
		hero().setCurHealth(10);
		press("3");
		assertEquals("Inventory:", text(R.id.inventoryLabel));

		press("pick 1", "5");
		assertEquals("Dmg: 2-4", text(R.id.message));
		// A weapon cannot be used, only equipped.
		press("pick 1", "3");
		assertEquals("You cannot use this item.", text(R.id.message));
		// Equipping removes the dagger from the list, so the first potion becomes row 1.
		press("pick 1", "1");
		assertEquals("Dagger now equipped", text(R.id.message));
		assertSame(dagger, hero().getEquipment().get(ItemType.WEAPON));

		press("pick 1", "1");
		assertEquals("You cannot equip this item.", text(R.id.message));
		press("pick 1", "3");
		// The reported 14 equals the gap from 10 to the 24 maximum.
		assertEquals("Your HP has increased by 14", text(R.id.message));
		assertEquals(24, hero().getCurHealth());
		// The first potion is used up, so row 1 is now the second potion, and at full HP it is
		// refused.
		press("pick 1", "3");
		assertEquals("Your HP is already full.", text(R.id.message));

		press("pick 1", "7");
		assertEquals("You cannot discard this item", text(R.id.message));
		// Row 2 is the chain mail. Discarding it leaves only the second potion.
		press("pick 2", "7");
		assertEquals("You discarded the Chain Mail", text(R.id.message));
		assertEquals(1, hero().getInventory().size());
		press("9");
		assertEquals(GameState.Explore, game.getGameState());
	}
}
