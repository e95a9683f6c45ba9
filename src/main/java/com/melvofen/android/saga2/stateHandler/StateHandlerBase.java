package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.exception.QuitRequestException;
import com.melvofen.android.saga2.exception.SaveRequestException;

/**
 * StateHandlerBase is a base class for the handlers that are swapped in
 * as the app swaps over {@link com.melvofen.android.saga2.enums.GameState}'s.
 */
public abstract class StateHandlerBase
{
    protected Game game;
    protected Activity activity;

    public StateHandlerBase(Game game, Activity activity)
    {
        this.game = game;
        this.activity = activity;
    }

    /**
     * Returns text to show, or null for none; quit and save requests are signalled by the two
     * exceptions.
     */
    public abstract String doAction(int buttonId) throws QuitRequestException, SaveRequestException;
}
