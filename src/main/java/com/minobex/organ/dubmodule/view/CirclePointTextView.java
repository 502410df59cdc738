/*
 * TextView that draws a circle-point drawable to the left of its text and applies fixed padding,
 * text style, size and color at construction; all three constructors end in initView.
 */
package com.minobex.organ.dubmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.dubmodule.R;

/**
 * description: 带圆点的 TextView
 */
@SuppressLint("AppCompatCustomView")
public class CirclePointTextView extends TextView {
    public CirclePointTextView(Context context) {
        this(context, null);
    }

    public CirclePointTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePointTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @SuppressLint("ResourceType")
    private void initView() {
        Drawable drawable = getResources().getDrawable(R.drawable.circle_point);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // here; with the default empty bounds it would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(DensityUtils.dp(10f));
        setPadding(DensityUtils.dp(20f), DensityUtils.dp(10f), DensityUtils.dp(10f), 0);
        // Applied before setTextSize and setTextColor, so those two calls override any size and
        // color the style sets.
        setTextAppearance(getContext(), R.style.textEnglish);
        setTextSize(16);
        setTextColor(Color.parseColor(getResources().getString(R.color.dub_color_7A8189)));
    }
}
