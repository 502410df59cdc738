/*
 * Shows a list of sentences in two TextViews, one sentence per line: English content in one view
 * and the Chinese explanation in the other. The sentence at index i is wrapped in a coloured font
 * tag. Example: with three sentences and i = 1, only the middle sentence is wrapped, and br tags
 * join the three. An empty list leaves both views unchanged, and an i outside the list highlights
 * nothing.
 */
package com.minobex.organ.lessonmodule.utils;

import android.widget.TextView;

import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.lessonmodule.bean.LessonSentenceBean;

import java.util.List;

public class SentenceHighlighter {
    public static void highlightSentence(List<LessonSentenceBean> mSentenceList,TextView tv_eng, TextView tv_chi, int i) {
        if (!Judge.isEmpty(mSentenceList)) {
            StringBuffer stringBuffer_eng = new StringBuffer();
            StringBuffer stringBuffer_chi = new StringBuffer();
            for (int j = 0; j < mSentenceList.size(); j++) {
                LessonSentenceBean mBean = mSentenceList.get(j);
                if (i == j){
                    stringBuffer_eng.append("<font color='#7263ff'>" + mBean.getContent() + "</font>");
                    stringBuffer_chi.append("<font color='#7263ff'>" + mBean.getChExplain() + "</font>");
                }else {
                    stringBuffer_eng.append(mBean.getContent());
                    stringBuffer_chi.append(mBean.getChExplain());
                }
                // The separator goes only between sentences, so no trailing break is added.
                if (j < mSentenceList.size() - 1){
                    stringBuffer_eng.append("<br>");
                    stringBuffer_chi.append("<br>");
                }
            }
            tv_eng.setText(HtmlUtils.parseHtml(stringBuffer_eng.toString()));
            tv_chi.setText(HtmlUtils.parseHtml(stringBuffer_chi.toString()));
        }
    }
}
