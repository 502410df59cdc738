/*
 * Compound view for comparing an original audio clip with the user's recording. It shows play and
 * record buttons with pulsing wave views, and it can swap its inflated container for a separate
 * full-width wave animation view. Playback of both clips goes through the static
 * MediaPlayerManager, so starting or stopping either one acts on the same shared player. Button
 * views are exposed through getters so the host can attach listeners.
 */
package com.minobex.organ.dubmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;
import com.minobex.organ.dubmodule.R;

/**
 * description: 原声录音播放view
 */
public class OriRecordPlayView extends RelativeLayout {

    private RelativeLayout container;

    private ImageView originalSoundView, startRecordView, playRecordView;

    private TextView startRecordText;

    /**
     * Ripple views that are made visible and started by the play methods; the matching stop and
     * reset methods stop them and hide them again.
     */
    private WaveView originalWave, recordWave;

    /**
     * Created lazily by showAlvWave; getAlvWave returns null until then.
     */
    private WaveAnimView alvWave;

    public OriRecordPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriRecordPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        View view = RelativeLayout.inflate(context, R.layout.view_orpv_dub, this);
        container = view.findViewById(R.id.rl_container);

        originalWave = view.findViewById(R.id.id_original_wv);
        originalSoundView = view.findViewById(R.id.iv_original_sound);
        startRecordView = view.findViewById(R.id.iv_start_record);

        playRecordView = view.findViewById(R.id.iv_play_record);
        startRecordText = view.findViewById(R.id.tv_start_record);
        recordWave = view.findViewById(R.id.id_wv);
    }

    public ImageView getOriginalSound() {
        return originalSoundView;
    }

    public ImageView getStartRecord() {
        return startRecordView;
    }

    public ImageView getPlayRecord() {
        return playRecordView;
    }

    public TextView getTvStartRecord() {
        return startRecordText;
    }

    public WaveAnimView getAlvWave() {
        return alvWave;
    }

    public void showAlvWave() {
        // Detaches the button container first, so when the wave view is not yet attached the child
        // count is 0 and it gets added; a repeat call finds it already present and skips addView.
        removeView(container);
        if (alvWave == null) {
            alvWave = new WaveAnimView(getContext(),null);
            // Fixed 90dp height with 16dp side margins, built once and reused on later calls.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp(90f));
            layoutParams.leftMargin = DensityUtils.dp(16f);
            layoutParams.rightMargin = DensityUtils.dp(16f);
            alvWave.setLayoutParams(layoutParams);
        }
        if (getChildCount() == 0) {
            addView(alvWave);
        }
    }

    public void hideAlvWave() {
        if (alvWave != null) {
            removeView(alvWave);
        }
        // addView needs container to have no parent, so this expects showAlvWave to have detached
        // it first.
        addView(container);
    }

    public void playOriginal(String localUrl) {
        originalWave.setVisibility(VISIBLE);
        originalWave.setInitialRadius(DensityUtils.dp(24f));
        originalWave.setMaxRadius(DensityUtils.dp(35f));
        originalWave.setInterpolator(new LinearOutSlowInInterpolator());
        originalWave.start();
        // Plays through the shared manager; the ripple keeps running until stopOriginal is called.
        MediaPlayerManager.play(localUrl);

    }

    public void stopOriginal() {
        originalWave.stop();
        originalWave.setVisibility(GONE);
        MediaPlayerManager.stop();
    }

    public void playRecord(String localUrl) {
        recordWave.setVisibility(VISIBLE);
        recordWave.setInitialRadius(DensityUtils.dp(24f));
        recordWave.setMaxRadius(DensityUtils.dp(35f));
        recordWave.setInterpolator(new LinearOutSlowInInterpolator());
        recordWave.start();
        playRecordView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.dub_ic_stop));
        MediaPlayerManager.play(localUrl);
    }

    public void stopRecord() {
        // resetRecord restores only the ripple and the play icon without touching the player;
        // stopRecord adds the player stop.
        resetRecord();
        MediaPlayerManager.stop();
    }

    public void resetRecord() {
        recordWave.stop();
        recordWave.setVisibility(GONE);
        playRecordView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.dub_ic_play));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
