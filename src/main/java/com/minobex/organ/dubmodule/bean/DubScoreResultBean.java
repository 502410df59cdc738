/*
 * Read-only holder with no setters, so its fields are only filled by reflection while parsing.
 * Otherwise they stay 0 or null.
 */
package com.minobex.organ.dubmodule.bean;

/**
 * The speech evaluation of one recorded line (parsed with Gson): errId, and the scores in result.
 */
public class DubScoreResultBean extends DubBaseBean {
    private int errId;
    private ResultBean result;

    public int getErrId() {
        return errId;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Four int sub-scores. A missing one reads as 0, the same as a real score of zero.
     */
    public static class ResultBean extends DubBaseBean {
        private int overall;
        private int fluency;
        private int integrity;
        private int rhythm;

        public int getOverall() {
            return overall;
        }

        public int getFluency() {
            return fluency;
        }

        public int getIntegrity() {
            return integrity;
        }

        public int getRhythm() {
            return rhythm;
        }
    }
}
