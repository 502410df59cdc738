package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart: one axis per outer text, three grid rings, and (when shown) the polygon of the
 * dimension values, each 0..1 of its axis.
 */
public class SimplePolygonView extends View {
    private static final int RINGS = 3;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint vertexLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> dimPercentages = new ArrayList<>();
    private List<String> outterTexts = new ArrayList<>();
    private boolean polygonShowDim;

    public SimplePolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.LTGRAY);
        vertexLinePaint.setColor(Color.LTGRAY);
        dimPaint.setColor(Color.parseColor("#997263FF"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDimPercentages(List<Float> dimPercentages) {
        this.dimPercentages = dimPercentages;
        invalidate();
    }

    public void setPolygonShowDim(boolean show) {
        polygonShowDim = show;
        invalidate();
    }

    public void setOutterTexts(List<String> texts) {
        outterTexts = texts;
        invalidate();
    }

    public void setColorPolygonStroke(int color) {
        strokePaint.setColor(color);
    }

    public void setPolygonStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
    }

    public void setColorVertexLinePaint(int color) {
        vertexLinePaint.setColor(color);
    }

    public void setColorVertexLineWidth(int width) {
        vertexLinePaint.setStrokeWidth(width);
    }

    /**
     * Bold label type face (the app's display font is not bundled).
     */
    public void setPointTextTypeFaceZFCY() {
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        invalidate();
    }

    private float[] point(int i, int n, float radius) {
        double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
        return new float[]{getWidth() / 2f + (float) (radius * Math.cos(angle)), getHeight() / 2f + (float) (radius * Math.sin(angle))};
    }

    private Path polygon(int n, float[] radii) {
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            float[] p = point(i, n, radii[i]);
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = Math.max(outterTexts.size(), dimPercentages.size());
        if (n < 3) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f - textPaint.getTextSize() * 2;
        float[] radii = new float[n];
        for (int ring = 1; ring <= RINGS; ring++) {
            java.util.Arrays.fill(radii, radius * ring / RINGS);
            canvas.drawPath(polygon(n, radii), strokePaint);
        }
        for (int i = 0; i < n; i++) {
            float[] p = point(i, n, radius);
            canvas.drawLine(getWidth() / 2f, getHeight() / 2f, p[0], p[1], vertexLinePaint);
            if (i < outterTexts.size()) {
                float[] t = point(i, n, radius + textPaint.getTextSize());
                canvas.drawText(outterTexts.get(i), t[0], t[1] + textPaint.getTextSize() / 3, textPaint);
            }
        }
        if (polygonShowDim) {
            for (int i = 0; i < n; i++) {
                radii[i] = i < dimPercentages.size() ? radius * Math.max(0, Math.min(1, dimPercentages.get(i))) : 0;
            }
            canvas.drawPath(polygon(n, radii), dimPaint);
        }
    }
}
