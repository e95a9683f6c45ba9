/*
 * Pages through the game's message queue in the Message state. More discards the head message
 * while others remain. Done discards the last one, returns the game to Explore and hides the
 * message layout, so the two buttons split the work by queue size.
 */
package com.melvofen.android.saga2.stateHandler;

import android.app.Activity;
import android.view.View;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;
import com.melvofen.android.saga2.enums.GameState;
import com.melvofen.android.saga2.exception.QuitRequestException;

/**
 * MessageStateHandler handles events when the application is in GameState Message
 *
 */
public class MessageStateHandler extends StateHandlerBase
{
    private static final String TAG = MessageStateHandler.class.getSimpleName();

    public MessageStateHandler(Game game, Activity activity)
    {
        super(game, activity);
    }

    @Override
    public String doAction(int buttonId) throws QuitRequestException
    {
        switch (buttonId)
        {
            case R.id.button3:      // More
                // More keeps at least one message queued, so it never empties the queue and the
                // final message can only be removed by Done.
                if (game.getMessageQueue().size() > 1)
                {
                    game.getMessageQueue().poll();
                }
                break;
            case R.id.button5:      // Done
                // Done only acts when one or no message remains; with three queued, More must be
                // pressed twice before Done ends the Message state.
                if (game.getMessageQueue().size() <= 1)
                {
                    game.getMessageQueue().poll();
                    game.setGameState(GameState.Explore);
                    activity.findViewById(R.id.messageLayout).setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Do Nothing
        }

        // Every path ends here, so this handler never produces a reply text.
        return null;
    }
}
