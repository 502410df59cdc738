/*
 * Carries one line's recording context (activity, play view, line, start time, progress bar,
 * position) from DubRecordActivity.onStartRecord until permission is decided. On grant it starts
 * the recording; on denial it hands off to PermissionManager. RecordEventCallback and
 * RecordTimerCallback read these fields later.
 */
package com.minobex.organ.dubmodule.ui;

import android.widget.ProgressBar;

import com.minobex.aicenter.xframe.utils.permission.PermissionManager;
import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.manager.record.RecordManager;
import com.minobex.organ.commonlib.manager.record.RecordOpt;
import com.minobex.organ.dubmodule.Paths;
import com.minobex.organ.dubmodule.bean.DubSubsBean;
import com.minobex.organ.dubmodule.util.FileNameUtils;
import com.minobex.organ.dubmodule.view.OriRecordPlayView;

class RecordPermissionCallback extends DubRecordActivity.HostPermissionCallback {
    final DubRecordActivity activity;
    final OriRecordPlayView orpv;
    final DubSubsBean subsBean;
    final float startTime;
    final ProgressBar pb;
    final int pos;

    RecordPermissionCallback(DubRecordActivity activity, DubRecordActivity host, OriRecordPlayView orpv, DubSubsBean subsBean, float startTime, ProgressBar pb, int pos) {
        super(host);
        this.activity = activity;
        this.orpv = orpv;
        this.subsBean = subsBean;
        this.startTime = startTime;
        this.pb = pb;
        this.pos = pos;
    }

    @Override
    protected void onGranted() {
        ResultServiceHelper.getInstance().start();

        activity.adapter.setRecording(true);
        orpv.showAlvWave();
        RecordManager.getInstance().setCallback(new RecordEventCallback(this));
        // The recording is saved in Paths.AUDIO_DIR under buildName(questionId, pos), and the
        // line's content is passed as the evaluation text.
        RecordManager.getInstance().startRecord(
                RecordOpt.getOPt("sent.eval.pro", subsBean.getContent()),
                Paths.AUDIO_DIR,
                FileNameUtils.buildName(activity.questionId, String.valueOf(pos))
        );
    }

    @Override
    protected void onDenied() {
        PermissionManager.getInstance().handleDenied();
    }
}
