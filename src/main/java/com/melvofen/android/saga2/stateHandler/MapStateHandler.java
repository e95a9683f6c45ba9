/*
 * Handles the map view: only the fifth button acts, returning to Explore; every other button does
 * nothing and returns null.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.QuitRequestException;

public class MapStateHandler extends StateHandlerBase {

    private static final String TAG = MapStateHandler.class.getSimpleName();

    public MapStateHandler(final Game game, final Activity ctx) {
        super(game, ctx);
    }

    public String doAction(final int buttonId) throws QuitRequestException {
        String results = null;

        switch (buttonId) {
            case R.id.button5:
                // The view is not hidden here, unlike the hero stats exits.
                game.setGameState(GameState.Explore);
                break;
            default:
                // No-op
                break;
        }
        return results;
    }

}
