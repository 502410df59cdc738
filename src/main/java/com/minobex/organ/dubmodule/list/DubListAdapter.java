/*
 * Binds a list of sentences to rows, each showing its number, a star rating, the sentence text, a
 * progress bar and a control bar to play the original audio, record, and replay the recording.
 * Clicks only stop whatever else is playing and update four playing/recording flags; the actual
 * audio work is handed to an OriRecordPlayListener supplied by the host. The host reports through
 * the setters when recording or playback ends on its own. The selected row is tracked by
 * selectedPosition and marked through each bean's showOrpv flag, and a rebind makes the change
 * visible.
 */
package com.minobex.organ.dubmodule.list;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.ColorTextView;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;
import com.minobex.organ.dubmodule.R;
import com.minobex.organ.dubmodule.bean.DubStuAnswerBean;
import com.minobex.organ.dubmodule.bean.DubSubsBean;
import com.minobex.organ.dubmodule.util.TimeUtils;
import com.minobex.organ.dubmodule.view.OriRecordPlayView;

import java.util.ArrayList;

/**
 * @className DubListAdapter
 * @Des 练习列表
 */
public class DubListAdapter extends ItemAdapter<DubSubsBean> {

    // 原音点击
    private boolean oriPlaying;
    // 录音播放点击
    private boolean recordPlaying;
    // 条目点击
    private boolean itemPlaying;
    // 录音点击
    private boolean recording;

    /**
     * Row whose control bar is shown. It starts at 0, so a click on row 0 is ignored until another
     * row has been selected.
     */
    private int selectedPosition = 0;

    /**
     * Starts at -1, so on the first bind every row resets its record control. Only
     * onPlayRecordClick updates it.
     */
    private int lastRecordPosition = -1; // 上次点击录音的 Item,用于关闭上一个条目的点击

    /**
     * When this is null, clicks still stop other playback but nothing new starts.
     */
    private OriRecordPlayListener listener;

    public boolean getRecording() {
        return recording;
    }

    /**
     * Only the host changes this flag. While it is true, onItemClick ignores row clicks, so the
     * selection cannot move during a recording.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * These flags stay true until a click stops that audio or the host clears them here. A stale
     * true makes the next toggle click report the wrong state.
     */
    public void setRecordPlaying(boolean recordPlaying) {
        this.recordPlaying = recordPlaying;
    }

    public void setOriPlaying(boolean oriPlaying) {
        this.oriPlaying = oriPlaying;
    }

    public void setItemPlaying(boolean itemPlaying) {
        this.itemPlaying = itemPlaying;
    }

    public void setListener(OriRecordPlayListener listener) {
        this.listener = listener;
    }

    public DubListAdapter(RecyclerView recyclerView) {
        super(recyclerView, new ArrayList<>(), R.layout.item_dub_list);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are kept out of the recycle pool, so each row's OriRecordPlayView keeps its own
        // record and playback state.
        ItemViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // item 不要复用
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    protected void bindData(ItemViewHolder holder, DubSubsBean subsModel, int position) {

        TextView tvNum = (TextView) holder.getView(R.id.tv_num);
        RatingBar rb = (RatingBar) holder.getView(R.id.rb);
        ColorTextView tvSentence = (ColorTextView) holder.getView(R.id.tv_sentence);
        RelativeLayout rlPb = (RelativeLayout) holder.getView(R.id.rl_pb);
        ProgressBar pb = (ProgressBar) holder.getView(R.id.pb);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);

        OriRecordPlayView orpv = (OriRecordPlayView) holder.getView(R.id.orpv);
        // Plain label such as "3 / 10" for position 2 of 10. It stays empty when the list is
        // empty.
        String numStr = "";
        if (!Judge.isEmpty(getDataLists())) {
            numStr = (position + 1) + " / " + getDataLists().size();
        }

        if (subsModel.isShowOrpv()) {//显示播放条
            setItemVisibility(rlPb, orpv, View.VISIBLE);
            // The selected row shows the same label, with only its own number colored.
            tvNum.setText(Html.fromHtml("<font color='#7263FF'>" + (position + 1) + "</font>" + " / " + getDataLists().size()));
        } else {// 默认隐藏播放条
            setItemVisibility(rlPb, orpv, View.GONE);
            tvNum.setText(numStr);
        }

        // 上一个条目中的录音点击注销——把控件恢复至开始点击时的状态
        if (lastRecordPosition != position) {
            // Runs for every row except lastRecordPosition. After notifyItemChanged, this puts the
            // previous record row back to its starting state.
            orpv.resetRecord();
        }

        // 是否练习过
        DubStuAnswerBean stuAnswer = subsModel.getStuAnswer();
        // A non-empty student answer marks the sentence as practiced. Stars come from
        // ScoreUtils.getStarsByScore, and the sentence is drawn against the first answer entry.
        if (!Judge.isEmpty(stuAnswer)) {// 练习过
            rb.setRating(ScoreUtils.getStarsByScore(stuAnswer.getScore()));
            try {
                // Any exception here, for example from reading the first answer entry, is printed,
                // and binding of the rest of the row continues.
                tvSentence.setSentence(subsModel.getStuAnswer().getAnswer().get(0), subsModel.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {// 没有练习过
            rb.setRating(0f);
            tvSentence.setText(HtmlUtils.parseHtml(subsModel.getContent()));
        }

        if (!Judge.isEmpty(subsModel.getStuAnswer())) {
            // Progress is all or nothing: full for a practiced sentence, empty otherwise.
            pb.setProgress(100);
        } else {
            pb.setProgress(0);
        }
        // The duration goes through TimeUtils.msToSeconds before the "s" suffix is added.
        tvTime.setText(TimeUtils.msToSeconds(subsModel.getAudioDurationSeconds()) + "s");

        if (!Judge.isEmpty(subsModel.getStuAnswer())) {
            // Practiced rows offer re-recording and a fully opaque replay button. Other rows get
            // replay at half opacity, but it is onPlayRecordClick that actually blocks replay.
            orpv.getTvStartRecord().setText(getContext().getString(R.string.dub_restart_record));
            orpv.getPlayRecord().setAlpha(1.0f);
        } else {
            orpv.getPlayRecord().setAlpha(0.5f);
        }

        // Listeners are set again on every bind and capture this row's bean, view and position.
        holder.itemView.setOnClickListener(v -> onItemClick(subsModel, orpv, position));

        orpv.getOriginalSound().setOnClickListener(v -> onOriginalSoundClick(subsModel, orpv, position));

        // Record clicks go through a named listener that calls back into onStartRecordClick.
        orpv.getStartRecord().setOnClickListener(new StartRecordClickListener(this, subsModel, orpv, pb, tvSentence, position));

        orpv.getPlayRecord().setOnClickListener(v -> onPlayRecordClick(subsModel, orpv, position));

    }

    /**
     * Entry point for StartRecordClickListener. The clicked view is not used.
     */
    public void onStartRecordClick(DubSubsBean subsModel, OriRecordPlayView orpv, ProgressBar pb, ColorTextView tvSentence, int position, View v) {
        startRecording(subsModel, orpv, pb, tvSentence, position);
    }

    private void setItemVisibility(RelativeLayout rlPb, OriRecordPlayView orpv, int visibility) {
        rlPb.setVisibility(visibility);
        orpv.setVisibility(visibility);
    }

    // 条目点击事件 —— 同一时刻只能播放一个原音
    private void onItemClick(DubSubsBean subsModel, OriRecordPlayView orpv, int position) {
        // 如果录音没有结束 或者已经选择成功
        if ( recording  ||   selectedPosition == position) {
            // Clicks during a recording, or on the row that is already selected, change nothing.
            return;
        }

        // 停止正在播放的语音
        if (oriPlaying) {
            // Each kind of audio is stopped and its flag cleared, so nothing keeps playing when
            // the selection moves.
            orpv.stopOriginal();
            oriPlaying = false;
        }
        // 停止正在播放的录音
        if (recordPlaying) {
            orpv.stopRecord();
            recordPlaying = false;
        }
        if (itemPlaying) {
            MediaPlayerManager.stop();
            itemPlaying = false;
        }

        // 本条目显示控件
        getDataLists().get(selectedPosition).setShowOrpv(false);
        // Only two beans change. For example, moving from row 2 to row 5 clears showOrpv on bean 2
        // and sets it on bean 5.
        subsModel.setShowOrpv(true);
        if (listener != null) {
            // The listener gets this row's start offset, duration and position before
            // selectedPosition is updated.
            listener.onItemSelected(getStartTime(position), orpv, subsModel.getAudioDurationSeconds(), position);
        }
        selectedPosition = position;
        // A full rebind is needed because both the old and the new row change their visibility and
        // number label.
        notifyDataSetChanged();

    }


    // 原音按钮点击事件 —— 关闭正在播放的录音播放
    private void onOriginalSoundClick(DubSubsBean subsModel, OriRecordPlayView orpv, int position) {
        // 停止正在播放的录音
        if (recordPlaying) {
            // Record playback and row playback stop first. A playing original sound is left for
            // the listener to handle.
            orpv.stopRecord();
            recordPlaying = false;
        }
        // 停止正在播放的语音
        if (itemPlaying) {
            MediaPlayerManager.stop();
            itemPlaying = false;
        }
        if (listener != null) {
            // isPlay carries the state before this click, so true means the original was playing
            // when it was clicked. The flag flips even when no listener is set.
            listener.onOriginalSound(orpv, getStartTime(position), subsModel.getAudioDurationSeconds(), position, oriPlaying);
        }
        oriPlaying = !oriPlaying;

    }

    // 录音按钮点击事件 —— 关闭正在播放的原音和录音播放
    private void startRecording(DubSubsBean subsModel, OriRecordPlayView orpv, ProgressBar pb, ColorTextView tvSentence, int position) {
        // 停止正在播放的语音\录音
        if (itemPlaying) {
            // All three kinds of playback are stopped before recording. The recording flag itself
            // is left to the host, through setRecording.
            MediaPlayerManager.stop();
            itemPlaying = false;
        }
        if (oriPlaying) {
            orpv.stopOriginal();
            oriPlaying = false;
        }
        if (recordPlaying) {
            orpv.stopRecord();
            recordPlaying = false;
        }
        if (listener != null) {
            listener.onStartRecord(getStartTime(position), subsModel, orpv, pb, tvSentence, position);
        }
    }

    // 录音播放点击事件 —— 关闭正在播放的条目播放和原音
    private void onPlayRecordClick(DubSubsBean subsModel, OriRecordPlayView orpv, int position) {
        // 录音回放只有在录音结束之后才可以点击
        if (!Judge.isEmpty(subsModel.getStuAnswer())) {
            // 停止正在播放的语音\录音
            if (itemPlaying) {
                // Replay is reachable only once the bean has a student answer. Row playback and
                // the original sound stop first.
                MediaPlayerManager.stop();
                itemPlaying = false;
            }
            if (oriPlaying) {
                orpv.stopOriginal();
                oriPlaying = false;
            }
            if (recordPlaying && position != lastRecordPosition) {
                // When another row's recording is playing, that row is rebound. Because
                // lastRecordPosition now moves to this row, its bind calls resetRecord.
                notifyItemChanged(lastRecordPosition); // 关闭上一个录音点击
                lastRecordPosition = position;
            }

            if (listener != null) {
                // isPlay is the state before the click. Unlike the original-sound toggle, this
                // flag flips only when a listener is set.
                listener.onPlayRecord(getStartTime(position), subsModel, orpv, recordPlaying);
                recordPlaying = !recordPlaying;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    private float getStartTime(int position) {
        // Sums the durations of all rows before this one and passes the sum to
        // TimeUtils.msToSeconds. For example, durations 1500, 2000 and 3000 give a sum of 3500 for
        // position 2.
        int time = 0;
        for (int i = 0; i < position; i++) {
            if (!Judge.isEmpty(getDataLists())) {
                time += getDataLists().get(i).getAudioDurationSeconds();
            }
        }
        return TimeUtils.msToSeconds(time);
    }


    /**
     * Implemented by the host to do the audio work. Each start value is the row's offset from
     * getStartTime.
     */
    public interface OriRecordPlayListener {// 原音|录音点击监听
        // 录音开始
        void onStartRecord(float start, DubSubsBean subsModel, OriRecordPlayView orpv, ProgressBar pb, ColorTextView tvSentence, int position);

        // 录音播放
        void onPlayRecord(float start, DubSubsBean subsModel, OriRecordPlayView orpv, boolean isPlay);

        // 原音点击
        void onOriginalSound(OriRecordPlayView orpv, float start, int length, int position, boolean isPlay);

        // 条目点击
        void onItemSelected(float start, OriRecordPlayView orpv, int length, int position);
    }

}
