/*
 * ARouter paths for word practice; Router opens READ for categories 2 and 3 and WORD for category
 * 4.
 */
package com.minobex.organ.commonlib.route;

public interface WordsRoute {

    //并记单词
    String WORD = "/words/FLVocabularyPracticeVC";

    //生词回顾
    String LOOKBACK = "/words/FLVocabularyPreviewVC";

    //单词朗读
    String READ = "/words/FLWordsReadVC";
}
