/*
 * Shows recite-lesson paragraphs, each with an n/total index, its sentences, an optional Chinese
 * line and a play/pause button. playingPosition and sentencePosition record the playing paragraph
 * and the sentence inside it; the setters and clearPlayingPosition change them and refresh rows,
 * and bindData reads them to pick the highlight and the icon. The logic matches LessonReadAdapter,
 * differing only in the bean, the layout and view ids.
 */
package com.minobex.organ.lessonmodule.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.organ.commonlib.widget.MediaPlayerMultiManager;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.bean.LessonParagraphBean;
import com.minobex.organ.lessonmodule.utils.SentenceHighlighter;
import com.minobex.organ.lessonmodule.widgets.DifferentColorTextView;

import java.util.ArrayList;

public class LessonReciteAdapter extends ItemAdapter<LessonParagraphBean> {

    //当前播放条目对应的位置
    private int playingPosition = -1;
    /**
     * Sentence index inside the playing paragraph, used only when binding the row equal to
     * playingPosition.
     */
    private int sentencePosition = 0;
    private boolean showChinese = false;


    public LessonReciteAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>(), R.layout.item_class_recite_lesson);
    }

    @Override
    protected void bindData(ItemViewHolder holder, LessonParagraphBean data, int position) {
        TextView tvIndex = holder.getView(R.id.tv_index_class_recite);
        // For position 0 of 3 paragraphs this renders a large, coloured 1 followed by /3.
        String indexString = "<font color='#7263FF'><big>" + (position + 1) + "</big></font>/" + getDataCount();
        tvIndex.setText(Html.fromHtml(indexString));

        //填充每个句子
        bindSentences(holder, data, position);

        //播放按钮
        ImageView ivPlay = holder.getView(R.id.iv_voice_play_class_recite);
        // Pause shows only while this row is the playing one and the shared player is actually
        // playing.
        if (playingPosition == position && MediaPlayerMultiManager.isPlaying()) {
            ImageLoader2.getInstance().load(ivPlay, R.mipmap.lesson_ic_pause);
        } else {
            ImageLoader2.getInstance().load(ivPlay, R.mipmap.lesson_ic_play);
        }
        holder.setViewClickListener(ivPlay);
    }

    private void bindSentences(ItemViewHolder holder, LessonParagraphBean data, int position) {
        holder.setVisible(R.id.tv_content_zh_class_recite, showChinese);
        DifferentColorTextView tvChContent = holder.getView(R.id.tv_content_zh_class_recite);
        DifferentColorTextView tvEnContent = holder.getView(R.id.tv_content_class_recite);
        // The English and Chinese views get the paragraph's sentence list; rows other than the
        // playing one pass -1.
        SentenceHighlighter.highlightSentence(data.getSentenceList(), tvEnContent, tvChContent,
                playingPosition == position ? sentencePosition : -1);
    }

    /**
     * Skipped when nothing is playing; the notified rebind happens after the reset, so the old row
     * loses its highlight.
     */
    public void clearPlayingPosition() {
        if (playingPosition != -1) {
            notifyItemChanged(playingPosition);
            playingPosition = -1;
            sentencePosition = 0;
        }
    }

    /**
     * Only the previously playing row is notified; the newly playing row updates on a later notify
     * such as setPlayingSentence.
     */
    public void setPlayingPosition(int curPlayPosition) {
        int temp = playingPosition;
        playingPosition = curPlayPosition;
        sentencePosition = 0;
        notifyItemChanged(temp);
    }

    /**
     * Both fields are set before the notify, so the rebound row highlights the new sentence.
     */
    public void setPlayingSentence(int curPlayPosition, int curPlaySentencePosition) {
        sentencePosition = curPlaySentencePosition;
        playingPosition = curPlayPosition;
        notifyItemChanged(curPlayPosition);
    }

    public void toggleChinese() {
        showChinese = !showChinese;
        // Every row's Chinese visibility changes, so all rows are rebound.
        notifyDataSetChanged();
    }

}
