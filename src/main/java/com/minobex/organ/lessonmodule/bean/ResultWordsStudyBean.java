/*
 * Records the study state of one word across three exercise kinds (know, use and spell), each
 * stored as an id paired with a flag, plus the word itself. It extends BaseBean and adds only
 * getters and setters.
 */
package com.minobex.organ.lessonmodule.bean;

import com.minobex.organ.commonlib.mvp.BaseBean;

public class ResultWordsStudyBean extends BaseBean {

    /**
     * word : apple
     * knowWordId : 1
     * knowWordFlag : 1
     * useWordId : 2
     * useWordFlag : 2
     * spellWordId : 2
     * spellWordFlag : 2
     */

    private String word;
    /**
     * The fields form three id and flag pairs: knowWordId with knowWordFlag, spellWordId with
     * spellWordFlag, and useWordId with useWordFlag. Because they are ints, a key missing from the
     * JSON leaves 0 rather than null, so 0 cannot be told apart from an absent value.
     */
    private int knowWordFlag;
    private int knowWordId;
    private int spellWordFlag;
    private int spellWordId;
    private int useWordFlag;
    private int useWordId;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getKnowWordFlag() {
        return knowWordFlag;
    }

    public void setKnowWordFlag(int knowWordFlag) {
        this.knowWordFlag = knowWordFlag;
    }

    public int getKnowWordId() {
        return knowWordId;
    }

    public void setKnowWordId(int knowWordId) {
        this.knowWordId = knowWordId;
    }

    public int getSpellWordFlag() {
        return spellWordFlag;
    }

    public void setSpellWordFlag(int spellWordFlag) {
        this.spellWordFlag = spellWordFlag;
    }

    public int getSpellWordId() {
        return spellWordId;
    }

    public void setSpellWordId(int spellWordId) {
        this.spellWordId = spellWordId;
    }

    public int getUseWordFlag() {
        return useWordFlag;
    }

    public void setUseWordFlag(int useWordFlag) {
        this.useWordFlag = useWordFlag;
    }

    public int getUseWordId() {
        return useWordId;
    }

    public void setUseWordId(int useWordId) {
        this.useWordId = useWordId;
    }
}
