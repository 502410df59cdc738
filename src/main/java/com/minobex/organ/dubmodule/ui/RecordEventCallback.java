/*
 * Reacts to recorder events for one line and reads that line's activity, view and position from
 * the RecordPermissionCallback that created it. On start it logs and begins a timer that bounds
 * the recording. While recording it turns volume into a decibel level for the wave view. At the
 * end it either reports an empty result or pauses the video and hands the result json to the
 * presenter for upload.
 */
package com.minobex.organ.dubmodule.ui;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.manager.record.RecordCallback;
import com.minobex.organ.commonlib.oss.OssLogManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.dubmodule.R;
import com.minobex.organ.dubmodule.manager.DubTimerManager;

class RecordEventCallback extends RecordCallback {
    final RecordPermissionCallback permissionCallback;

    RecordEventCallback(RecordPermissionCallback permissionCallback){
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onRecordStart(int typeKey) {
        LogUtil.debug("onST RecordStart");
        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
                permissionCallback.activity.dubInfo.getCategoryId(),
                permissionCallback.activity.dubInfo.getHomeworkId(),
                permissionCallback.activity.dubInfo.getQuestionId(),
                "声通测评-开始"
        ));
        // After logging, record_timer runs for the line's duration plus 10; RecordTimerCallback
        // restarts the muted video when it finishes and stops the recording when it is cancelled.
        permissionCallback.activity.logSubsEvent(permissionCallback.subsBean, "lesson_dub_record");
        //以播放时长作为录音时长
        DubTimerManager.getInstance().startTimer("record_timer", permissionCallback.subsBean.getAudioDurationSeconds() + 10, 100, new RecordTimerCallback(this,permissionCallback.activity));
    }

    @Override
    public void onSTRecording(int status, int volume) {
        LogUtil.debug("onST Recording");
        double db = 0;
        // Volumes of 0 or 1 stay at 0, which avoids log10 of 0; volume 100 gives 20 * 2 = 40.
        if (volume > 1) {
            db = 20 * Math.log10(volume);
        }
        permissionCallback.orpv.getAlvWave().setVolume((int) db);
    }

    @Override
    public void onSTRecordEnd(String jsonString) {
        LogUtil.debug("onST RecordEnd");
        // An empty result stops here without an upload or a progress dialog.
        if (Judge.isEmpty(jsonString)){
            ToastUtils.show("配音测评失败，请重新配音");
            OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
                    permissionCallback.activity.dubInfo.getCategoryId(),
                    permissionCallback.activity.dubInfo.getHomeworkId(),
                    permissionCallback.activity.dubInfo.getQuestionId(),
                    "声通测评-成功但未返回数据"
            ));
            return;
        }

        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
                permissionCallback.activity.dubInfo.getCategoryId(),
                permissionCallback.activity.dubInfo.getHomeworkId(),
                permissionCallback.activity.dubInfo.getQuestionId(),
                jsonString
        ));
        permissionCallback.activity.player.pause();

        // Skips the dialog when the page is closing, though the upload below still goes ahead.
        if (!permissionCallback.activity.isFinishing()) {
            permissionCallback.activity.showProgressDialog(permissionCallback.activity.getString(R.string.dub_dialog_eval));
        }
        // The presenter answers through showUploadResult, which then submits line pos.
        permissionCallback.activity.presenter.uploadDub(jsonString, permissionCallback.activity.dubInfo, permissionCallback.pos);
    }
}
