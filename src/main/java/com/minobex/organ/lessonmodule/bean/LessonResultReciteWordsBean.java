/*
 * Holds one recited word's result: the word, plus an int flag and a string id for each of the
 * know, spell and use checks.
 */
package com.minobex.organ.lessonmodule.bean;

public class LessonResultReciteWordsBean {

    private String word;
    /**
     * ReciteWordsResultAdapter reads each of the three flags the same way: 0 shows the wrong icon,
     * 2 hides that check, and any other value shows the right icon.
     */
    private int knowWordFlag;
    /**
     * The adapter's binding code does not read any of the three id fields.
     */
    private String knowWordId;
    private int spellWordFlag;
    private int useWordFlag;
    private String spellWordId;
    private String useWordId;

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

    public String getKnowWordId() {
        return knowWordId;
    }

    public void setKnowWordId(String knowWordId) {
        this.knowWordId = knowWordId;
    }

    public int getSpellWordFlag() {
        return spellWordFlag;
    }

    public void setSpellWordFlag(int spellWordFlag) {
        this.spellWordFlag = spellWordFlag;
    }

    public int getUseWordFlag() {
        return useWordFlag;
    }

    public void setUseWordFlag(int useWordFlag) {
        this.useWordFlag = useWordFlag;
    }

    public String getSpellWordId() {
        return spellWordId;
    }

    public void setSpellWordId(String spellWordId) {
        this.spellWordId = spellWordId;
    }

    public String getUseWordId() {
        return useWordId;
    }

    public void setUseWordId(String useWordId) {
        this.useWordId = useWordId;
    }
}
