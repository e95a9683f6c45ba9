/*
 * Handles the hero stats screen. The first button opens the inventory when it holds items, the
 * third opens the map and reports the map id as an analytics event, and the fifth returns to
 * Explore. Each state change hides the hero layout; other buttons return null.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;
import android.view.View;

import com.melvofen.android.saga2.EasyTrackerWrapper;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.QuitRequestException;

public class HeroStatsHandler extends StateHandlerBase {

    private static final String TAG = HeroStatsHandler.class.getSimpleName();

    public HeroStatsHandler(final Game game, final Activity ctx) {
        super(game, ctx);
    }

    @Override
    public String doAction(final int buttonId) throws QuitRequestException {
        String results = null;

        switch (buttonId) {
            case R.id.button1:
                // Entering Inventory with an empty list is refused with a message, as in
                // ExploreStateHandler.
                if (game.getCharacter().getInventory().size() == 0) {
                    // inventory is empty.
                    results = "Inventory is currently empty.";
                } else {
                    game.setGameState(GameState.Inventory);
                    activity.findViewById(R.id.heroLayout).setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.button3:
                game.setGameState(GameState.Map);
                activity.findViewById(R.id.heroLayout).setVisibility(View.INVISIBLE);

                // The event label is the current map's id turned into a string.
                EasyTrackerWrapper.send(activity, "Feature", "map",
                        "" + game.getCurrentMap(activity).getMapId(), null);
                break;
            case R.id.button5:
                game.setGameState(GameState.Explore);
                activity.findViewById(R.id.heroLayout).setVisibility(View.INVISIBLE);
                break;
            default:
                // No-op
                break;
        }
        return results;
    }
}
