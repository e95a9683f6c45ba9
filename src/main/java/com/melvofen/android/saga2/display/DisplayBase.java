/*
 * Base for the game's screen modes: each subclass draws onto a Canvas and relabels a fixed bank of
 * nine on-screen buttons, sharing the Activity used to find views and the Game that holds state.
 */
package com.melvofen.android.saga2.display;

import android.app.Activity;
import android.graphics.Canvas;
import android.widget.Button;

import com.melvofen.android.saga2.Game;
import com.melvofen.android.saga2.R;

public abstract class DisplayBase {
    protected Activity activity;
    protected Game game;

    protected DisplayBase(Activity a, Game g) {
        this.activity = a;
        this.game = g;
    }

    public abstract void setupButtons();

    public abstract void draw(Canvas canvas);

    /**
     * Labels must hold at least nine entries; entry i goes to button i+1, and an empty string
     * leaves that button blank.
     */
    protected void setButtonLabels(String[] labels) {
        setButtonLabel(R.id.button1, labels[0]);
        setButtonLabel(R.id.button2, labels[1]);
        setButtonLabel(R.id.button3, labels[2]);
        setButtonLabel(R.id.button4, labels[3]);
        setButtonLabel(R.id.button5, labels[4]);
        setButtonLabel(R.id.button6, labels[5]);
        setButtonLabel(R.id.button7, labels[6]);
        setButtonLabel(R.id.button8, labels[7]);
        setButtonLabel(R.id.button9, labels[8]);
    }

    private void setButtonLabel(int buttonId, String label) {
        Button b = (Button)activity.findViewById(buttonId);
        b.setText(label);
    }
}
