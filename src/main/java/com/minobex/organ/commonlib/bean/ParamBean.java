/*
 * Mirrors the engine's paragraph result for JSON binding: refText, then a result holding a list of
 * sentences, each a list of word details with one overall score. Walking it goes through
 * getResult().getSentences() and then each sentence's getDetails(). Any level is null when the
 * reply lacks it.
 */
package com.minobex.organ.commonlib.bean;

import java.util.List;

/**
 * Speech-engine result of a paragraph, scored sentence by sentence and word by word.
 */
public class ParamBean {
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

    public static class ResultBean {
        /**
         * Sentences in the order of the reply's array.
         */
        private List<SentencesBean> sentences;

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public void setSentences(List<SentencesBean> sentences) {
            this.sentences = sentences;
        }

        public static class SentencesBean {
            private List<DetailsBean> details;

            public List<DetailsBean> getDetails() {
                return details;
            }

            public void setDetails(List<DetailsBean> details) {
                this.details = details;
            }

            public static class DetailsBean {
                private String word;
                /**
                 * Unlike SentenceBean, the word score sits directly on the detail rather than in a
                 * nested scores object.
                 */
                private int overall;

                public String getWord() {
                    return word;
                }

                public void setWord(String word) {
                    this.word = word;
                }

                public int getOverall() {
                    return overall;
                }

                public void setOverall(int overall) {
                    this.overall = overall;
                }
            }
        }
    }
}
