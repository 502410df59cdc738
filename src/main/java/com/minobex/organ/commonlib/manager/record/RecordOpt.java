/*
 * Immutable pair of core type and reference text; getOPt is the only way to build one, and
 * RecordManager reads the package-private fields to create its SpeechEngine.
 */
package com.minobex.organ.commonlib.manager.record;

/**
 * What the speech engine is asked to evaluate: the core type ("para.eval" for a paragraph,
 * "sent.eval.pro" for a sentence or word) and the reference text.
 */
public class RecordOpt {
    final String coreType;
    final String refText;

    private RecordOpt(String coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public static RecordOpt getOPt(String coreType, String refText) {
        return new RecordOpt(coreType, refText);
    }
}
