/*
 * Checks the start-up main menu, the contact button, and the credits and quit dialogs, before any
 * game begins. Dialogs are read through the latest one Robolectric recorded. After a dialog button
 * click, Play.idle runs queued main-looper work so the asserts see its effects.
 */
package com.melvofen.android.saga2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu and the options menu, before any game starts. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets a freshly built activity.
	 */
	private final AndroidSaga2Activity activity = Robolectric.buildActivity(AndroidSaga2Activity.class).setup().get();

	@Test
	public void startsOnTheMainMenuWithTheGameControlsHidden() {
		assertTrue(activity.findViewById(R.id.buttonNewGame).isShown());
		assertTrue(activity.findViewById(R.id.buttonLoadGame).isShown());
		assertTrue(activity.findViewById(R.id.buttonContactUs).isShown());
		assertFalse(activity.findViewById(R.id.button1).isShown());
		// Until a game starts, the game view is hidden and its buttons are not shown.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.mainGameView).getVisibility());
	}

	@Test
	public void contactUsShowsAToastAndStartsTheMailChooser() {
		// Contact shows a toast and starts a chooser that wraps an ACTION_SEND mail intent, with
		// the address in EXTRA_EMAIL.
		activity.findViewById(R.id.buttonContactUs).performClick();
		assertEquals("Emailing admin@saga-rpg.example", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("admin@saga-rpg.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The main menu stays up after the chooser is started.
		assertTrue(activity.findViewById(R.id.buttonNewGame).isShown());
	}

	@Test
	public void creditsOpensADialog() {
		shadowOf(activity).clickMenuItem(R.id.credits);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Game design & development:"));
		assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
	}

	@Test
	public void quitAsksAndOnlyYesFinishes() {
		shadowOf(activity).clickMenuItem(R.id.quitGame);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Is it time to end your quest?", shadowOf(dialog).getMessage().toString());
		// "No" closes the dialog without finishing the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The back button raises the same quit question, and only its "Yes" finishes the activity.
		activity.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle();
		assertTrue(activity.isFinishing());
	}
}
