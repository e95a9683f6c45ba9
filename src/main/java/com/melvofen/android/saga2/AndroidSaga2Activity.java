/*
 * Hosts the game's only screen: it builds a full-screen frame with the drawn game panel and
 * overlay panels, starts in a menu, and routes every button click to the handler for the current
 * GameState. Clicks in the menu start a new game or restore a saved Character, then load banner
 * and interstitial ads. Later clicks go to StateHandlerFactory, whose handlers return message text
 * or throw quit/save requests that this class turns into a dialog or a file write. After each
 * handled click the panel is redrawn and the mini hero panel is refreshed from the shared Game
 * object.
 */
package com.melvofen.android.saga2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melvofen.android.saga2.dataloader.MapLoader;
import com.melvofen.android.saga2.enums.CritterType;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.enums.ItemType;
import com.melvofen.android.saga2.enums.KeyType;
import com.melvofen.android.saga2.exception.QuitRequestException;
import com.melvofen.android.saga2.exception.SaveRequestException;
import com.melvofen.android.saga2.item.Armor;
import com.melvofen.android.saga2.item.Item;
import com.melvofen.android.saga2.item.Key;
import com.melvofen.android.saga2.item.Shield;
import com.melvofen.android.saga2.item.Weapon;
import com.melvofen.android.saga2.stateHandler.BattleStateHandler;
import com.melvofen.android.saga2.stateHandler.StateHandlerFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.LinkedList;

public class AndroidSaga2Activity extends Activity implements View.OnClickListener {

	private static final String TAG = AndroidSaga2Activity.class.getSimpleName();
	
	MainGamePanel gamePanel;
	StateHandlerFactory stateHandlerFactory;

	private AdView adView;
	private InterstitialAd interstitial;
	/**
	 * Name of the app-private file that handleSave writes and handleRestore reads; each save
	 * replaces the previous one, so only one saved character exists.
	 */
	private final String FILENAME = "charState";
	/**
	 * Starts at the epoch, so the one-minute elapsed check in handleSave passes until
	 * loadInterstitial first records a real time.
	 */
	private Date interstitialLastAttempt = new Date(0);
	private Game game = new Game();
	
	/**
	 * When true, this skips the banner ad load and enables the button-sequence code and the battle
	 * simulation log.
	 */
	boolean test = false;
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so tracking brackets the time the activity is
		// visible.
		EasyTrackerWrapper.activityStart(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the default character, panels and handlers are created.
		MapLoader.init();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		FrameLayout mainView = (FrameLayout)findViewById(R.id.main_view);
		
		game.setShowHeroStats(true);
		// Game is a field created fresh with the activity, so this default character is what New
		// Game plays; Load Game replaces it later if the saved file reads successfully.
		if (game.getCharacter() == null) {
			game.setCharacter(new Character(new MapPoint(6, new Point(5, 4)), 24, 1, 1));
		}

		// create game main panel and add it to the main container
		gamePanel = new MainGamePanel(this, game);
		gamePanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mainView.addView(gamePanel);

		// panels - populate screen and add to container
		LayoutInflater inflator = getLayoutInflater();
		View heroView = inflator.inflate(R.layout.hero, null);
		View miniHeroView = inflator.inflate(R.layout.mini_hero, null);
		View inventoryView = inflator.inflate(R.layout.inventory, null);
		View messageView = inflator.inflate(R.layout.message, null);
		View battleView = inflator.inflate(R.layout.battle, null);
		// Children of a FrameLayout draw in the order added, so the game panel is at the bottom
		// and inventory is topmost; the full-size panels start hidden and the state handlers show
		// them as needed.
		mainView.addView(heroView);
		mainView.addView(battleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mainView.addView(miniHeroView);
		mainView.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mainView.addView(inventoryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		inventoryView.setVisibility(View.INVISIBLE);
		messageView.setVisibility(View.INVISIBLE);
		heroView.setVisibility(View.INVISIBLE);
		battleView.setVisibility(View.INVISIBLE);
		
		// Built after the game and views exist, since the handlers are given both this game and
		// this activity.
		stateHandlerFactory = new StateHandlerFactory(game, this);
		
		// Menu state makes the first click take the start-game branch of onClick instead of going
		// to a state handler.
		game.setGameState(GameState.Menu);
		
		findViewById(R.id.mainGameView).setVisibility(View.INVISIBLE);
		
		// hook up buttons to this controller
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		findViewById(R.id.button5).setOnClickListener(this);
		findViewById(R.id.button6).setOnClickListener(this);
		findViewById(R.id.button7).setOnClickListener(this);
		findViewById(R.id.button8).setOnClickListener(this);
		findViewById(R.id.button9).setOnClickListener(this);
		findViewById(R.id.buttonNewGame).setOnClickListener(this);
		findViewById(R.id.buttonLoadGame).setOnClickListener(this);
		findViewById(R.id.buttonContactUs).setOnClickListener(this);
		
		// Ad SDK initialization with no completion work; ads are only requested later, when a game
		// starts.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});
		// Both calls come last so they see the fully set-up game; the simulation does nothing
		// unless test is true.
		setTestChar(game.getCharacter());
		battleSimulation();
	}
	
	@Override
	public void onClick(View view) {
		// Recorded before the state logic, so the code sequence counts clicks in any state.
		handleEasterEgg(view);
		if (game.getGameState() == GameState.Menu) {
			// The contact button sends a mail intent through a chooser and returns early, skipping
			// render and the hero view update.
			if (view.getId() == R.id.buttonContactUs) {
				Toast.makeText(this, "Emailing admin@saga-rpg.example", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("plain/text");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"admin@saga-rpg.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "Saga RPG II: Evolution comments");
				startActivity(Intent.createChooser(i, "Send mail..."));
				return;
			} else {
				// Any other menu click starts play; state is set to Explore before handleRestore,
				// which may change it to Message for certain loaded saves.
				game.setGameState(GameState.Explore);

				if (view.getId() == R.id.buttonLoadGame) {
					handleRestore(game);
				}
				
				findViewById(R.id.mainMenuView).setVisibility(View.INVISIBLE);
				findViewById(R.id.mainGameView).setVisibility(View.VISIBLE);
			
				// Load ad setup
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
				((LinearLayout)findViewById(R.id.bannerAd)).addView(adView);  
				AdRequest adRequest = new AdRequest.Builder().build();
				// The AdView is added to the layout either way, but in test mode it never loads an
				// ad.
				if (!test) {
					adView.loadAd(adRequest);
				}
				
				loadInterstitial();
			}
		} else {
			// check which button was pressed and let state handler factory delegate the handling of the click events
			if (view instanceof Button) {
				Button button = (Button)view;
				int buttonId = button.getId();
				TextView messageField = (TextView)findViewById(R.id.message);
				try {
					// The handler for the current state decides what the button means; a null
					// message leaves the previous text shown.
					String message = stateHandlerFactory.getStateHandler(game.getGameState()).doAction(buttonId);
					if (message != null) {
						messageField.setText(message);
					}
				} catch (QuitRequestException e) {
					handleQuit();
				} catch (SaveRequestException e) {
					handleSave(game);
				}
			}
		}
		// Runs after both branches except the contact return, so the panel and mini stats reflect
		// any state change from this click.
		gamePanel.render();
		updateHeroView();
	}

	/**
	 * Loads asynchronously; interstitial stays unchanged until a callback sets it to the new ad
	 * or, on failure, to null.
	 */
	private void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitial = ad;
				Log.i(TAG, "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.d(TAG, loadAdError.toString());
				// Handle the error
				interstitial = null;
			}
		});
		// Records when the request was made, not when it finished, so a failed or slow load still
		// starts the one-minute wait.
		interstitialLastAttempt = new Date();
	}

	/**
	 * Static, so the recorded click history is shared by every instance of this activity.
	 */
	static LinkedList<Integer> easterEggCode = new LinkedList<Integer>();
	private void handleEasterEgg(View view) {
		if (test && view instanceof Button) {		
			easterEggCode.add(view.getId());
			// Keeps only the eight most recent button ids, dropping the oldest from the head.
			while (easterEggCode.size() > 8) {
				easterEggCode.poll();
			}
	
	// DEBUGGING cheat code
			if (easterEggCode.size() == 8) {
				// Matches the exact order button2, button2, button8, button8, button4, button6,
				// button4, button6; since the list slides, the effect repeats on every later click
				// while the last eight still match.
				if (easterEggCode.get(0) == R.id.button2 &&
					easterEggCode.get(1) == R.id.button2 &&
					easterEggCode.get(2) == R.id.button8 &&
					easterEggCode.get(3) == R.id.button8 &&
					easterEggCode.get(4) == R.id.button4 &&
					easterEggCode.get(5) == R.id.button6 &&
					easterEggCode.get(6) == R.id.button4 &&
					easterEggCode.get(7) == R.id.button6) {

					// Reads the stats for the level after the current one; in Healer state
					// experience becomes one below that level's requirement, e.g. a requirement of
					// 500 gives 499.
					Stats nextLevelStats = MapLoader.getHeroLevelData().get(game.getCharacter().getLevel()+1);
					switch (game.getGameState()) {
					case Healer:
						game.getCharacter().setExp(nextLevelStats.getExp()-1);
						break;
					case Battle:
						game.getCharacter().setCurHealth(game.getCharacter().getMaxHealth());
						break;
					case Message:
						game.getCharacter().setGold(100000);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Reads a serialized Character from FILENAME into game; any failure, including a missing file,
	 * is only logged, leaving the default character in place.
	 */
	private void handleRestore(Game game) {
		try {
			FileInputStream inStream = openFileInput(FILENAME);
			BufferedInputStream buffer = new BufferedInputStream(inStream);
			try {//deserialize the character
				// Closing buffer in the finally block also closes the underlying file stream.
				ObjectInput input = new ObjectInputStream (buffer);
				Character loadedChar = (Character)input.readObject();
				game.setCharacter(loadedChar);
				// Called after setCharacter, so the loaded character is the game's current one
				// when it runs.
				game.recalcEvolutionLevel();
				// Only saves at evolution 1 that cleared hotspot 45.5.4 but not 30.10.107 are
				// changed: messages are queued, state becomes Message, and the hotspots and items
				// below are adjusted before play continues.
				if (loadedChar.getEvolution() == 1 && loadedChar.getClearedHotspots().contains(new MapPoint("45.5.4")) && !loadedChar.getClearedHotspots().contains(new MapPoint("30.10.107"))) {
					EasyTrackerWrapper.send(this, "FixedBug", "KingEdwardDataCorrection", null, null);
					
					game.addMessage("Uh oh!");
					game.addMessage("There was a flaw in the game logic that let you use your key for the items of legend too early!");
					game.addMessage("This means you would not be able to use that key to open a door near the Skeleton King castle.");
					game.addMessage("I have added a key back to your inventory and restored the chests that contain the items of legend.");
					game.addMessage("If you choose you may discard the items of legend from your inventory and obtain them later when you were supposed to.");
					game.addMessage("You may also hold on to them as a gift of apology!");
					game.addMessage("Please contact us if you have questions. Thanks for playing!");
					game.setGameState(GameState.Message);
					
					// A character currently on map 45 is moved to 6.5.1.
					if (loadedChar.getLocation().getMap() == 45) {
						loadedChar.setLocation(new MapPoint("6.5.1"));
					}
					// Removing these cleared hotspots and returning a regular key lets the chests
					// at those points be used again.
					loadedChar.getClearedHotspots().remove(new MapPoint("45.5.4"));
					loadedChar.addInventoryItem(new Key(0, KeyType.REGULAR));
					loadedChar.getClearedHotspots().remove(new MapPoint("45.2.2"));
					loadedChar.getClearedHotspots().remove(new MapPoint("45.5.2"));
					loadedChar.getClearedHotspots().remove(new MapPoint("45.8.2"));
					
					// Equipped legend items are repriced to cost 2; each slot is null-checked
					// because a slot can be empty.
					Item tempItem = loadedChar.getEquipment().get(ItemType.ARMOR);
					if (tempItem != null && tempItem.getItemName().equals("Armor of Legend")) {
						tempItem.setCost(2);
					}
					tempItem = loadedChar.getEquipment().get(ItemType.SHIELD);
					if (tempItem != null && tempItem.getItemName().equals("Shield of Legend")) {
						tempItem.setCost(2);
					}
					tempItem = loadedChar.getEquipment().get(ItemType.WEAPON);
					if (tempItem != null && tempItem.getItemName().equals("Sword of Legend")) {
						tempItem.setCost(2);
					}
					// Inventory items are matched by name suffix, while the equipment checks above
					// require exact names.
					for (Item tempInvItem : loadedChar.getInventory()) {
						if (tempInvItem.getItemName().endsWith("of Legend")) {
							tempInvItem.setCost(2);
						}
					}
				}
						
				Log.d(TAG, "Successfully loaded data from file...  Evolution: "+loadedChar.getEvolution());
			} finally {
				buffer.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "Failed loading data from file...  New game will be started.", e);
			// for now just start a new game
		}
	}

	//save the character to file
	private void handleSave(Game game) {
		// Serializes only the Character, not the whole Game, so restore rebuilds the rest from the
		// defaults.
		try {
			// MODE_PRIVATE opens the file private and overwrites the previous save rather than
			// appending.
			FileOutputStream outStream = openFileOutput(FILENAME, MODE_PRIVATE);
			ObjectOutput output = new ObjectOutputStream(outStream);		
			try {
				output.writeObject(game.getCharacter());
				Log.d(TAG, "Successfully saved data to file.");
				((TextView)findViewById(R.id.message)).setText("Save complete.");
				// The interstitial is shown only if a load already finished; an ad shows once, so
				// the reference is cleared until the next load.
				if (interstitial != null) {
					interstitial.show(this);
					interstitial = null;
				}
				// Example: last attempt at time T, save at T+90000 ms; T is below T+30000, so a
				// new load starts; a save at T+30000 ms skips it.
				if (interstitialLastAttempt.getTime() < (new Date()).getTime() - 60000) { //If the last load attempt was over a minute ago, try again
					loadInterstitial();
				}
			} finally {
				output.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "Failed to save data to file.", e);
			// Any exception during opening, writing or the ad steps ends here, showing a dialog
			// instead of the completion message.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Save failed.");
			builder.setPositiveButton("Dang... OK", null);
			builder.show();
		}
	}

	/**
	 * Quits only when Yes is chosen; the negative button just closes the dialog.
	 */
	private void handleQuit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Is it time to end your quest?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("Oops - no", null);
		builder.show();
	}
	
 	@Override
	public void onBackPressed () {
		// Routes back presses through the same confirmation as the Quit menu item, so the activity
		// is not closed directly.
		handleQuit ();
		return; //Don't call the super
	}
	
	/**
	 * Fills the mini hero panel with health, level and current map name; when stats are hidden,
	 * fields are left untouched and only the panel is hidden.
	 */
	private void updateHeroView() {
		if (game.isShowHeroStats()) {
			Character character = game.getCharacter();
			((TextView)findViewById(R.id.miniHeroHP)).setText(Integer.toString(character.getCurHealth()));
			((TextView)findViewById(R.id.miniHeroLevel)).setText(Integer.toString(character.getLevel()));
	        // A null map name hides the whole name container instead of showing stale text.
	        String mapName = game.getCurrentMap( this ).getMapName();
	        if (mapName != null) {
	        	((TextView)findViewById(R.id.miniHeroMapName)).setText(mapName);
	        	((TableLayout)findViewById(R.id.miniHeroMapNameContainer)).setVisibility(View.VISIBLE);
	        } else {
	        	((TableLayout)findViewById(R.id.miniHeroMapNameContainer)).setVisibility(View.INVISIBLE);
	        }
		}
		// Runs on every call so the panel follows the game's current show flag.
		findViewById(R.id.miniHeroLayout).setVisibility((game.isShowHeroStats()? View.VISIBLE : View.INVISIBLE));
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   // Menu actions reuse the same save and quit paths as the state-handler exceptions in
	   // onClick.
	   if ( item.getItemId() == R.id.saveGame) {
			handleSave(game);
	   } else if (item.getItemId() == R.id.quitGame) {
		   handleQuit();
	   } else if (item.getItemId() == R.id.credits) {
			EasyTrackerWrapper.send(this, "Feature", "Display", "Credits", null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage("Game design & development:\n" +
		    		"Example Games Studio\n" +
		    		"\n" +
		    		"Graphics (minus game logo):\n" +
		    		"Alex Tilemaker\n" +
		    		"\n" +
		    		"Graphics are Creative Commons License:\n" +
		    		"http://creativecommons.org/licenses/by/3.0/");
		    builder.setPositiveButton("Close", null);
		    builder.show();	
	   }
		
	   // The superclass result is returned for every item, including those handled above.
	   return super.onOptionsItemSelected(item);

	}
	
	// hook for adjusting the starting character while testing
	private void setTestChar(Character hero) {
	}
	
	/**
	 * In test mode, runs one logged battle between a fixed level-16 character and a single
	 * critter, using a separate Game and a handler with no activity.
	 */
	private void battleSimulation() {
		if (test) {
			Log.d(TAG,"---------- STARTING SIMULATION ----------");
			try {
				Game game = new Game();
				Character darrin = new Character(new MapPoint("0.0.0"),420,78,68);
				
				darrin.setLevel(16);
				darrin.equip(new Weapon("x", 1, new Range("35-40")));
				darrin.equip(new Armor("x", 1, 75));
				darrin.equip(new Shield("x", 1, 40));
				game.setCharacter(darrin);
				
				Range dragonDmgRange = new Range("19-23");
				Critter dragon = new Critter(CritterType.GHOST, 14, 220, dragonDmgRange, 42, 70, 130, 130, 224);
				game.setCurrentEnemy(dragon);
				
				BattleStateHandler sim = new BattleStateHandler(game, null);
				int count = 0;
				// Each pass presses button1, the action sent through the battle handler, and logs
				// the returned text.
				while (game.getCurrentEnemy() != null && this.game.getGameState() != GameState.Dead) {
					Log.d(TAG,"Round:"+(++count)+" - "+sim.doAction(R.id.button1));
					// Stops after round 22 at most: count reaches 22, that round is logged, then
					// 22 > 21 breaks the loop.
					if (count > 21 || game.getCurrentEnemy() == null) break;
				}
			} catch (Exception e) {
				Log.d(TAG,"Error during simulation", e);
			}
			
			Log.d(TAG,"---------- FINISHED SIMULATION ----------");
		}
	}
	
	
	@Override
	protected void onStop(){
		super.onStop();
		// Called after super.onStop, matching activityStart in onStart.
		EasyTrackerWrapper.activityStop(this);
	}
	
}
