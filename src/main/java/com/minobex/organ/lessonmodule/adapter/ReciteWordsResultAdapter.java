/*
 * Binds one recite-words result row per LessonResultReciteWordsBean into a RecyclerView list built
 * on the ItemAdapter base. bindData sets the word, then applies the same flag check to three
 * result parts: know, spell and use. Each part is a RelativeLayout holding a right-or-wrong icon,
 * and the whole part is hidden when its flag is 2. The divider line is hidden under the last row.
 */
package com.minobex.organ.lessonmodule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.bean.LessonResultReciteWordsBean;

import java.util.ArrayList;

public class ReciteWordsResultAdapter extends ItemAdapter<LessonResultReciteWordsBean> {

    public ReciteWordsResultAdapter(RecyclerView mRecyclerView) {
        // Starts with an empty ArrayList and uses R.layout.item_words_result as the layout for
        // every row.
        super(mRecyclerView, new ArrayList<LessonResultReciteWordsBean>(), R.layout.item_words_result);
    }

    @Override
    protected void bindData(ItemViewHolder holder, LessonResultReciteWordsBean data, int position) {
        TextView mTvTitle = (TextView) holder.findView(R.id.tv_word_result);
        // A null or empty word is shown as an empty string, so a reused row never keeps the text
        // of an earlier item.
        mTvTitle.setText(Judge.isEmpty(data.getWord()) ? "" : data.getWord());

        bindKnowWordResult(holder, data, position);
        bindSpellWordResult(holder, data, position);
        bindUseWordResult(holder, data, position);
        // Only the final row hides its divider. INVISIBLE keeps the line's space, so every row
        // keeps the same height. With 5 items, position 4 hides the line and positions 0 to 3 show
        // it.
        holder.findView(R.id.view_line).setVisibility(position == getDataCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Flag 2 removes the know-word part with GONE. Flag 0 shows the wrong icon, and any other
     * value, such as 1, shows the right icon. Visibility is set on both branches, so a reused row
     * never keeps the state of an earlier item.
     */
    private void bindKnowWordResult(ItemViewHolder holder, LessonResultReciteWordsBean data, int position) {
        RelativeLayout rl_know_word_result = (RelativeLayout) holder.findView(R.id.rl_know_word_result);
        int flag = data.getKnowWordFlag();
        if (flag == 2) {
            rl_know_word_result.setVisibility(View.GONE);
        } else {
            rl_know_word_result.setVisibility(View.VISIBLE);
            ImageView iv_know_word_result = (ImageView) holder.findView(R.id.iv_know_word_result);
            iv_know_word_result.setBackgroundResource(flag == 0 ? R.mipmap.ic_result_wrong : R.mipmap.ic_result_right);
            // The part is registered as clickable only when it is shown; a hidden part gets no
            // registration here.
            holder.addClickableChild(R.id.rl_know_word_result);
        }
    }

    /**
     * Same rule as the know-word part, driven by getSpellWordFlag: 2 hides the part, 0 marks it
     * wrong, and anything else marks it right.
     */
    private void bindSpellWordResult(ItemViewHolder holder, LessonResultReciteWordsBean data, int position) {
        RelativeLayout rl_spell_word_result = (RelativeLayout) holder.findView(R.id.rl_spell_word_result);
        int flag = data.getSpellWordFlag();
        if (flag == 2) {
            rl_spell_word_result.setVisibility(View.GONE);
        } else {
            rl_spell_word_result.setVisibility(View.VISIBLE);
            ImageView iv_spell_word_result = (ImageView) holder.findView(R.id.iv_spell_word_result);
            iv_spell_word_result.setBackgroundResource(flag == 0 ? R.mipmap.ic_result_wrong : R.mipmap.ic_result_right);
            holder.addClickableChild(R.id.rl_spell_word_result);
        }
    }

    /**
     * Same rule again for the use-word part, read from getUseWordFlag. Its container id is
     * rl_user_word_result, while its icon id is iv_use_word_result.
     */
    private void bindUseWordResult(ItemViewHolder holder, LessonResultReciteWordsBean data, int position) {
        RelativeLayout rl_user_word_result = (RelativeLayout) holder.findView(R.id.rl_user_word_result);
        int flag = data.getUseWordFlag();
        if (flag == 2) {
            rl_user_word_result.setVisibility(View.GONE);
        } else {
            rl_user_word_result.setVisibility(View.VISIBLE);
            ImageView iv_use_word_result = (ImageView) holder.findView(R.id.iv_use_word_result);
            // The icon is set as the background resource of the ImageView, not as its image
            // source.
            iv_use_word_result.setBackgroundResource(flag == 0 ? R.mipmap.ic_result_wrong : R.mipmap.ic_result_right);
            holder.addClickableChild(R.id.rl_user_word_result);
        }
    }

}
