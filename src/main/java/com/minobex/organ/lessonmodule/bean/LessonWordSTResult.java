/*
 * Holds one speech-evaluation result through plain getters and setters. The top level carries
 * errId and the recording's audioUrl. The nested ResultBean carries the integer overall, fluency
 * and integrity scores plus a list of warnings, each of which is only a numeric code.
 */
package com.minobex.organ.lessonmodule.bean;

import java.util.List;

/**
 * The speech engine's evaluation of one recording: errId, the recording's audioUrl, and the
 * scores with any warnings (code 1002: too quiet).
 */
public class LessonWordSTResult {

    private int errId;
    private String audioUrl;
    private ResultBean result;

    public int getErrId() {
        return errId;
    }

    public void setErrId(int errId) {
        this.errId = errId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Scores are whole numbers and nothing here bounds their range, so callers receive them
     * exactly as set.
     */
    public static class ResultBean {
        private int overall;
        private int fluency;
        private int integrity;
        private List<WarningBean> warning;

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }

        public int getFluency() {
            return fluency;
        }

        public void setFluency(int fluency) {
            this.fluency = fluency;
        }

        public int getIntegrity() {
            return integrity;
        }

        public void setIntegrity(int integrity) {
            this.integrity = integrity;
        }

        public List<WarningBean> getWarning() {
            return warning;
        }

        public void setWarning(List<WarningBean> warning) {
            this.warning = warning;
        }

        /**
         * A warning carries nothing but its code, so warnings can only be told apart by comparing
         * codes.
         */
        public static class WarningBean {
            private int code;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }
    }
}
