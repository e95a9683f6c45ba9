/*
 * Runs the healer screen: the first button pays the location's ServiceShop cost for a full heal,
 * and the quit button returns to Explore and hides the inventory layout. Other buttons return
 * null.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;
import android.view.View;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.HotSpot;
import com.melvofen.android.saga2.MapPoint;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.dataloader.MapLoader;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.QuitRequestException;
import com.melvofen.android.saga2.shop.ServiceShop;

import java.util.Map;

public class HealerStateHandler extends StateHandlerBase {

    private static final String TAG = HealerStateHandler.class.getSimpleName();

    public HealerStateHandler(final Game game, final Activity ctx) {
        super(game, ctx);
    }

    public String doAction(final int buttonId) throws QuitRequestException {
        String results = null;

        switch (buttonId) {
            case R.id.button1:
                // Buy Hp
                // Update last save location
                final Character character = game.getCharacter();
                // The save point is set on every press, even when the hero is at full health or
                // cannot pay, and DeadStateHandler revives the hero here.
                character.setLastSaveLoc(character.getLocation());

                // heal
                if (character.getCurHealth() == character.getMaxHealth()) {
                    results = "You are already full health, no need to heal.";
                    break;
                }

                // This relies on the hot spot at the hero's own tile holding a ServiceShop; the
                // cast would fail for any other spot data.
                final MapPoint currentLocation = game.getCharacter().getLocation();
                final Map<MapPoint, HotSpot> mapLocations = MapLoader.getHotSpots().get(currentLocation.getMap());
                final ServiceShop servShop = (ServiceShop) mapLocations.get(currentLocation).getSpotData();
                final int cost = servShop.getCost();
                // enough gold?
                if (character.getGold() >= cost) {
                    character.setCurHealth(character.getMaxHealth());
                    character.setGold(character.getGold() - cost);
                    results = "You have been fully healed!";
                } else {
                    results = "You need " + cost + "g to heal yourself";
                }
                break;
            case R.id.button9:
                // Quit
                game.setGameState(GameState.Explore);
                activity.findViewById(R.id.inventoryLayout).setVisibility(View.INVISIBLE);
                break;
            default:
                // No-op
                break;
        }
        return results;
    }
}
