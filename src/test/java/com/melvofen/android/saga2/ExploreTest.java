/*
 * Checks exploring through button presses: the new-game start, stepping and turning, links between
 * maps, chests, keyed doors, storytellers, the gold easter egg, and what the panel draws. Points
 * are written "map.x.y". Button 2 steps north and 8 steps south, and button 5 acts on the tile the
 * hero faces. The drawing test compares pixels of the panel's Bitmap with centre pixels from the
 * tileset.
 */
package com.melvofen.android.saga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;

import com.melvofen.android.saga2.enums.Direction;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.enums.KeyType;
import com.melvofen.android.saga2.enums.TileType;
import com.melvofen.android.saga2.item.Key;
import com.melvofen.android.saga2.item.Potion;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** New Game, moving, links, chests, doors, storytellers, drawing and the gold easter egg. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest extends GameTestSupport {

	@Test
	public void newGameStartsInTheVillageWithTheControlsShown() {
		assertEquals(GameState.Explore, game.getGameState());
		assertEquals(new MapPoint("6.5.4"), hero().getLocation());
		assertEquals("Village", text(R.id.miniHeroMapName));
		// A new hero starts at 24 HP and level 1.
		assertEquals("24", text(R.id.miniHeroHP));
		assertEquals("1", text(R.id.miniHeroLevel));
		assertTrue(activity.findViewById(R.id.button1).isShown());
		assertFalse(activity.findViewById(R.id.buttonNewGame).isShown());
		assertEquals("Hero", label(1));
		// The banner layout holds exactly one child view.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.bannerAd)).getChildCount());
	}

	@Test
	public void movesTurnTheHeroAndStopAtBlockedTilesAndTheMapEdge() {
		// Each move both turns the hero and, if the tile is open, steps and marks it explored.
		press("2");
		assertEquals(new MapPoint("6.5.3"), hero().getLocation());
		assertEquals(Direction.NORTH, hero().getDirection());
		assertTrue(hero().getExplored().contains(new MapPoint("6.5.3")));

		// From 6.5.3 two south steps reach 6.5.5. The third is refused because the tile below is
		// blocked, but the hero still turns south.
		press("8", "8", "8");
		assertEquals(new MapPoint("6.5.5"), hero().getLocation());
		assertEquals(Direction.SOUTH, hero().getDirection());
		assertEquals("You cannot move here", text(R.id.message));

		// Row 0 is the top edge, so stepping north from it is refused.
		placeAt("6.5.0", Direction.NORTH);
		press("2");
		assertEquals(new MapPoint("6.5.0"), hero().getLocation());
		assertEquals("You cannot move here", text(R.id.message));
	}

	@Test
	public void aLinkTakesTheHeroToTheFieldsAndBack() {
		// Four north steps from 6.5.4 reach the village link at 6.5.0, where button 5 reads "Go".
		press("2", "2", "2", "2");
		assertEquals("Go", label(5));
		press("5");
		assertEquals(new MapPoint("0.3.3"), hero().getLocation());
		assertEquals("Fields", text(R.id.miniHeroMapName));
		// The map change is logged to analytics with label 0, the map number of the Fields.
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
				.anyMatch(log -> log.msg.contains("Action=change-map") && log.msg.contains("Label=0")));
		// The Fields link at 0.3.3 leads back to 6.5.0, not to the starting point.
		press("5");
		assertEquals(new MapPoint("6.5.0"), hero().getLocation());
		assertEquals("Village", text(R.id.miniHeroMapName));
	}

	@Test
	public void aChestGivesGoldAndItemsUnlessTheyDoNotFit() throws Exception {
		// Eleven potions leave no room for the chest's two items, so the chest stays shut and its
		// hotspot at 0.10.10 stays uncleared.
		for (int i = 0; i < 11; i++) {
			hero().addInventoryItem(new Potion(10, 1));
		}
		placeAt("0.10.11", Direction.NORTH);
		assertEquals("Open", label(5));
		press("5");
		assertEquals(GameState.Message, game.getGameState());
		assertTrue(text(R.id.messageText).startsWith("The chest contains 2 items"));
		assertFalse(hero().getClearedHotspots().contains(new MapPoint("0.10.10")));
		assertEquals(11, hero().getInventory().size());
		// Turns the page, then closes the message.
		press("3", "5");

		// With the inventory emptied, the same chest opens. It gives 50 gold and its two items in
		// the order Key, then potion, and clears the hotspot.
		hero().getInventory().clear();
		press("5");
		assertEquals("You opened the chest:", text(R.id.messageText));
		assertEquals(50, hero().getGold());
		assertEquals("Key", hero().getInventory().get(0).getItemName());
		assertEquals("LVL 1 HP Potion", hero().getInventory().get(1).getItemName());
		assertTrue(hero().getClearedHotspots().contains(new MapPoint("0.10.10")));
	}

	@Test
	public void aKeyOpensALockedDoorAndABlessedKeyABlessedOne() throws Exception {
		placeAt("0.12.16", Direction.NORTH);
		assertEquals("Look", label(5));
		press("5");
		// Looking at a locked door only explains it, and the next assertion shows the door also
		// blocks walking.
		assertEquals("Locked door.  Use a key to open it.", text(R.id.message));
		press("2");
		assertEquals(new MapPoint("0.12.16"), hero().getLocation());

		hero().addInventoryItem(new Key(10, KeyType.REGULAR));
		// From explore, 3 opens the inventory, "pick 1" selects the key, and 3 uses it on the door
		// the hero faces.
		press("3", "pick 1", "3");
		assertEquals("The door has been unlocked.", text(R.id.message));
		// The regular key is used up by opening the door.
		assertTrue(hero().getInventory().isEmpty());
		// Button 9 leaves the inventory, and the hero can then walk through.
		press("9", "2");
		assertEquals(new MapPoint("0.12.15"), hero().getLocation());

		hero().addInventoryItem(new Key(30, KeyType.BLESSED));
		placeAt("0.14.16", Direction.NORTH);
		press("5");
		assertEquals("Locked blessed door.  Use a blessed key to open it.", text(R.id.message));
		placeAt("0.12.16", Direction.NORTH);
		press("3", "pick 1", "3");
		// A blessed key is refused at an ordinary locked door.
		assertEquals("You cannot use this here.", text(R.id.message));
		press("9");
		placeAt("0.14.16", Direction.NORTH);
		press("3", "pick 1", "3");
		assertEquals("The blessed door has been unlocked.", text(R.id.message));
		// Unlike the regular key, the blessed key is still in the inventory after opening its
		// door.
		assertEquals(1, hero().getInventory().size());
	}

	@Test
	public void theKingTellsStartMessagesThenEndMessagesOnceTheDragonIsSlain() {
		// Facing the king at 6.9.5 offers "Talk".
		placeAt("6.9.5", Direction.SOUTH);
		assertEquals("Talk", label(5));
		press("5");
		assertEquals("Welcome to my village, hero.", text(R.id.messageText));
		assertEquals("Next", label(3));
		// Button 5 on a page that is not the last leaves the text as it was; only "Next" on 3
		// advances.
		press("5");
		assertEquals("Welcome to my village, hero.", text(R.id.messageText));
		// Two more pages bring the last start message, where 5 becomes "Done".
		press("3", "3");
		assertEquals("Slay it and come back to me.", text(R.id.messageText));
		assertEquals("Done", label(5));
		press("5");
		assertEquals(GameState.Explore, game.getGameState());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.messageLayout).getVisibility());

		// Clearing the dragon's hotspot alone switches the king to his end messages.
		hero().getClearedHotspots().add(new MapPoint("0.15.30"));
		press("5");
		assertEquals("You have slain the dragon!", text(R.id.messageText));
	}

	@Test
	public void theGoldEasterEggNeedsExactlyTwoExperience() {
		// Facing the tile south of 0.27.37 with 3 experience gives no gold.
		placeAt("0.27.37", Direction.SOUTH);
		hero().setExp(3);
		press("5");
		assertEquals(0, hero().getGold());
		hero().setExp(0);

		// This step south from 0.27.36 ends at 0.27.37 facing south again. The level-1 win gives
		// exactly the 2 experience the tile asks for.
		enterBattleGoingSouthFrom("0.27.36");
		attackUntilTheBattleEnds();
		assertEquals(2, hero().getExp());
		// The first 5 closes the victory message, and the second acts on the tile.
		press("5", "5");
		assertEquals("Tons of gold added...", text(R.id.message));
		// Gold ends at exactly 1000000.
		assertEquals(1000000, hero().getGold());
	}

	/**
	 * Returns the colour at the centre of a tile's rect in the tileset, for comparison with the
	 * colour the panel drew.
	 */
	private int tileColour(TileType tile) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this, decodeResource scales the bitmap by screen density, and the tile rect
		// coordinates would no longer match its pixels.
		options.inScaled = false;
		Bitmap tileset = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tileset, options);
		return tileset.getPixel(tile.rect().centerX(), tile.rect().centerY());
	}

	@Test
	public void theExploreViewDrawsTheHeroAndTheMapScreenOnlyWhatWasExplored() {
		press("2");
		Bitmap surface = Play.surface(activity);
		// The explore view is 8 by 8 cells, so the hero's cell (4,4) is checked at its centre. The
		// cell above it, (4,3), should show the pavement at 6.5.4's northern neighbour.
		int cellWidth = surface.getWidth() / 8, cellHeight = surface.getHeight() / 8;
		assertEquals(tileColour(TileType.HERO_NORTH), surface.getPixel(4 * cellWidth + cellWidth / 2, 4 * cellHeight + cellHeight / 2));
		assertEquals(tileColour(TileType.PAVE), surface.getPixel(4 * cellWidth + cellWidth / 2, 3 * cellHeight + cellHeight / 2));

		// Button 1 opens the hero screen, and 3 there opens the map.
		press("1", "3");
		assertEquals(GameState.Map, game.getGameState());
		assertEquals("Done", label(5));
		// The map screen is 32 by 32 cells, with the hero in cell (16,16).
		cellWidth = surface.getWidth() / 32;
		cellHeight = surface.getHeight() / 32;
		Point hero = new Point(16 * cellWidth + cellWidth / 2, 16 * cellHeight + cellHeight / 2);
		assertEquals(tileColour(TileType.HERO_NORTH), surface.getPixel(hero.x, hero.y));
		assertEquals(tileColour(TileType.PAVE), surface.getPixel(hero.x, hero.y - cellHeight));
		// Three rows up is 6.5.0, never explored on this walk, so it is drawn opaque black.
		assertEquals(0xFF000000, surface.getPixel(hero.x, hero.y - 3 * cellHeight));
		press("5");
		assertEquals(GameState.Explore, game.getGameState());
	}
}
