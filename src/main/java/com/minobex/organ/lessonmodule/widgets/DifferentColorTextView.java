/*
 * Adds no behaviour over AppCompatTextView; any colours come from the HTML text a caller sets.
 */
package com.minobex.organ.lessonmodule.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text of a lesson row, whose sentences are set as HTML in different colours.
 */
public class DifferentColorTextView extends AppCompatTextView {

    public DifferentColorTextView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one used when the view is inflated from an XML layout.
     */
    public DifferentColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
