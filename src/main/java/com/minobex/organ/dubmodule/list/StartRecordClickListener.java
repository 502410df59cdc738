/*
 * Click listener for a row's record button. It keeps the adapter, bean, progress bar, sentence
 * view, control bar and position captured when the row was bound. Each click is forwarded to
 * DubListAdapter.onStartRecordClick, which stops any other playback and then calls the host's
 * onStartRecord with these same values.
 */
package com.minobex.organ.dubmodule.list;

import android.view.View;
import android.widget.ProgressBar;

import com.minobex.organ.commonlib.widget.ColorTextView;
import com.minobex.organ.dubmodule.bean.DubSubsBean;
import com.minobex.organ.dubmodule.view.OriRecordPlayView;

/**
 * @className StartRecordClickListener
 */
public final  class StartRecordClickListener implements View.OnClickListener {
    public final DubListAdapter  adapter;
    public final DubSubsBean  subsBean;
    public final OriRecordPlayView orpv;
    public final ProgressBar  progressBar;
    public final ColorTextView contentView;
    public final int position;

    public StartRecordClickListener(DubListAdapter adapter, DubSubsBean  subsBean,
                                    OriRecordPlayView orpv,  ProgressBar  progressBar,
                                    ColorTextView contentView, int position) {
        this.adapter  = adapter;
        this.subsBean  = subsBean;
        this.orpv  = orpv;
        this.progressBar  = progressBar;
        this.contentView  = contentView;
        this.position  = position;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is passed along too, though the adapter does not use it.
        adapter.onStartRecordClick(subsBean,orpv,progressBar,contentView,position,view);
    }
}
