/*
 * Provides the SurfaceView the game draws on, choosing a screen object from the Game's state and
 * drawing on demand, with no render loop. The three display objects exist only after
 * surfaceCreated, which also draws the first frame. A render called before then finds no display
 * and draws nothing.
 */
package com.melvofen.android.saga2;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvofen.android.saga2.display.DisplayBase;
import com.melvofen.android.saga2.display.EmptyDisplay;
import com.melvofen.android.saga2.display.ExploreDisplay;
import com.melvofen.android.saga2.display.MapDisplay;

import java.util.Random;

public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = MainGamePanel.class.getSimpleName();
	
	Game game;

	private DisplayBase display;

	EmptyDisplay emptyDisplay;
	ExploreDisplay exploreDisplay;
	MapDisplay mapDisplay;
	
	SurfaceHolder holder;
	public String msg = "";
	Activity activity;
	Canvas c;

	Random rnd = new Random();

	public MainGamePanel(Activity activity, Game game) {
		super(activity);
		this.game = game;
		this.activity = activity;
		// adding the callback (this) to the surface holder to intercept events
		getHolder().addCallback(this);
		
		this.holder = getHolder();
		
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "Width: "+getWidth()+" Height: "+getHeight());

		exploreDisplay = new ExploreDisplay(activity, getWidth(), getHeight(), game);
		mapDisplay = new MapDisplay(activity, game);
		emptyDisplay = new EmptyDisplay(activity, game);
		
		render();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}


	/**
	 * Each render refreshes the display's buttons, locks the canvas, clears it to black and lets
	 * the display draw. Any exception is logged and swallowed, and the canvas is posted in finally
	 * whenever one was obtained.
	 */
	public void render() {
		setDisplay();
		
		if (display!=null){
			display.setupButtons();
			
			try {
				c = holder.lockCanvas();
				synchronized (holder) {
					c.drawColor(Color.BLACK);
					display.draw(c);
				}
			} catch (Exception e) {
				Log.e(TAG,"Error in render() - ",e);
				e.printStackTrace();
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}
	
	private void setDisplay() {
		// Menu leaves the previous display in place, and any state not listed throws, so a new
		// GameState needs a case here.
		switch (game.getGameState()) {
		case Battle: // Battle state is handled in exploreDisplay
		case Explore:
		case Message:
			this.display=exploreDisplay;
			break;
		case Menu:
			break;
		case Map:
			this.display=mapDisplay;
			break;
					
		case Shop:
		case Healer:
		case Selling:
		case Inventory:
		case HeroStats:
		case Dead:
			this.display=emptyDisplay;
			break;
		default:
			throw new RuntimeException("Display not configured in MainGamePanel.setDisplay");
		}
	}
	
}
