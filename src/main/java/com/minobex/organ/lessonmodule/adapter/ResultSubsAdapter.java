/*
 * Lists a lesson's sentence groups with the student's result: a playback icon animated for the
 * playing row, the answer text, a record button, stars and a divider. Text comes from the first
 * non-empty source in order: the student's answer rendered against the joined sentence string, the
 * sentences joined by newlines, then the raw content. playingPosition and recordingPosition choose
 * the animated and pause rows, and each setter refreshes the whole list.
 */
package com.minobex.organ.lessonmodule.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.ClassStatusView;
import com.minobex.organ.commonlib.widget.ColorTextView;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.bean.LessonReadSubsBean;

import java.util.ArrayList;

public class ResultSubsAdapter extends ItemAdapter<LessonReadSubsBean> {

    private int playingPosition = -1;
    private int recordingPosition = -1;

    public ResultSubsAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>(), R.layout.item_recite_read_result);
    }

    @Override
    protected void bindData(ItemViewHolder holder, LessonReadSubsBean data, int position) {
        // Holders are marked not recyclable, so each position keeps its own views and animation
        // state.
        holder.setIsRecyclable(false);
        ImageView mIv_voice_recite_result = holder.getConvertView().findViewById(R.id.iv_voice_recite_result);
        // clearAnimation removes any view Animation; the frame animation in the background is
        // started or stopped separately below.
        mIv_voice_recite_result.clearAnimation();
        // The background must be an AnimationDrawable; it starts only if not already running and
        // stops on every other row.
        if (playingPosition != -1 && playingPosition == position) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mIv_voice_recite_result.getBackground();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) mIv_voice_recite_result.getBackground();
            animationDrawable.stop();
        }

        holder.setClickListener(R.id.iv_voice_recite_result);
        ColorTextView ctv_recite_result = holder.getView(R.id.ctv_recite_result);
        // Only the first answer entry is used; if setSentence leaves the text empty, setParam is
        // tried, then setSentence once more.
        if(Judge.isEmpty(data.getStuAnswer()) == false && Judge.isEmpty(data.getStuAnswer().getAnswer()) == false){
            ctv_recite_result.setSentence(data.getStuAnswer().getAnswer().get(0), data.getSentencesStr());
            if (Judge.isEmpty(ctv_recite_result.getText().toString())) {
                ctv_recite_result.setParam(data.getStuAnswer().getAnswer().get(0), data.getSentencesStr());
                if (ctv_recite_result.getText().length() == 0) {
                    ctv_recite_result.setSentence(data.getStuAnswer().getAnswer().get(0), data.getSentencesStr());
                }
            }
        }
        //判断前面有没有设置值
        if (ctv_recite_result.getText().length() == 0) {
            // Fallback when no answer text was produced: sentences A and B become A newline B,
            // with no newline after the last one.
            if (Judge.isEmpty(data.getSentences()) == false) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < data.getSentences().size(); i++) {
                    stringBuilder.append(data.getSentences().get(i).getContent());
                    if (i != data.getSentences().size() - 1) {
                        stringBuilder.append("\n");
                    }
                }
                ctv_recite_result.setText(HtmlUtils.parseHtml(stringBuilder.toString()));
            }
        }
        if(ctv_recite_result.getText().length() == 0){
            // Last fallback: the raw content, used only when the text is still empty and content
            // exists.
            if(Judge.isEmpty(data.getContent()) == false){
                ctv_recite_result.setText(HtmlUtils.parseHtml(data.getContent()));
            }
        }

        ImageView mIvRecord = holder.getView(R.id.iv_voice);
        holder.setClickListener(R.id.iv_voice);
        // Pause shows only on the row equal to recordingPosition.
        if (recordingPosition != -1 && recordingPosition == position) {
            mIvRecord.setImageResource(R.mipmap.lesson_ic_pause);
        } else {
            mIvRecord.setImageResource(R.mipmap.lesson_ic_play);
        }
        ClassStatusView classStatusView = holder.getView(R.id.csv_recite_result);
        // A missing student answer or score is rated as a score of 1.
        if (Judge.isEmpty(data.getStuAnswer()) == false && Judge.isEmpty(data.getStuAnswer().getScore()) == false) {
            classStatusView.setStatus(ScoreUtils.getStarsByScore(data.getStuAnswer().getScore()));
        } else {
            classStatusView.setStatus(ScoreUtils.getStarsByScore((float) 1));
        }

        // The last row hides its divider but keeps its space.
        holder.getView(R.id.view_line_record_result).setVisibility(position == getDataCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A full refresh lets every row start or stop its animation.
     */
    public void setPlayingPosition(int playPosition) {
        this.playingPosition = playPosition;
        notifyDataSetChanged();
    }

    public void clearPlayingPosition() {
        this.playingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the pause icon moves to the recording row.
     */
    public void setRecordingPosition(int recordPosition) {
        this.recordingPosition = recordPosition;
        notifyDataSetChanged();
    }

    public void clearRecordingPosition() {
        this.recordingPosition = -1;
        notifyDataSetChanged();
    }

}
