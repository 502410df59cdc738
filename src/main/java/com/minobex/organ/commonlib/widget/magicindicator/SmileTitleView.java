/*
 * Tab title for a MagicIndicator common navigator. The navigator calls onSelected and onDeselected
 * as the current page changes, and the view swaps its text color and weight. The enter and leave
 * progress callbacks do nothing, so the change is instant rather than animated.
 */
package com.minobex.organ.commonlib.widget.magicindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title for SmileIndicator: bold purple when selected, grey otherwise.
 */
public class SmileTitleView extends AppCompatTextView implements IPagerTitleView {
    public SmileTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Starts in the deselected look, so a tab shows correctly before any selection callback
        // arrives.
        onDeselected(0, 0);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(Color.parseColor("#7263FF"));
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(Color.parseColor("#999999"));
        setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
