/*
 * Holds the speech engine's evaluation of one word: the reference text that was read and a nested
 * result with the overall score.
 */
package com.minobex.organ.commonlib.bean;

/**
 * Speech-engine result of one word.
 */
public class WordBean {
    private String refText;
    private ResultBean result;

    public String getRefText() {
        return refText;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nested result object; only the overall score is mapped, as an int.
     */
    public static class ResultBean {
        private int overall;

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }
    }
}
