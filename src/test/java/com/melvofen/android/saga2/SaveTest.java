/*
 * Checks that Save Game, Load Game and a relaunch carry the hero's state across, using
 * quitRelaunchAndLoad to end the activity, start a new one and press load. Two tests build a save
 * with evolution 1 and the four LEGEND_ROOM hotspots cleared. Without hotspot 30.10.107, the load
 * rewrites the save and shows a seven-message queue. With it, the load returns the hero unchanged.
 */
package com.melvofen.android.saga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvofen.android.saga2.enums.Direction;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.enums.ItemType;
import com.melvofen.android.saga2.enums.KeyType;
import com.melvofen.android.saga2.item.Armor;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.item.Key;
import com.melvofen.android.saga2.item.Potion;
import com.melvofen.android.saga2.item.Shield;
import com.melvofen.android.saga2.item.Weapon;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** Save Game, Load Game after a relaunch, and the one-time correction of early-key saves. */
public class SaveTest extends GameTestSupport {

	/**
	 * Hotspots a save has cleared, which the correction must remove again; the no-correction test
	 * expects all four to survive.
	 */
	private static final List<MapPoint> LEGEND_ROOM = Arrays.asList(new MapPoint("45.5.4"),
			new MapPoint("45.2.2"), new MapPoint("45.5.2"), new MapPoint("45.8.2"));

	/**
	 * Quits with 9 then yes and asserts the activity is finishing, so the load after launch() must
	 * read the hero back from the save, not from memory.
	 */
	private void quitRelaunchAndLoad() {
		press("9", "yes");
		assertTrue(activity.isFinishing());
		launch();
		press("load");
	}

	@Test
	public void aSavedHeroComesBackAfterARelaunch() throws Exception {
		// After these presses the hero stands at 6.6.3 facing east, and both points are recorded
		// as explored; the asserts after the load depend on that.
		press("2", "6");
		hero().setGold(123);
		hero().setCurHealth(20);
		hero().setLevel(3);
		hero().setExp(42);
		hero().addInventoryItem(new Weapon("Dagger", 20, new Range(2, 4)));
		hero().addInventoryItem(new Potion(10, 1));
		hero().addInventoryItem(new Key(10, KeyType.REGULAR));
		hero().equip(new Shield("Wooden Shield", 25, 1));
		hero().getClearedHotspots().add(new MapPoint("0.10.10"));
		press("7");
		assertEquals("Save complete.", text(R.id.message));
		// Saving also shows an interstitial ad, which writes this log entry under the
		// InterstitialAd tag.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.equals("Interstitial ad shown")));

		quitRelaunchAndLoad();
		assertEquals(GameState.Explore, game.getGameState());
		assertEquals(new MapPoint("6.6.3"), hero().getLocation());
		assertEquals(Direction.EAST, hero().getDirection());
		assertEquals(123, hero().getGold());
		assertEquals(20, hero().getCurHealth());
		assertEquals(3, hero().getLevel());
		assertEquals(42, hero().getExp());
		// Inventory order survives the load: index 0, 1 and 2 follow the order of the
		// addInventoryItem calls above.
		assertEquals("2-4", ((Weapon) hero().getInventory().get(0)).getDamage().toString());
		assertEquals("LVL 1 HP Potion", hero().getInventory().get(1).getItemName());
		assertEquals("Key", hero().getInventory().get(2).getItemName());
		assertEquals("Wooden Shield", hero().getEquipment().get(ItemType.SHIELD).getItemName());
		assertTrue(hero().getClearedHotspots().contains(new MapPoint("0.10.10")));
		assertTrue(hero().getExplored().containsAll(Arrays.asList(new MapPoint("6.5.3"), new MapPoint("6.6.3"))));
		assertEquals("20", text(R.id.miniHeroHP));

		// A second save through the labelled save button must overwrite the first, so 7 replaces
		// 123.
		hero().setGold(7);
		press("save");
		assertEquals("Save complete.", text(R.id.message));
		quitRelaunchAndLoad();
		assertEquals(7, hero().getGold());
	}

	@Test
	public void loadWithNoSaveStartsTheDefaultHero() {
		// The default hero on a load with no save has 24 HP at 6.5.4, the same 24 the healer
		// restores in ShopTest.
		quitRelaunchAndLoad();
		assertEquals(GameState.Explore, game.getGameState());
		assertEquals(new MapPoint("6.5.4"), hero().getLocation());
		assertEquals(24, hero().getCurHealth());
		assertTrue(activity.findViewById(R.id.button1).isShown());
	}

	/**
	 * castleDoorOpen decides whether the save also records hotspot 30.10.107, which is what keeps
	 * the load from correcting it.
	 */
	private void saveAfterTheLegendRoomOnEvolutionOne(boolean castleDoorOpen) throws Exception {
		hero().getClearedHotspots().add(new MapPoint("0.15.30"));
		hero().getClearedHotspots().addAll(LEGEND_ROOM);
		if (castleDoorOpen) {
			hero().getClearedHotspots().add(new MapPoint("30.10.107"));
		}
		hero().setEvolution(1);
		hero().equip(new Armor("Armor of Legend", 200, 12));
		hero().addInventoryItem(new Weapon("Sword of Legend", 250, new Range(10, 14)));
		hero().addInventoryItem(new Shield("Shield of Legend", 150, 8));
		// The correction's effect shows in the move from here to 6.5.1, so the start point must
		// differ from it.
		placeAt("45.5.5", Direction.NORTH);
		press("7");
		quitRelaunchAndLoad();
	}

	@Test
	public void aSaveThatUsedTheKeyTooEarlyIsCorrectedOnce() throws Exception {
		saveAfterTheLegendRoomOnEvolutionOne(false);
		assertEquals(GameState.Message, game.getGameState());
		assertEquals("Uh oh!", text(R.id.messageText));
		// Seven queued messages: the first is shown now, and the six presses of 3 below reach the
		// last one.
		assertEquals(7, game.getMessageQueue().size());
		assertEquals(new MapPoint("6.5.1"), hero().getLocation());
		assertEquals(1, hero().getEvolution());
		for (MapPoint spot : LEGEND_ROOM) {
			assertFalse(hero().getClearedHotspots().contains(spot));
		}
		Item key = hero().getInventory().get(2);
		assertEquals("Key", key.getItemName());
		// The legend armor and both legend items in the inventory drop from 200, 250 and 150 to a
		// cost of 2 each.
		assertEquals(2, hero().getEquipment().get(ItemType.ARMOR).getCost());
		assertEquals(2, hero().getInventory().get(0).getCost());
		assertEquals(2, hero().getInventory().get(1).getCost());
		for (int i = 0; i < 6; i++) {
			press("3");
		}
		assertEquals("Please contact us if you have\nquestions. Thanks for playing!", text(R.id.messageText));
		press("5");
		assertEquals(GameState.Explore, game.getGameState());
		assertEquals("Village", text(R.id.miniHeroMapName));

		press("7");
		quitRelaunchAndLoad();
		assertEquals(GameState.Explore, game.getGameState());
		// Re-saving the corrected hero and loading again gives Explore, not the message queue, so
		// the correction runs once. The three items are the two legend items and the key.
		assertEquals(3, hero().getInventory().size());
	}

	@Test
	public void aSaveWithTheCastleDoorOpenIsLeftAsItWas() throws Exception {
		saveAfterTheLegendRoomOnEvolutionOne(true);
		assertEquals(GameState.Explore, game.getGameState());
		assertEquals(new MapPoint("45.5.5"), hero().getLocation());
		assertTrue(hero().getClearedHotspots().containsAll(LEGEND_ROOM));
		// No key is added when the door is open, so only the sword and shield remain, and the
		// armor keeps its cost of 200.
		assertEquals(2, hero().getInventory().size());
		assertEquals(200, hero().getEquipment().get(ItemType.ARMOR).getCost());
	}
}
