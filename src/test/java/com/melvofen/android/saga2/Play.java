/*
 * Runs the game in a terminal under Robolectric. main runs this class's single test, play. play
 * builds the activity with start(), which hands the game panel a SurfaceHolder that draws into a
 * Bitmap. It then reads one command per line, applies it with command(), and prints the visible
 * screen with screen(). The tests reuse start, command, surface and BUTTONS. The play test skips
 * itself unless the saga2.play property is set, so ordinary test runs pass over it.
 */
package com.melvofen.android.saga2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Terminal launcher, run by "mvn -q test-compile exec:java": hosts the activity under Robolectric,
 * gives the game panel a surface over a Bitmap as a device would (a stand-in for the device's
 * screen), takes one command a line from standard input and prints what the screen shows after
 * each. Commands: 1..9, new, load, contact, pick N, save, quit, credits, back, yes, no.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	public static void main(String[] args) {
		// Tells Robolectric not to use its preinstrumented jars.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// This property switches on play(), which otherwise fails its assumption and is skipped.
		System.setProperty("saga2.play", "true");
		Result result = new JUnitCore().run(Play.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only if every test run passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** A surface that draws into a Bitmap, handed to the panel in place of a device's. */
	static class BitmapHolder implements SurfaceHolder {
		final Bitmap bitmap;

		BitmapHolder(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		/**
		 * Each lock returns a new Canvas over the same bitmap, so whatever the panel draws stays
		 * in the bitmap. That is why unlockCanvasAndPost has nothing to do.
		 */
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}
		public void unlockCanvasAndPost(Canvas canvas) {
		}
		/**
		 * Reports the bitmap's size as the surface size.
		 */
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		public Surface getSurface() {
			return null;
		}
		public boolean isCreating() {
			return false;
		}
		public void addCallback(Callback callback) {
		}
		public void removeCallback(Callback callback) {
		}
		public void setType(int type) {
		}
		public void setFixedSize(int width, int height) {
		}
		public void setSizeFromLayout() {
		}
		public void setFormat(int format) {
		}
		public void setKeepScreenOn(boolean screenOn) {
		}
	}

	/** The game buttons 1..9, left to right and top to bottom. */
	static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
			R.id.button6, R.id.button7, R.id.button8, R.id.button9};

	/** Starts the activity and gives its game panel a surface (see surface()). */
	static ActivityController<AndroidSaga2Activity> start() {
		ActivityController<AndroidSaga2Activity> controller = Robolectric.buildActivity(AndroidSaga2Activity.class).setup();
		MainGamePanel panel = controller.get().gamePanel;
		// The bitmap takes the panel's laid-out size after setup(). createBitmap rejects a zero
		// width or height, so the panel must already have a size.
		panel.holder = new BitmapHolder(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888));
		// No real surface exists to fire this callback, so it is called directly with the new
		// holder.
		panel.surfaceCreated(panel.holder);
		return controller;
	}

	static Bitmap surface(AndroidSaga2Activity activity) {
		return ((BitmapHolder) activity.gamePanel.holder).bitmap;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Carries out one command; returns false for one it does not know. */
	static boolean command(AndroidSaga2Activity activity, String command) {
		// Splitting on whitespace after trim turns "pick 2" into ["pick","2"]. An empty line
		// becomes [""], which reaches default and returns false.
		String[] words = command.trim().split("\\s+");
		switch (words[0]) {
		case "new":
			activity.findViewById(R.id.buttonNewGame).performClick();
			break;
		case "load":
			activity.findViewById(R.id.buttonLoadGame).performClick();
			break;
		case "contact":
			activity.findViewById(R.id.buttonContactUs).performClick();
			break;
		// N counts from 1, so "pick 1" checks the radio group's first child.
		case "pick":
			RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioInventory);
			((RadioButton) group.getChildAt(Integer.parseInt(words[1]) - 1)).setChecked(true);
			break;
		case "save":
			shadowOf(activity).clickMenuItem(R.id.saveGame);
			break;
		case "quit":
			shadowOf(activity).clickMenuItem(R.id.quitGame);
			break;
		case "credits":
			shadowOf(activity).clickMenuItem(R.id.credits);
			break;
		case "back":
			activity.onBackPressed();
			break;
		case "yes":
		case "no":
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Answers whichever dialog was shown last: "yes" clicks its positive button and "no"
			// its negative one.
			dialog.getButton("yes".equals(words[0]) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		default:
			// Only a single digit 1 to 9 counts as a button; "10" or "0" is unknown.
			if (!words[0].matches("[1-9]")) {
				return false;
			}
			// For example, "5" clicks BUTTONS[4], button5.
			activity.findViewById(BUTTONS[Integer.parseInt(words[0]) - 1]).performClick();
		}
		// Runs queued main-looper work after every command, so the screen read next reflects it.
		idle();
		return true;
	}

	/** What the screen shows: texts, list rows (checked one marked), button labels, an open dialog. */
	static String screen(AndroidSaga2Activity activity) {
		StringBuilder texts = new StringBuilder();
		StringBuilder buttons = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts, buttons);
		StringBuilder sb = new StringBuilder(texts);
		// The buttons line is added only when at least one shown button was found.
		if (buttons.length() > 0) {
			sb.append("buttons:").append(buttons).append('\n');
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("dialog: ").append(shadowOf(dialog).getMessage());
			for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
				Button button = dialog.getButton(which);
				// Only dialog buttons that exist and are visible are listed.
				if (button != null && button.getVisibility() == View.VISIBLE) {
					sb.append(" [").append(button.getText()).append(']');
				}
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	private static void collect(View view, StringBuilder texts, StringBuilder buttons) {
		// A view that is not shown is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		// RadioButton is tested before Button, and Button before TextView, because each is a
		// subclass of the next; the other order would send radio rows to the button line.
		if (view instanceof RadioButton) {
			texts.append(((RadioButton) view).isChecked() ? "(*) " : "( ) ").append(((RadioButton) view).getText()).append('\n');
		} else if (view instanceof Button) {
			buttons.append(" [").append(((Button) view).getText()).append(']');
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				// Cells of a TableRow are joined by spaces, and the row's newline is added below.
				// A row holding "HP:" and "24/24" prints as "HP: 24/24 " followed by a newline.
				texts.append(text).append(view.getParent() instanceof TableRow ? " " : "\n");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts, buttons);
			}
			if (view instanceof TableRow) {
				texts.append('\n');
			}
		}
	}

	@Test
	public void play() throws Exception {
		// Skips this test unless the saga2.play property is true.
		Assume.assumeTrue(Boolean.getBoolean("saga2.play"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		ActivityController<AndroidSaga2Activity> controller = start();
		System.out.print(screen(controller.get()));
		Toast lastToast = null;
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty()) {
				continue;
			}
			// After quit finishes the activity, the next command tears it down and starts a new
			// one.
			if (controller.get().isFinishing()) {
				controller.pause().stop().destroy();
				controller = start();
				System.out.println("(started again)");
			}
			AndroidSaga2Activity activity = controller.get();
			System.out.println("> " + line.trim());
			if (!command(activity, line)) {
				System.out.println("Commands: 1..9, new, load, contact, pick N, save, quit, credits, back, yes, no");
				continue;
			}
			System.out.print(screen(activity));
			// A toast is printed only when the latest one is a different object from the one
			// printed last, so it appears once.
			if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
				lastToast = ShadowToast.getLatestToast();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Taking the next started activity consumes it, so each intent is printed once.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				System.out.println("intent: " + intent.getAction() + " " + intent.getExtras());
			}
			if (activity.isFinishing()) {
				System.out.println("(activity finished)");
			}
			// After each command the panel's bitmap is written as a PNG to target/screen.png,
			// overwriting the previous one.
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				surface(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
