/*
 * Shows the homework's words as rows in a scrolling list. initView asks the presenter to load
 * words for the intent's homeworkId, and the presenter answers through showWords or showError.
 * showWords builds one row per distinct word, then highlights and scrolls to the row of the
 * question named by the intent's questionId.
 */
package com.minobex.organ.wordsmodule.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.wordsmodule.R;
import com.minobex.organ.wordsmodule.bean.WordBean;
import com.minobex.organ.wordsmodule.contract.WordListView;
import com.minobex.organ.wordsmodule.presenter.WordListPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生词回顾: the homework's words, one row per word; the word of the question tapped on the result
 * page is marked and scrolled to.
 */
@Route(path = "/words/FLVocabularyPreviewVC")
public class WordListActivity extends BaseActivity<WordListPresenter> implements WordListView {
    private LinearLayout wordsLayout;

    @Override
    protected void onPre() {
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.words_activity_list;
    }

    @Override
    public WordListPresenter getPresenter() {
        return new WordListPresenter(this);
    }

    @Override
    public void initView() {
        XActionBar actionBar = findViewById(R.id.xab);
        actionBar.setTitle("生词回顾");
        actionBar.setLeftImage(R.mipmap.btn_back_press, v -> finish());
        wordsLayout = findViewById(R.id.ll_words);
        // Loading starts only after wordsLayout is found, so the layout is ready when showWords
        // arrives.
        presenter.loadWords(getIntent().getStringExtra("homeworkId"));
    }

    @Override
    public void showWords(List<WordBean> words) {
        // Keyed by the word text, so questions sharing a word share one row. For example, two
        // questions on "apple" give one row, which is marked if either is the tapped question.
        Map<String, View> rows = new HashMap<>();
        for (WordBean wb : words) {
            // Questions without a config are skipped and get no row.
            if (wb.getConfig() == null) continue;
            View row = rows.get(wb.getConfig().getWord());
            if (row == null) {
                row = LayoutInflater.from(this).inflate(R.layout.words_item_list, wordsLayout, false);
                ((TextView) row.findViewById(R.id.tv_words)).setText(HtmlUtils.parseHtml(wb.getConfig().getWord()));
                ((TextView) row.findViewById(R.id.tv_words_symbol)).setText(HtmlUtils.parseHtml(wb.getConfig().getUkPhoneticSign()));
                ((TextView) row.findViewById(R.id.tv_words_chinese)).setText(HtmlUtils.parseHtml(wb.getConfig().getChExplain()));
                wordsLayout.addView(row);
                rows.put(wb.getConfig().getWord(), row);
            }
            if (wb.getQuestionId().equals(getIntent().getStringExtra("questionId"))) {
                // Copied to an effectively final local so the lambda can capture it.
                View marked = row;
                marked.setBackgroundResource(R.drawable.word_bg_answer_select);
                // Posted so the scroll runs after layout, when getTop is known. The parent of
                // ll_words must be a ScrollView, or the cast fails.
                wordsLayout.post(() -> ((ScrollView) wordsLayout.getParent()).smoothScrollTo(0, marked.getTop()));
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showError(msg);
    }
}
