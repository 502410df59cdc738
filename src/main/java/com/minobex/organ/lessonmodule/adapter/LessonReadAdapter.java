/*
 * Shows reading-lesson items, each with an n/total index, its English sentences, an optional
 * Chinese line and a play/pause button. playingPosition and sentencePosition record which item is
 * playing and which sentence inside it; setPlayingPosition, setPlayingSentence and
 * clearPlayingPosition change them and refresh rows, and bindData reads them to choose the
 * highlighted sentence and the icon. toggleChinese flips the Chinese line for all rows at once.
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
import com.minobex.organ.lessonmodule.bean.LessonReadSubsBean;
import com.minobex.organ.lessonmodule.utils.SentenceHighlighter;
import com.minobex.organ.lessonmodule.widgets.DifferentColorTextView;

import java.util.ArrayList;

public class LessonReadAdapter extends ItemAdapter<LessonReadSubsBean> {

    //当前播放条目对应的位置
    private int playingPosition = -1;
    /**
     * Sentence index inside the playing item; it is read only for the row equal to
     * playingPosition.
     */
    private int sentencePosition = 0;
    private boolean showChinese = false;


    public LessonReadAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>(), R.layout.item_class_preview_lesson);
    }

    @Override
    protected void bindData(ItemViewHolder holder, LessonReadSubsBean data, int position) {
        TextView tvIndex = holder.getView(R.id.tv_index_class_preview);
        // For position 2 of 5 items this renders a large, coloured 3 followed by /5.
        String indexString = "<font color='#7263FF'><big>" + (position + 1) + "</big></font>/" + getDataCount();
        tvIndex.setText(Html.fromHtml(indexString));

        //填充每个句子
        bindSentences(holder, data, position);

        //播放按钮
        ImageView ivPlay = holder.getView(R.id.iv_voice_play_class_preview);
        // The pause icon needs both this row to be the playing one and the shared player to report
        // playback, so a paused playing row shows the play icon.
        if (playingPosition == position && MediaPlayerMultiManager.isPlaying()) {
            ImageLoader2.getInstance().load(ivPlay, R.mipmap.lesson_ic_pause);
        } else {
            ImageLoader2.getInstance().load(ivPlay, R.mipmap.lesson_ic_play);
        }
        holder.setViewClickListener(ivPlay);
    }

    private void bindSentences(ItemViewHolder holder, LessonReadSubsBean data, int position) {
        holder.setVisible(R.id.tv_content_zh_class_preview, showChinese);
        DifferentColorTextView tvChContent = holder.getView(R.id.tv_content_zh_class_preview);
        DifferentColorTextView tvEnContent = holder.getView(R.id.tv_content_en_class_preview);
        // Every row except the playing one passes -1 instead of a sentence index.
        SentenceHighlighter.highlightSentence(data.getSentences(), tvEnContent, tvChContent,
                playingPosition == position ? sentencePosition : -1);
    }

    /**
     * Does nothing when no item is playing; the old row is notified before the fields reset, and
     * since its rebind runs later it sees the cleared state.
     */
    public void clearPlayingPosition() {
        if (playingPosition != -1) {
            notifyItemChanged(playingPosition);
            playingPosition = -1;
            sentencePosition = 0;
        }
    }

    /**
     * Only the previously playing row is refreshed, not the new one: switching from 2 to 4 rebinds
     * row 2, and row 4 keeps its look until it is notified.
     */
    public void setPlayingPosition(int curPlayPosition) {
        int temp = playingPosition;
        playingPosition = curPlayPosition;
        sentencePosition = 0;
        notifyItemChanged(temp);
    }

    /**
     * Rebinds just the given row, which redraws its highlighted sentence.
     */
    public void setPlayingSentence(int curPlayPosition, int curPlaySentencePosition) {
        playingPosition = curPlayPosition;
        sentencePosition = curPlaySentencePosition;
        notifyItemChanged(curPlayPosition);
    }

    public void toggleChinese() {
        showChinese = !showChinese;
        // A full refresh is needed because the Chinese line of every row changes.
        notifyDataSetChanged();
    }

}
