/*
 * Singleton that runs one SpeechEngine recording at a time and reports it to one RecordCallback on
 * the main thread. startRecord cancels any running engine, then queues onRecordStart, the started
 * mark and a first volume reading in that order; stopRecord posts the engine's result to
 * onSTRecordEnd, while cancel drops it.
 */
package com.minobex.organ.commonlib.manager.record;

import android.os.Handler;
import android.os.Looper;

import com.minobex.aicenter.xframe.AppContext;

import java.io.File;

import speech.SpeechEngine;

/**
 * Records the microphone through the speech engine and hands the engine's evaluation to the
 * callback. The recording is kept as an mp3 whose path {@link #getLastRecordPath()} gives.
 */
public class RecordManager {
    public static final int ENGINE_CLOUD = 1;
    private static final RecordManager INSTANCE = new RecordManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordCallback callback;
    private SpeechEngine engine;
    /** The recording whose onRecordStart has been delivered. */
    private SpeechEngine started;
    private String lastRecordPath;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void removeCallBack() {
        callback = null;
    }

    public void startRecord(RecordOpt opt) {
        startRecord(opt, new File(AppContext.getContext().getCacheDir(), "record").getPath(), String.valueOf(System.currentTimeMillis()));
    }

    /** Records into dir/name.mp3. */
    public void startRecord(RecordOpt opt, String dir, String name) {
        cancel();
        lastRecordPath = dir + File.separator + name + ".mp3";
        // The local copy lets the runnable below mark this exact engine even if engine is
        // reassigned before that runnable runs.
        SpeechEngine recording = engine = new SpeechEngine(opt.coreType, opt.refText, lastRecordPath);
        int volume = engine.volume();
        post(c -> c.onRecordStart(ENGINE_CLOUD));
        // Runs on the main thread after onRecordStart's runnable, since the handler runs posts in
        // order; isRecording stays false until then.
        handler.post(() -> started = recording);
        post(c -> c.onSTRecording(1, volume));
    }

    /** Ends the recording; the evaluation arrives in onSTRecordEnd. */
    public void stopRecord() {
        if (engine != null) {
            String json = engine.stop();
            // Cleared before posting, so a second stopRecord does nothing and no second result is
            // delivered.
            engine = null;
            post(c -> c.onSTRecordEnd(json));
        }
    }

    /** Ends the recording without an evaluation. */
    public void cancel() {
        if (engine != null) {
            engine.stop();
        }
        engine = null;
    }

    /** True once onRecordStart has been delivered, as callers start there what ends the recording. */
    public boolean isRecording() {
        // Right after startRecord returns, started still holds the previous engine or null, so
        // this is false until the queued runnable has run.
        return engine != null && engine == started;
    }

    public String getLastRecordPath() {
        return lastRecordPath;
    }

    private void post(Event event) {
        handler.post(() -> {
            // The callback is read when the runnable runs, so events still queued when
            // removeCallBack is called are dropped.
            if (callback != null) {
                event.on(callback);
            }
        });
    }

    private interface Event {
        void on(RecordCallback callback);
    }
}
