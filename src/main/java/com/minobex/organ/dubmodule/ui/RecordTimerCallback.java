/*
 * Ends or tracks one line's recording through record_timer. It fills the progress bar on each
 * tick, restarts the muted video at the end, and on cancel stops the recorder and resets the
 * line's views.
 */
package com.minobex.organ.dubmodule.ui;

import com.minobex.organ.commonlib.manager.record.RecordManager;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;

class RecordTimerCallback extends DubRecordActivity.HostTimerCallback {

    final RecordEventCallback eventCallback;
    RecordTimerCallback(RecordEventCallback eventCallback, DubRecordActivity host) {

        super(host);
        this.eventCallback = eventCallback;
    }

    @Override
    protected void onFinish2() {
        if (MediaPlayerManager.isPlaying()) {
            MediaPlayerManager.stop();
        }
        eventCallback.permissionCallback.activity.seekAndPlay(true, eventCallback.permissionCallback.startTime);
    }

    @Override
    protected void onTick(long remainTime) {
        float totalTime = eventCallback.permissionCallback.subsBean.getAudioDurationSeconds();

        // Elapsed share of the line's duration; with a duration of 3000 and 1500 remaining, this
        // gives 50.
        int progress = (int) ((totalTime - remainTime) / totalTime * 100);
        eventCallback.permissionCallback.pb.setProgress(progress);
    }

    @Override
    protected void onCancel2() {
        RecordManager.getInstance().stopRecord();
        eventCallback.permissionCallback.pb.setProgress(100);
        eventCallback.permissionCallback.orpv.hideAlvWave();
        eventCallback.permissionCallback.activity.adapter.setRecording(false);
    }


}
