/*
 * Passes the view's own clicks on to an optional PlayListener; a tap with no listener set does
 * nothing.
 */
package com.minobex.organ.wordsmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text (an example sentence) that plays its audio when tapped.
 */
public class PlayTextView extends TextView {
    private PlayListener listener;

    public PlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener field is read at click time, so setListener can be called at any point, and
        // setting null silences taps.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlay();
            }
        });
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }
}
