/*
 * Draws an audio-level animation in one of two modes: twenty layered sine waves over a horizontal
 * axis band, or a row of equal bars that scroll to the right. The mode and its attributes are
 * fixed at construction. setVolume sets a target amplitude and marks the volume as active. Each
 * frame the amplitude climbs toward that target, then decays back to a floor of 10. onDraw draws
 * the current mode and schedules the next frame. In wave mode it invalidates at once but changes
 * the shape only every lineSpeed ms; in bar mode it reposts after 30 ms and shifts the bars 6
 * pixels per frame.
 */
package com.minobex.organ.dubmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.minobex.organ.dubmodule.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WaveAnimView extends View {
    //中间轴颜色
    private int middleLineColor = Color.WHITE;
    //波浪颜色
    private int waveColor = Color.BLUE;
    //中间轴高度
    private float middleLineHeight = 4;
    //View模式(0:波浪线，1:等高矩形)
    private int viewMode = 0;
    //音量灵敏度
    private int sensibility = 4;
    //绘制路径
    List<Path> paths;
    //最大音量
    private float maxVolume = 100;
    //相位
    private float phase = 0;
    //音量值，振幅（基础高度为10）
    private float amplitude = 10;
    //画笔
    private Paint middleLinePaint;
    /**
     * Both modes share this paint, created lazily on first draw as a 2px anti-aliased stroke in
     * waveColor.
     */
    private Paint wavePaint;
    //振幅是否正在上升
    private boolean volumeActive = false;
    //当前点的波形包络高度
    private float envelope = 1f;
    //控制路径点密度，越小越精细
    private int fineness = 1;
    //预计调整音量
    private float targetVolume = 1;
    //等高柱状动效模式下，矩形整体偏移量
    private long sp = 50;
    //矩形宽度
    private float rectWidth = 25;
    //矩形间距
    private float rectSpace = 5;
    //矩形初始高度
    private float rectInitHeight = 4;
    //集合存储矩形
    private List<Rect> rects;
    //上次移动时间
    private long lastMoveTime = 0;
    //波浪移动间隔（ms）
    private int lineSpeed = 90;

    /**
     * Both constructors need an AttributeSet and go through readAttributes.
     */
    public WaveAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public WaveAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        //初始化参数
        viewMode = typedArray.getInt(R.styleable.voiceView_viewMode, 0);
        waveColor = typedArray.getColor(R.styleable.voiceView_voiceLine, Color.parseColor("#7263FF"));
        maxVolume = typedArray.getFloat(R.styleable.voiceView_maxVolume, 100);
        sensibility = typedArray.getInt(R.styleable.voiceView_sensibility, 4);
        // Only wave mode reads the axis and speed attributes and creates the path list, so the
        // wave code path depends on viewMode not being 1.
        if (viewMode == 1) {
            rectWidth = typedArray.getDimension(R.styleable.voiceView_rectWidth, 25);
            rectSpace = typedArray.getDimension(R.styleable.voiceView_rectSpace, 5);
            rectInitHeight = typedArray.getDimension(R.styleable.voiceView_rectInitHeight, 4);
        } else {
            middleLineColor = typedArray.getColor(R.styleable.voiceView_middleLine, Color.WHITE);
            middleLineHeight = typedArray.getDimension(R.styleable.voiceView_middleLineHeight, 4);
            lineSpeed = typedArray.getInt(R.styleable.voiceView_lineSpeed, 90);
            fineness = typedArray.getInt(R.styleable.voiceView_fineness, 1);
            //初始化控制点
            paths = new ArrayList<>(20);
            // One path per wave layer; drawWaves gives each layer its own vertical scale and
            // alpha.
            for (int i = 0; i < 20; i++) {
                paths.add(new Path());
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制线
        if (viewMode == 1) {
            drawRects(canvas);
        } else {
            drawMiddleLine(canvas);
            drawWaves(canvas);
        }
        scheduleRedraw();
    }

    private void drawMiddleLine(Canvas canvas) {
        //初始化轴线画笔
        if (middleLinePaint == null) {
            middleLinePaint = new Paint();
            middleLinePaint.setColor(middleLineColor);
            middleLinePaint.setAntiAlias(true);
        }
        //绘制轴线
        canvas.save();
        // getHeight() / 2 is integer division; with height 200 and middleLineHeight 4 the band
        // spans y 98 to 102.
        canvas.drawRect(0, getHeight() / 2 - middleLineHeight / 2,
                getWidth(),
                getHeight() / 2 + middleLineHeight / 2,
                middleLinePaint);
        canvas.restore();
    }

    private void drawWaves(Canvas canvas) {
        // updateWaves may return without changing phase or amplitude, so frames inside the
        // lineSpeed window redraw the same shape.
        updateWaves();
        //设置画笔
        if (wavePaint == null) {
            wavePaint = new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(2f);
        }
        //绘制波纹
        canvas.save();
        int moveY = getHeight() / 2;
        //初始化路径
        for (int i = 0; i < paths.size(); i++) {
            paths.get(i).reset();
            paths.get(i).moveTo(getWidth(), getHeight() / 2);
        }
        //每次减少fineness个像素点
        for (float i = getWidth() - 1; i >= 0; i -= fineness) {
            //抛物线包络：两端为0，中间最大
            envelope = 4 * amplitude * i / getWidth() - 4 * amplitude * i * i / getWidth() / getWidth();
            float y;
            for (int n = 1; n <= paths.size(); n++) {
                //A*sin(Wx+b)参考
                y = envelope * (float) Math.sin((i - Math.pow(1.22, n)) * Math.PI / 180 - phase);
                // Scales by (2n - 15) / size: with 20 paths, n = 1 gives -0.65 (inverted), n = 8
                // gives 0.05, and n = 20 gives 1.25.
                y = n * 2 * y / paths.size() - 15 * y / paths.size();
                paths.get(n - 1).lineTo(i, y + moveY);
            }
        }
        for (int n = 0; n < paths.size(); n++) {
            // The last layer is fully opaque; layer n gets 130*n/20, so layer 0 gets 0 and is
            // skipped, layer 1 gets 6 and layer 19 gets 123.
            if (n == paths.size() - 1) {
                wavePaint.setAlpha(255);
            } else {
                wavePaint.setAlpha(130 * n / paths.size());
            }
            if (wavePaint.getAlpha() > 0) {
                canvas.drawPath(paths.get(n), wavePaint);
            }
        }
        canvas.restore();
    }

    private void drawRects(Canvas canvas) {
        //设置画笔
        if (wavePaint == null) {
            wavePaint = new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(2f);
        }
        //绘制矩形
        if (rects == null) {
            rects = new LinkedList<>();
        }
        //矩形间隔移动
        int interval = (int) (rectSpace + rectWidth);
        // sp grows by 6 per frame, so this holds on about one frame per pitch, adding one bar.
        // With pitch 30, sp = 62 and 92 both qualify.
        if (sp % interval < 6) {
            // x is snapped to sp - sp % interval and placed left of the origin. For sp = 62 and
            // pitch 30 the bar spans -95 to -70, which is -33 to -8 after the translate. Its
            // height grows beyond rectInitHeight only when amplitude is off its base of 10.
            Rect rect = new Rect((int) (-rectWidth - 10 - sp + sp % interval), (int) (getHeight() / 2 - rectInitHeight / 2 - (amplitude == 10 ? 0 : amplitude / 2)), (int) (-10 - sp + sp % interval), (int) (getHeight() / 2 + rectInitHeight / 2 + (amplitude == 10 ? 0 : amplitude / 2)));
            // Keeps at most width / pitch + 2 bars by dropping the oldest from the front of the
            // list.
            if (rects.size() > getWidth() / (rectSpace + rectWidth) + 2) {
                rects.remove(0);
            }
            rects.add(rect);
        }
        // Translating by the growing sp moves every stored bar right on each frame.
        canvas.translate(sp, 0);
        for (int i = rects.size() - 1; i >= 0; i--) {
            canvas.drawRect(rects.get(i), wavePaint);
        }
        // Advances the offset and the amplitude after each bar frame.
        scheduleAnim();
    }


    //指定音量值，触发波浪变动
    public void setVolume(int volume) {
        //未达到触发阈值则忽略，阈值由灵敏度决定
        if (volume > maxVolume * sensibility / 25) {
            volumeActive = true;
            // volume * getHeight() / 2 is integer math before the float division. Volume 50 at
            // height 200 gives 5000 / 100 = 50, a target of half the half-height.
            targetVolume = volume * getHeight() / 2 / maxVolume;
        }
    }

    /**
     * 更新波纹路径
     */
    private void updateWaves() {
        // The first call starts the timer and advances at once. Later calls go on only after
        // lineSpeed ms, so the amplitude is paced the same way.
        if (lastMoveTime == 0) {
            lastMoveTime = System.currentTimeMillis();
            phase += 1.5;
        } else {
            if (System.currentTimeMillis() - lastMoveTime > lineSpeed) {
                lastMoveTime = System.currentTimeMillis();
                phase += 1.5;
            } else {
                return;
            }
        }
        //根据音频数据调整振幅
        if (amplitude < targetVolume && volumeActive) {
            // Step is getHeight() / 30 in integer division, e.g. 6 for height 200.
            amplitude += getHeight() / 30;
        } else {
            // Clearing the flag ends the rise, so one setVolume drives a single rise followed by a
            // decay.
            volumeActive = false;
            // Amplitude never stays below 10. The half step applies only when height / 30 exceeds
            // the current amplitude: at height 600 an amplitude of 15 drops by 10 to 5, then
            // clamps to 10.
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < getHeight() / 30) {
                amplitude -= getHeight() / 60;
            } else {
                amplitude -= getHeight() / 30;
            }
        }
    }


    /**
     * 移动矩形
     */
    private void scheduleAnim() {
        // Same rise and decay as updateWaves, but applied on every bar frame with no time check.
        sp += 6;
        if (amplitude < targetVolume && volumeActive) {
            amplitude += getHeight() / 30;
        } else {
            volumeActive = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < getHeight() / 30) {
                amplitude -= getHeight() / 60;
            } else {
                amplitude -= getHeight() / 30;
            }
        }
    }

    /**
     * 重绘动画触发
     */
    private void scheduleRedraw() {
        if (viewMode == 1) {
            // Bar mode is paced at 30 ms. Wave mode redraws immediately and relies on the
            // lineSpeed check in updateWaves.
            postInvalidateDelayed(30);
        } else {
            invalidate();
        }
    }


}
