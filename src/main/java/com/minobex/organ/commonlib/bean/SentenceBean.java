/*
 * Mirrors the engine's one-sentence result for JSON binding: the reference text and a result
 * holding a list of words, each with a nested ScoresBean. A word's score is read through
 * getScores().getOverall(), one level deeper than in ParamBean's details. A missing scores object
 * makes that getter return null.
 */
package com.minobex.organ.commonlib.bean;

import java.util.List;

/**
 * Speech-engine result of one sentence, scored word by word.
 */
public class SentenceBean {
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
        private List<WordsBean> words;

        public List<WordsBean> getWords() {
            return words;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        public static class WordsBean {
            private String word;
            private ScoresBean scores;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public ScoresBean getScores() {
                return scores;
            }

            public void setScores(ScoresBean scores) {
                this.scores = scores;
            }

            public static class ScoresBean {
                /**
                 * An int; a missing overall field also leaves it at 0, so 0 alone does not show
                 * whether the engine scored the word.
                 */
                private int overall;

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
