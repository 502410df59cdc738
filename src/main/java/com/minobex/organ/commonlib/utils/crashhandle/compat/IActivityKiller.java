/*
 * Contract for finishing an activity from a Message at the launch, resume, pause or stop stage.
 */
package com.minobex.organ.commonlib.utils.crashhandle.compat;

import android.os.Message;

/**
 * 属性：activity的消息分发器
 *
 */
public interface IActivityKiller {
    void finishLaunchActivity(Message msg);
    void finishResumeActivity(Message msg);
    void finishPauseActivity( Message msg);
    void finishStopActivity(Message msg);
}
