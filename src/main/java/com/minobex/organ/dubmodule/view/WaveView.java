/*
 * Ripple view that keeps a list of circle start times. start begins a self-reposting Runnable that
 * adds a new time every SPEED ms while running. onDraw turns each time's age into a radius and an
 * alpha, and drops circles older than DURATION. While any circle is alive, onDraw schedules
 * another draw about every 10 ms, so the animation runs on its own. stop clears the flag, the
 * pending Runnable and the list. Both radii default to 0 until their setters are called.
 */
package com.minobex.organ.dubmodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description: 水波纹view，圆从初始半径扩散到最大半径并淡出，start 后每隔一段时间发出一圈
 */
public class WaveView extends View {
    private static final long DURATION = 2000;
    private static final long SPEED = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Creation times in milliseconds. They are added by the Runnable and removed in onDraw, both
     * on the main thread.
     */
    private final List<Long> circles = new ArrayList<>();
    private float initialRadius;
    private float maxRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastCreateTime;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long now = System.currentTimeMillis();
                // Keeps circles at least SPEED (500 ms) apart, even if run is reached again early.
                if (now - lastCreateTime >= SPEED) {
                    circles.add(now);
                    lastCreateTime = now;
                    invalidate();
                }
                postDelayed(this, SPEED);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#7263FF"));
    }

    public void setInitialRadius(int radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // The first circle appears at once; later ones come from the postDelayed inside the
            // Runnable.
            createCircle.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(createCircle);
        circles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // Age as a fraction of DURATION. A circle 500 ms old gives 0.25, which with the linear
            // interpolator means radius initial + 0.25 × (max − initial) and alpha 191.
            float percent = (System.currentTimeMillis() - it.next()) / (float) DURATION;
            if (percent >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(percent);
            paint.setAlpha((int) ((1f - value) * 255));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * value, paint);
        }
        if (!circles.isEmpty()) {
            postInvalidateDelayed(10);
        }
    }
}
