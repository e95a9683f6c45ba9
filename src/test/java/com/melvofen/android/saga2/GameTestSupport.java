package com.melvofen.android.saga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.melvofen.android.saga2.enums.Direction;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.stateHandler.BattleStateHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

/** Starts a new game through the activity, with no random battle unless a test asks for one. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {

	/** Every roll gives the same value (capped below the bound), so outcomes are certain. */
	static class FixedRandom extends Random {
		private final int value;

		FixedRandom(int value) {
			this.value = value;
		}
		@Override
		public int nextInt(int bound) {
			// Capped at bound - 1 to stay in nextInt's range: with 99, nextInt(10) gives 9 and
			// nextInt(1000) gives 99.
			return Math.min(value, bound - 1);
		}
	}

	AndroidSaga2Activity activity;
	Game game;

	/** Starts the activity, as a launch or relaunch does. */
	void launch() {
		activity = Play.start().get();
		// game is a private field of the activity, read by reflection.
		game = ReflectionHelpers.getField(activity, "game");
	}

	@Before
	public void newGame() {
		launch();
		press("new");
		// High rolls; the tests rely on them to avoid random battles.
		game.rnd = new FixedRandom(99);
	}

	/** Makes every roll 0: a battle on each step off the countdown, and every blow hits. */
	void certainRolls() {
		game.rnd = new FixedRandom(0);
		// Battles draw from a static Random of their own, apart from game.rnd.
		ReflectionHelpers.setStaticField(BattleStateHandler.class, "rnd", new FixedRandom(0));
		// A zero countdown lets the very next step start a battle.
		ReflectionHelpers.setStaticField(Game.class, "lastBattleCountdown", 0);
	}

	void press(String... commands) {
		for (String command : commands) {
			Play.command(activity, command);
		}
	}

	/** Steps south from "map.x.y" in the Fields into a certain battle with a level-1 enemy. */
	void enterBattleGoingSouthFrom(String point) {
		placeAt(point, Direction.SOUTH);
		certainRolls();
		press("8");
		assertEquals("You have entered battle.", text(R.id.message));
		assertEquals(GameState.Battle, game.getGameState());
		assertEquals("Attack", label(1));
		assertEquals("Run", label(3));
		assertTrue(text(R.id.enemyName).startsWith("Level 1 "));
	}

	void attackUntilTheBattleEnds() {
		// Capped at 50 presses, so a battle that never ends makes the next assertion fail instead
		// of hanging.
		for (int i = 0; i < 50 && game.getGameState() == GameState.Battle; i++) {
			press("1");
		}
	}

	Character hero() {
		return game.getCharacter();
	}

	/** Puts the hero at "map.x.y" facing the given way, and redraws as a click would. */
	void placeAt(String point, Direction direction) {
		hero().setLocation(new MapPoint(point));
		hero().setDirection(direction);
		// Rendering updates the button labels for the new tile, which tests check before pressing.
		activity.gamePanel.render();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	String label(int button) {
		// Buttons are numbered from 1, as in the commands.
		return ((Button) activity.findViewById(Play.BUTTONS[button - 1])).getText().toString();
	}
}
