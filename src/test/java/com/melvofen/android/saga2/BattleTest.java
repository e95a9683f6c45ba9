/*
 * Drives whole battles through the game buttons and checks what the screen and the hero show
 * afterward. enterBattleGoingSouthFrom sets every roll to 0, which forces a fight with a level-1
 * enemy. In battle, button 1 attacks and button 3 runs. In the message screens that follow, 3
 * turns the page and 5 closes. Bosses are reached by facing their tile, and button 5 reads
 * "Fight".
 */
package com.melvofen.android.saga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvofen.android.saga2.enums.Direction;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.item.Weapon;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Random battles, bosses, death and evolution, through the game buttons. */
public class BattleTest extends GameTestSupport {

	@Test
	public void aRandomBattleWonByAttackGivesGoldExperienceAndALevel() {
		// Nine experience sits just under the 10 that level 2 needs (the hero screen reads
		// "0/10"), so the 2 this enemy gives lifts it to 11.
		hero().setExp(9);
		enterBattleGoingSouthFrom("0.10.20");
		press("1");
		// With every roll at 0, each exchange is 1 damage each way.
		assertEquals("Dmg dealt: 1, dmg taken: 1", text(R.id.message));
		// HP 4 after one blow means the enemy began at 5, so four more attacks end the fight.
		assertEquals("HP: 4", text(R.id.enemyHP));
		attackUntilTheBattleEnds();

		assertEquals(GameState.Message, game.getGameState());
		assertNull(game.getCurrentEnemy());
		// The battle started from zero gold, so the 3 comes from this enemy alone.
		assertEquals(3, hero().getGold());
		assertEquals(11, hero().getExp());
		assertEquals(2, hero().getLevel());
		assertEquals(32, hero().getMaxHealth());
		assertEquals(2, hero().getStrength());
		assertTrue(text(R.id.messageText).startsWith("You defeated the "));
		// The victory text comes first, and the level-up page follows it.
		press("3");
		assertTrue(text(R.id.messageText).startsWith("You advanced to level 2!"));
		// The level-up also leaves an entry with this action in the analytics log.
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("Action=level-up")));
		press("5");
		assertEquals(GameState.Explore, game.getGameState());
	}

	@Test
	public void runningAwayEndsTheBattle() {
		enterBattleGoingSouthFrom("0.10.20");
		press("3");
		// Fleeing still costs the 1 damage of a zero roll, so a new hero's 24 HP drops to 23.
		assertEquals("You took 1 damage while running away.", text(R.id.message));
		assertEquals(GameState.Explore, game.getGameState());
		assertNull(game.getCurrentEnemy());
		assertEquals(23, hero().getCurHealth());
	}

	@Test
	public void deathSendsTheHeroBackToTheLastHealerWithHalfHealthAndLessGold() {
		placeAt("6.1.1", Direction.NORTH);
		// The presses at 6.1.1 record that point as the last save location. Resurrection returns
		// the hero there.
		press("5", "1", "9");
		assertEquals(new MapPoint("6.1.1"), hero().getLastSaveLoc());

		hero().setGold(100);
		enterBattleGoingSouthFrom("0.10.20");
		// One HP left means the enemy's 1-damage blow is fatal.
		hero().setCurHealth(1);
		press("1");
		assertEquals("You have died bravely in battle!", text(R.id.message));
		assertEquals(GameState.Dead, game.getGameState());
		assertEquals("Resurrect", label(1));
		// While dead, button 5 does nothing; only button 1, "Resurrect", revives.
		press("5");
		assertEquals(GameState.Dead, game.getGameState());
		press("1");
		assertEquals("The light shines brightly as you are revived!", text(R.id.message));
		assertEquals(GameState.Explore, game.getGameState());
		assertEquals(new MapPoint("6.1.1"), hero().getLocation());
		// Twelve is half of the new hero's 24 maximum.
		assertEquals(12, hero().getCurHealth());
		// Dying cost 10 of the 100 gold.
		assertEquals(90, hero().getGold());
	}

	@Test
	public void slayingTheDragonRaisesTheEvolutionButTheVillageWaitsForTheCastleDoor() {
		// Strength 40 and a 5-9 sword make the 40-HP dragon beatable within the 50-press cap.
		hero().setStrength(40);
		hero().equip(new Weapon("Long Sword", 150, new Range(5, 9)));
		placeAt("0.15.29", Direction.SOUTH);
		assertEquals("Fight", label(5));
		certainRolls();
		press("5");
		assertEquals("Let's slay this thing!", text(R.id.message));
		assertEquals("Level 5 Dragon", text(R.id.enemyName));
		assertEquals("HP: 40", text(R.id.enemyHP));
		attackUntilTheBattleEnds();

		assertEquals(GameState.Message, game.getGameState());
		// The hero started with no gold, so all 100 is the dragon's reward.
		assertEquals(100, hero().getGold());
		// The dragon's hotspot is 0.15.30, the tile south of where the hero stood.
		assertTrue(hero().getClearedHotspots().contains(new MapPoint("0.15.30")));
		assertEquals(1, hero().getEvolution());
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("Label=Dragon-0:15,30")));
		press("3", "5");

		// Rolls go back to 99, so the walk to the village below triggers no battle.
		game.rnd = new FixedRandom(99);
		placeAt("0.3.3", Direction.NORTH);
		press("5");
		// Evolution 1 alone leaves the village unchanged.
		assertEquals("Village", text(R.id.miniHeroMapName));
		// Marks the castle door hotspot as cleared, the second condition the village waits for.
		hero().getClearedHotspots().add(new MapPoint("30.10.107"));
		// Going out to the Fields and back again loads the village anew, and only now does it
		// appear as the peaceful map.
		press("5", "5");
		assertEquals(new MapPoint("6.5.0"), hero().getLocation());
		assertEquals("Village at Peace", text(R.id.miniHeroMapName));
	}
}
