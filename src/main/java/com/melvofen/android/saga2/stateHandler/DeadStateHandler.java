/*
 * Revives a dead hero when the first button is pressed; other buttons return null and change
 * nothing. Revival costs a tenth of the gold and returns the hero to Explore at the last save
 * location.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;

import com.melvofen.android.saga2.Character;
import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.QuitRequestException;

public class DeadStateHandler extends StateHandlerBase {

    public DeadStateHandler(final Game game, final Activity ctx) {
        super(game, ctx);
    }

    public String doAction(final int buttonId) throws QuitRequestException {
        if (buttonId != R.id.button1) {
            return null;
        }

        final Character character = game.getCharacter();

        // The cast truncates the result, so 105 gold becomes 94.
        character.setGold((int) (character.getGold() * 0.9d));
        // Integer division: a maximum of 25 revives at 12.
        character.setCurHealth(character.getMaxHealth() / 2);
        // The last save location is set by HealerStateHandler whenever its heal button is pressed.
        character.setLocation(character.getLastSaveLoc());
        game.setGameState(GameState.Explore);
        return "The light shines brightly as you are revived!";
    }
}
