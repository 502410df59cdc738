/*
 * Runs countdown timers keyed by an id and leaves just the newest one alive. Starting a timer
 * first stops any RecordManager recording. It then cancels and drops the timers under other ids
 * and starts the new one. The callback receives onComplete synchronously when the timer is set up,
 * onProgress2 with the remaining milliseconds on each tick, and onStart when the countdown
 * finishes.
 */
package com.minobex.organ.dubmodule.manager;

import android.os.CountDownTimer;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.manager.record.RecordManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.dubmodule.listener.DownloadStateListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DubTimerManager {
    private static volatile DubTimerManager instance;

    /**
     * The timer just built in startTimer, passed to switchTimer through this field.
     */
    private CountDownTimer currentTimer;
    /**
     * After each switchTimer this holds exactly one entry, and after cancelAll it holds none.
     */
    private Map<String, CountDownTimer> timers = new HashMap<>();

    private DubTimerManager() {

    }

    public static DubTimerManager getInstance() {
        if (instance == null) {
            synchronized (DubTimerManager.class) {
                if (instance == null) {
                    instance = new DubTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * duration and countDownInterval are in milliseconds, as CountDownTimer takes them.
     */
    public void startTimer(String timeId, int duration, int countDownInterval, DownloadStateListener callback) {
        if (callback != null) {
            callback.onComplete();
        }

        currentTimer = new CountDownTimer(duration, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.log("DubTimerManager onTick");
                if (callback != null) {
                    callback.onProgress2(millisUntilFinished);
                }
            }


            @Override
            public void onFinish() {
                LogUtil.log("DubTimerManager onFinish");
                if (callback != null) {
                    callback.onStart();
                }
            }
        };
        // Must come after currentTimer is assigned, because switchTimer stores and starts that
        // field.
        switchTimer(timeId);
    }


    /**
     * Starting any timer ends an active recording first.
     */
    private void switchTimer(String id) {
        if (RecordManager.getInstance().isRecording()) {
            RecordManager.getInstance().stopRecord();
        }
        // Putting the new timer under an existing id replaces the old one, which is canceled so
        // it stops running.
        CountDownTimer old = timers.put(id, currentTimer);
        if (old != null) {
            old.cancel();
        }
        // Iterator removal lets entries be dropped mid-loop without
        // ConcurrentModificationException. For example, with {a, b} and id b, a is canceled and
        // removed, and b is started.
        if (!Judge.isEmpty(timers)) {
            Iterator<Map.Entry<String, CountDownTimer>> it = timers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CountDownTimer> entry = it.next();
                if (!entry.getKey().equals(id)) {
                    entry.getValue().cancel();
                    it.remove();
                } else {
                    LogUtil.logDebug("DubTimerManager start：" + entry.getKey());
                    entry.getValue().start();
                }
            }
        }
    }

    /**
     * Returns the value of the last entry visited, or null if the map is empty. HashMap order is
     * unspecified, but the map holds at most one entry, so that entry is the result.
     */
    public CountDownTimer getCurrentTimer() {
        CountDownTimer timer = null;
        if (!Judge.isEmpty(timers)) {
            Iterator<Map.Entry<String, CountDownTimer>> it = timers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CountDownTimer> entry = it.next();
                LogUtil.logDebug("DubTimerManager CurrTimer：" + entry.getKey());
                timer = entry.getValue();
            }
        }
        return timer;
    }

    /**
     * Cancels without removing, so getCurrentTimer still returns the stopped timer afterwards.
     */
    public void cancelCurrent() {
        CountDownTimer timer = getCurrentTimer();
        if (!Judge.isEmpty(timer)) {
            timer.cancel();
        }
    }

    /**
     * Cancels and removes every timer. After this, getCurrentTimer returns null.
     */
    public void cancelAll() {
        if (!Judge.isEmpty(timers)) {
            Iterator<Map.Entry<String, CountDownTimer>> it = timers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CountDownTimer> entry = it.next();
                entry.getValue().cancel();
                it.remove();
            }
        }
    }
}
