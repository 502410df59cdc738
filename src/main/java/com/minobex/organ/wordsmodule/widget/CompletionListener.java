/*
 * Has a single method, so it can be given as a lambda.
 */
package com.minobex.organ.wordsmodule.widget;

/**
 * Told when a WordSpellView becomes complete (every blank filled) or incomplete again.
 */
public interface CompletionListener {
    void onCompleteChanged(boolean show);
}
