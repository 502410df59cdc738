package com.minobex.organ.commonlib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar (0..100) with a star riding on the end of the filled part.
 */
public class StarProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public StarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setColor(Color.parseColor("#7263FF"));
        starPaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Moves to the new value over 300 ms when anim is true, else at once.
     */
    public void setProgressWithAnim(float progress, boolean anim) {
        if (!anim) {
            setProgress(progress);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(300);
        animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float star = getHeight() / 2f;
        float barHeight = getHeight() / 3f;
        float top = (getHeight() - barHeight) / 2;
        float left = star, right = getWidth() - star;
        canvas.drawRoundRect(left, top, right, top + barHeight, barHeight / 2, barHeight / 2, trackPaint);
        float end = left + (right - left) * progress / 100;
        canvas.drawRoundRect(left, top, end, top + barHeight, barHeight / 2, barHeight / 2, progressPaint);
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? star : star * 0.45f;
            double angle = -Math.PI / 2 + Math.PI / 5 * i;
            float x = end + (float) (r * Math.cos(angle));
            float y = getHeight() / 2f + (float) (r * Math.sin(angle));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        canvas.drawPath(path, starPaint);
    }
}
