package com.minobex.organ.commonlib.manager.record;

/**
 * Events of one recording, delivered on the main thread. Override what is needed.
 */
public abstract class RecordCallback {

    /** Recording started; engineType is the engine that evaluates it. */
    public void onRecordStart(int engineType) {
    }

    /** While recording: the engine's status and the input volume (0-100). */
    public void onSTRecording(int status, int volume) {
    }

    /** Evaluation finished: the engine's result JSON (empty when it gave none). */
    public void onSTRecordEnd(String json) {
    }
}
