/*
 * Lists recite results, each row holding a playback icon whose frame animation runs for the
 * playing row, the student's answer or else the original word or sentence, a UK phonetic, a
 * feature plus Chinese explanation, a record button, stars and a divider. playingPosition and
 * recordingPosition pick which row animates and which shows the pause icon; their setters and
 * clear methods call notifyDataSetChanged, so all rows rebind. wordMode selects word or sentence
 * rendering of the answer.
 */
package com.minobex.organ.lessonmodule.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.ClassStatusView;
import com.minobex.organ.commonlib.widget.ColorTextView;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.bean.ResultAnswerBean;

import java.util.ArrayList;

public class ReciteResultAdapter extends ItemAdapter<ResultAnswerBean> {

    private int playingPosition = -1;  //播放录音的位置
    /**
     * Holds the voice icon of the row bound most recently; each bind overwrites it.
     */
    private ImageView voiceIconView;

    private int recordingPosition = -1;
    /**
     * Defaults to word mode; it is read only inside bindData.
     */
    private boolean wordMode = true; //是否是背单词

    public ReciteResultAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, new ArrayList<>(), R.layout.item_recite_read_result);
    }

    @Override
    protected void bindData(ItemViewHolder holder, ResultAnswerBean data, int position) {
        ImageView voiceIcon = holder.getView(R.id.iv_voice_recite_result);
        voiceIconView = voiceIcon;
        // The icon background must be an AnimationDrawable or the cast throws; any other row stops
        // it, so a reused view does not keep animating for another row.
        if (playingPosition != -1 && playingPosition == position) {
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceIcon.getBackground();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceIconView.getBackground();
            animationDrawable.stop();
        }
        holder.setClickListener(R.id.iv_voice_recite_result);

        ColorTextView ctv_recite_result = holder.getView(R.id.ctv_recite_result);
        // With no answer the row falls back to the word, then the sentence content, else an empty
        // string.
        if(Judge.isEmpty(data.getAnswer())){
            String tempStr = "";
            //答案为空时，显示单词或短句内容
            if (Judge.isNotEmpty(data.getConfig().getWord())) {
                //设置单词
                tempStr = data.getConfig().getWord();
            } else if (Judge.isNotEmpty(data.getConfig().getSentenceContent())) {
                //设置短句
                tempStr = data.getConfig().getSentenceContent();
            }
            ctv_recite_result.setText(HtmlUtils.parseHtml(tempStr));
        }else{
            // Only the first answer entry is shown, as a word or paired with the reference
            // sentence content.
            if (wordMode) {
                ctv_recite_result.setWord(data.getAnswer().get(0));
            } else {
                ctv_recite_result.setSentence(data.getAnswer().get(0), data.getConfig().getSentenceContent());
            }
        }

        TextView tv_phonetic_word = holder.getView(R.id.tv_phonetic_word);
        // The phonetic view collapses to GONE when no UK phonetic is present.
        if (Judge.isNotEmpty(data.getConfig().getUkPhoneticSign())) {
            tv_phonetic_word.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_phonetic_word, data.getConfig().getUkPhoneticSign());
        } else {
            tv_phonetic_word.setVisibility(View.GONE);
        }


        TextView tv_chinese_recite_result = holder.getView(R.id.tv_chinese_recite_result);
        //如果没有中文，隐藏这个控件
        if (Judge.isEmpty(data.getConfig().getChExplain())) {
            tv_chinese_recite_result.setVisibility(View.GONE);
        } else {
            // Feature and explanation are joined with no separator: feature n. and explanation
            // apple become n.apple.
            StringBuffer stringBuffer = new StringBuffer();
            if (Judge.isNotEmpty(data.getConfig().getFeature())) {
                stringBuffer.append(data.getConfig().getFeature());
            }
            stringBuffer.append(data.getConfig().getChExplain());
            tv_chinese_recite_result.setText(HtmlUtils.parseHtml(stringBuffer.toString()));
            tv_chinese_recite_result.setVisibility(View.VISIBLE);
        }

        ImageView mIvRecord = holder.getView(R.id.iv_voice);
        holder.setClickListener(R.id.iv_voice);

        // The record button shows pause only for the row equal to recordingPosition.
        if (recordingPosition != -1 && recordingPosition == position) {
            mIvRecord.setImageResource(R.mipmap.lesson_ic_pause);
        } else {
            mIvRecord.setImageResource(R.mipmap.lesson_ic_play);
        }

        ClassStatusView classStatusView = holder.getView(R.id.csv_recite_result);
        // The score is cast to float before ScoreUtils converts it to stars.
        classStatusView.setStatus(ScoreUtils.getStarsByScore((float) data.getScore()));

        // The last row hides its divider but keeps the space.
        holder.getView(R.id.view_line_record_result).setVisibility(position == getDataCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }


    /**
     * Triggers no refresh, so the mode takes effect on the next rebind.
     */
    public void setWordMode(boolean isWord) {
        this.wordMode = isWord;
    }

    /**
     * Every row is rebound, so the previous row's animation stops and the new one starts.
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
     * Rebinds all rows so only the given position shows the pause icon.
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
