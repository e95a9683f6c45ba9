/*
 * Handles button presses in the Menu state. One button returns the game to Explore with a
 * greeting, another requests quitting by throwing, and any other button returns null without
 * changing the state.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.QuitRequestException;

/**
 * The MenuStateHandler handles events when the application is in
 * GameState Menu
 *
 */
public class MenuStateHandler extends StateHandlerBase
{

    public MenuStateHandler(Game game, Activity activity)
    {
        super(game, activity);
    }

    @Override
    public String doAction(int buttonId) throws QuitRequestException
    {
        switch (buttonId)
        {
            case R.id.button1:
                game.setGameState(GameState.Explore);
                return "Welcome back!";

            // Quitting leaves through the exception instead of a return value, so the caller must
            // catch QuitRequestException to act on it.
            case R.id.button9:
                throw new QuitRequestException();
        }

        return null;
    }

}
