/*
 * One-method callback that a PlayTextView invokes whenever it is clicked.
 */
package com.minobex.organ.wordsmodule.widget;

/**
 * Told when a PlayTextView is tapped to play its audio.
 */
public interface PlayListener {
    void onPlay();
}
