package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Hexagon outline that fills clockwise from the top corner as progress goes from 0 to 100.
 */
public class SexangleView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Interpolator interpolator;
    private long progress;

    public SexangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#E7E7E7"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#7263FF"));
    }

    /**
     * Corner rounding of the hexagon.
     */
    public void setRadius(int radius) {
        trackPaint.setPathEffect(new CornerPathEffect(radius));
        progressPaint.setPathEffect(new CornerPathEffect(radius));
    }

    public void setSexangleWidth(int width) {
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
    }

    /**
     * A shader paints the progress stroke; null keeps its plain colour.
     */
    public void setShader(Shader shader) {
        progressPaint.setShader(shader);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setProgress(long progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = (Math.min(getWidth(), getHeight()) - trackPaint.getStrokeWidth()) / 2f;
        Path hexagon = new Path();
        for (int i = 0; i <= 6; i++) {
            double angle = -Math.PI / 2 + Math.PI / 3 * i;
            float x = getWidth() / 2f + (float) (r * Math.cos(angle));
            float y = getHeight() / 2f + (float) (r * Math.sin(angle));
            if (i == 0) hexagon.moveTo(x, y);
            else hexagon.lineTo(x, y);
        }
        canvas.drawPath(hexagon, trackPaint);
        float fraction = progress / 100f;
        if (interpolator != null) fraction = interpolator.getInterpolation(fraction);
        PathMeasure measure = new PathMeasure(hexagon, false);
        Path done = new Path();
        measure.getSegment(0, measure.getLength() * fraction, done, true);
        canvas.drawPath(done, progressPaint);
    }
}
