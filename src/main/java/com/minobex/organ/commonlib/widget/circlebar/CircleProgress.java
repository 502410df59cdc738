/*
 * Draws a 220° gauge ring. It has a light background arc, a coloured arc whose sweep follows
 * mProgress, and a thumb bitmap at the coloured arc's end. start() drives mProgress from 0 to a
 * target with a ValueAnimator, and each step triggers a redraw and reports the value to the
 * listener. onDraw recomputes the centre from the current view size on every frame. It picks the
 * thumb image and arc colour from three progress bands.
 */
package com.minobex.organ.commonlib.widget.circlebar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.R;

/**
 * 绘制圆环形
 */
public class CircleProgress extends View {

    /**
     * 圆心坐标
     */
    private int mXCenter;
    private int mYCenter;
    /**
     * Radius to the middle of the stroke: 71dp plus half the 8dp stroke, i.e. 75dp, so the
     * stroke's inner edge sits at 71dp.
     */
    private float mRingRadius;

    private float mStrokeWidth;
    private Paint mRingPaint;
    private int mRingColor;

    private Paint mRingPaintBg;
    private int mRingBgColor;

    private float mThumbWith;
    private float mThumbHeight;
    private Point mThumbPoint;
    private Bitmap mThumbBitmap;
    private Paint mThumbPaint;

    /**
     * Set until the first onDraw, which puts the thumb at the bottom centre of the ring instead of
     * computing it from the angle, then clears it.
     */
    private boolean mFirst = true;
    /**
     * Progress on a 0–100 scale mapped to the arc sweep; written only by the animator in start().
     */
    private int mProgress;

    private onPositionChangeListener mListener;

    /**
     * 进度变化回调
     */
    public interface onPositionChangeListener {
        void onProgressChange(int progress);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Sizes are converted from dp here; initVariable reads mStrokeWidth and the colours, so
        // the constructor must call this first.
        mStrokeWidth = DensityUtils.dpToPx(8.0F);
        mRingColor = Color.parseColor("#ff8a00");
        mRingBgColor = Color.parseColor("#f7f7f7");

        mThumbHeight = DensityUtils.dpToPx(22.0F);
        mThumbWith = DensityUtils.dpToPx(22.0F);

        mRingRadius = DensityUtils.dpToPx(71.0F) + mStrokeWidth / 2;
    }

    /**
     * 初始化画笔和位置点
     */
    private void initVariable() {
        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);
        // Round caps make both arc ends semicircular, extending each end by half the stroke width.
        mRingPaintBg.setStrokeCap(Paint.Cap.ROUND);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);

        mThumbPaint = new Paint();
        mThumbPaint.setAntiAlias(true);

        mThumbPoint = new Point();
    }

    public void setListener(onPositionChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        // Sweep in degrees: 100 maps to the full 220°, 50 to 110°.
        float angle = (float) mProgress / 100 * 220;
        // Converts the sweep to radians and adds 1.25 so the sin/cos formulas below land near the
        // arc's 160° start; e.g. progress 50 gives about 3.17 rad, sin≈0 and cos≈-1, putting the
        // thumb at the top of the ring where the arc ends at 160+110=270°.
        double angleD = (angle / 180) * Math.PI + 1.25;

        if (mFirst) {
            mThumbPoint.x = getWidth() / 2;
            mThumbPoint.y = mYCenter + (int) mRingRadius;
            mFirst = false;
        } else {

            mThumbPoint.x = (int) (mXCenter - mRingRadius * Math.sin(angleD));
            mThumbPoint.y = (int) (mYCenter + mRingRadius * Math.cos(angleD));
        }

        RectF ovalBg = new RectF();
        ovalBg.left = mXCenter - mRingRadius;
        ovalBg.top = mYCenter - mRingRadius;
        ovalBg.right = mRingRadius * 2 + (mXCenter - mRingRadius);
        ovalBg.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
        // Canvas angles run clockwise from the +x axis, so the track spans 160° to 20° over the
        // top, leaving a 140° gap centred at the bottom.
        canvas.drawArc(ovalBg, 160, 220, false, mRingPaintBg);

        // At 0 neither the coloured arc nor the thumb is drawn, only the track.
        if (mProgress > 0) {
            // Three bands: below 60, 60–79, and 80 or more, each with its own thumb bitmap and arc
            // colour; ExerciseResultView uses the same thresholds for its text.
            if (mProgress < 60) {
                mThumbBitmap = ((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_result_red)).getBitmap();
                mRingPaint.setColor(Color.parseColor("#ff7267"));
            } else if (mProgress < 80) {
                mThumbBitmap = ((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_result_blue)).getBitmap();
                mRingPaint.setColor(Color.parseColor("#7263ff"));
            } else {
                mThumbBitmap = ((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_result_green)).getBitmap();
                mRingPaint.setColor(Color.parseColor("#67cf84"));
            }

            RectF oval = new RectF();
            oval.left = mXCenter - mRingRadius;
            oval.top = mYCenter - mRingRadius;
            oval.right = mRingRadius * 2 + (mXCenter - mRingRadius);
            oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
            canvas.drawArc(oval, 160, angle, false, mRingPaint);
            // The resource bitmap is fetched and rescaled to 22dp on every draw with progress
            // above 0, and the scaled copy replaces mThumbBitmap.
            mThumbBitmap = zoomImg(mThumbBitmap, (int) mThumbWith, (int) mThumbHeight);
            // Subtracting half the thumb size centres the bitmap on mThumbPoint.
            canvas.drawBitmap(mThumbBitmap, mThumbPoint.x - mThumbWith / 2, mThumbPoint.y - mThumbHeight / 2, mThumbPaint);
        }
    }

    /**
     * 执行动画
     *
     * @param progress 目标进度
     */
    public void start(final int progress) {
        // Each call builds a new animator that starts at 0, so the ring replays from empty rather
        // than continuing from its current value.
        ValueAnimator mAngleAnim = ValueAnimator.ofInt(0, progress);
        mAngleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mAngleAnim.setDuration(3000);
        mAngleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mProgress = (int) valueAnimator.getAnimatedValue();
                // postInvalidate schedules onDraw, which reads the mProgress just set; the
                // listener gets the same value.
                postInvalidate();
                if(mListener!=null){
                    mListener.onProgressChange(mProgress);
                }
            }
        });
        mAngleAnim.start();
    }

    /**
     * 定点缩放
     *
     * @param bm        要缩放的图片
     * @param newWidth  目标宽
     * @param newHeight 目标高
     * @return 缩放后的bitmap
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 绘制旋转后的图片
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param bitmap 资源图片
     * @param angle  旋转角度
     * @param x      x坐标
     * @param y      y坐标
     */
    private void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float angle, float x, float y) {
        Matrix matrix = new Matrix();
        // Half sizes make the bitmap centre the rotation pivot.
        int px = bitmap.getWidth() / 2;
        int py = bitmap.getHeight() / 2;
        // 计算偏移量
        matrix.postTranslate(-px, -py);
        // 旋转图片
        matrix.postRotate(angle);
        // 位移到目标位置
        matrix.postTranslate(x + px, y + py);
        // The matrix moves the centre to the origin, rotates it there, then moves it to (x+px,
        // y+py), so an unrotated bitmap would have its top-left corner at (x, y).
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
