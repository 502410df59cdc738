/*
 * Previews a reading lesson before the student starts reading it. On start it loads the lesson
 * data through LessonReadPresenter. showReadData picks the first data bean that still has an
 * unanswered sub, lists that bean's subs and sets the start button text, or opens the report
 * screen when everything is answered. Tapping an item's voice icon plays that sub's sentence
 * audios in sequence with MediaPlayerMultiManager and then moves on to the next item, with
 * playingPosition and playPosition tracking the item and the sentence. The start button opens the
 * reading screen with the chosen data after an optional hint dialog.
 */
package com.minobex.organ.lessonmodule.ui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.NetworkUtils;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.manager.StatisticsManager;
import com.minobex.organ.commonlib.utils.DialogUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.widget.MediaPlayerMultiManager;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.adapter.LessonReadAdapter;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;
import com.minobex.organ.lessonmodule.bean.LessonReadSubsBean;
import com.minobex.organ.lessonmodule.contract.LessonReadView;
import com.minobex.organ.lessonmodule.presenter.LessonReadPresenter;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 朗读开场视图
 */
@Route(path = "/lesson/class_preview")
public class LessonReadPreviewActivity extends BaseActivity<LessonReadPresenter>
        implements LessonReadView, View.OnClickListener {
    private static final String TAG = LessonReadPreviewActivity.class.getName();
    private MultiStateView multiStateView;
    private XActionBar actionBar;
    private RecyclerView recyclerView;
    private ImageView thumbImage;
    private Button startButton;
    private LessonReadAdapter adapter;
    CommonDialog warmHintDialog;
    /**
     * Set when a target item was below the visible range. The scroll listener finishes the
     * alignment once scrolling goes idle, then clears it.
     */
    private boolean pendingScroll;
    private int pendingScrollPosition;
    private LessonReadDataBean readData;
    private boolean translated = false;
    /**
     * Adapter position whose audio is playing, or -1 when nothing is. Both an item tap and
     * playNext update it.
     */
    private int playingPosition = -1;
    private Map<String, String> statisticsParams;
    /**
     * Filled from the "homeworkId" extra by the generated autowired injector, and used for
     * loading, statistics and the report route.
     */
    @Autowired(name = "homeworkId")
    public String homeworkId = "";
    private int needAnswer = 1;
    /**
     * Parsed with Integer.valueOf in loadData, so it must stay numeric or loading throws
     * NumberFormatException.
     */
    public String categoryId = "5";
    private List<String> audioUrls;
    /**
     * Set to -1 on a playback error or an item without audio. onPlayMultiComplete compares it to
     * the last URL index to decide when to advance.
     */
    private int playPosition = 0;//当前朗读中的listurl的position

    @Override
    protected void onPre() {
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public LessonReadPresenter getPresenter() {
        return new LessonReadPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_preview_lesson;
    }

    @Override
    public void initView() {
        initStatistics();
        actionBar = findViewById(R.id.xab_class_preview);
        thumbImage = findViewById(R.id.iv_class_thum);
        actionBar.setTitle(getString(R.string.class_preview_lesson));
        actionBar.setLeftImageClick(v -> finish());
        // The adapter's Chinese toggle and the bar icon are switched together, so the icon stays
        // in step with the list.
        actionBar.setRightImage(R.mipmap.lesson_ic_language_zh, v -> {
            adapter.toggleChinese();
            toggleTranslation();
        });
        startButton = findViewById(R.id.bt_start_read);
        startButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_class_preview);
        adapter = new LessonReadAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This is the second step of scrollToItem's far-below case. Once the first smooth
                // scroll settles the item is visible, and the repeated call moves it to the top.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    scrollToItem(LessonReadPreviewActivity.this.recyclerView, pendingScrollPosition);
                }
            }
        });
        adapter.setOnItemChildClickListener((holder, view, position) -> {
            if (view.getId() == R.id.iv_voice_play_class_preview) {
                // Tapping the playing item stops it and resets both positions. In both branches
                // setPlayingPosition receives the old playing position.
                if (position == playingPosition) {
                    adapter.setPlayingPosition(playingPosition);
                    MediaPlayerMultiManager.stop();
                    playingPosition = -1;
                    playPosition = 0;
                } else {
                    if (playingPosition != -1) {
                        MediaPlayerMultiManager.release();//多音频播放 点击另一个音频要释放之前的播放器
                        adapter.setPlayingPosition(playingPosition);
                    }
                    playingPosition = position;
                    LessonReadSubsBean subsBean = adapter.getItem(position);
                    // The progress dialog shown here is hidden by isPrepareToPlay on success, or
                    // by the error paths in playSubs.
                    showProgressDialog();
                    playSubs(subsBean, position);
                }
            }
        });
        initMultiView();
    }

    private void initStatistics() {
        StatisticsManager.onPageStart("lesson_readAloudPre_stayTime");
        statisticsParams = StatisticsEventManager.getSetParamsMap(categoryId,homeworkId,"");
    }

    private void initMultiView() {
        multiStateView = findViewById(R.id.multi_class_preview);
        MultiViewUtils.initMultiView(this, multiStateView, new MultiViewUtils.OnMultiClick() {
            @Override
            public void onEmptyClick() {
                loadData();
            }

            @Override
            public void onErrorClick() {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        if (!NetworkUtils.isConnected()) {
            MultiViewUtils.showNetError(multiStateView);
            ToastUtils.info(getString(R.string.error_network));
            return;
        }
        MultiViewUtils.showLoading(multiStateView);
        // needAnswer is always 1 here. The response arrives in showReadData or showError.
        presenter.loadLessonRead(Integer.valueOf(categoryId), homeworkId, needAnswer);
    }

    /**
     * Collects the non-empty audio URLs of the sub's sentences into the reused audioUrls list and
     * plays them in order. Sentences without a URL are skipped, so callback indexes count only
     * sentences that have audio.
     */
    private void playSubs(LessonReadSubsBean subsBean, final int position) {
        scrollToItem(recyclerView, position);
        if (audioUrls == null) {
            audioUrls = new ArrayList<>();
        }
        audioUrls.clear();
        for (int i = 0; i < subsBean.getSentences().size(); i++) {
            if (!Judge.isEmpty(subsBean.getSentences().get(i).getAudioUrl())){
                audioUrls.add(subsBean.getSentences().get(i).getAudioUrl());
            }
        }
        // With no playable URL, the tapped position stays in playingPosition while playPosition
        // becomes -1.
        if (Judge.isEmpty(audioUrls)) {
            ToastUtils.error("播放源错误，请重试!");
            playPosition = -1;
            hideProgressDialog();
            return;
        }
        MediaPlayerMultiManager.play(audioUrls, new MediaPlayerMultiManager.OnPlayTimeCallBack() {
            @Override
            public void curMultiPlayAudioPosition(String url, int curMultiPlayAudioIndex) {
                adapter.setPlayingSentence(position, curMultiPlayAudioIndex);
                playPosition = curMultiPlayAudioIndex;
            }

            @Override
            public void onPlayMultiComplete() {
                // Stops the list from advancing once the screen is closing.
                if (isFinishing()) return;
                // Only completion of the last URL advances. Example: with three URLs, completion
                // while playPosition is 2 clears the highlight and plays the next item.
                if (playPosition == audioUrls.size()-1) {
                    adapter.clearPlayingPosition();
                    playNext();
                }
            }

            @Override
            public void onPlayError(MediaPlayer mediaPlayer, int i, int i1) {
                ToastUtils.error("播放源错误，请重试!");
                playPosition = -1;
                hideProgressDialog();
            }

            @Override
            public void isPrepareToPlay(boolean isPreperaSuccess, int curMulitPlayAudioIndex) {
                if (isPreperaSuccess) {
                    hideProgressDialog();
                }
            }


        });

    }

    private void playNext() {
        MediaPlayerMultiManager.release();
        // Example: with 4 items and item 3 finished, next is 4, so nothing more plays and
        // playingPosition is left at 4.
        int next = ++playingPosition;
        playPosition = 0;
        if (next >= adapter.getDataCount()) return;
        showProgressDialog();
        playSubs(adapter.getItem(playingPosition), playingPosition);
    }

    private void toggleTranslation() {
        translated = !translated;
        actionBar.getRightImageView().setImageResource(translated ?
                R.mipmap.lesson_ic_language_en : R.mipmap.lesson_ic_language_zh);
        StatisticsEventManager.onEvent(this,"lesson_readAloudPre_click_translation",statisticsParams);
    }

    /**
     * 朗读文章的温馨提示
     */
    private void showWarmHint() {
        // The dialog is built on every call, even when the saved flag means it will not be shown.
        // Only the first listener saves DO_NOT_NOTICE_ARTICLE; both listeners dismiss the dialog
        // and navigate.
        warmHintDialog = DialogUtils.getWarmHintDialog(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warmHintDialog != null && warmHintDialog.isShowing()) {
                    warmHintDialog.dismiss();
                }
                navigateToRead();
                //不再提示
                SPUtils.save("DO_NOT_NOTICE_ARTICLE", true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (warmHintDialog != null && warmHintDialog.isShowing()) {
                    warmHintDialog.dismiss();
                }
                navigateToRead();
            }
        });
        boolean isDoNotShow = SPUtils.get("DO_NOT_NOTICE_ARTICLE",false);
        if (!isDoNotShow) {
            warmHintDialog.show();
        }else {
            navigateToRead();
        }
    }

    private void navigateToRead() {
        // Passes the selected readData as the "read_data" parcelable, then closes this preview.
        ARouter.getInstance().build("/lesson/read_class")
                .withParcelable("read_data", readData).navigation();
        StatisticsEventManager.onEvent(this,"lesson_readAloudPre_click_continueAloud",statisticsParams);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_start_read) {
            showWarmHint();

        }
    }

    /**
     * Brings the item at position to the top of the list in one of three ways, depending on where
     * it sits relative to the visible children. Example: with positions 3 to 7 visible, position 5
     * gives movePosition 2 and a scroll by that child's top. Position 1 uses
     * smoothScrollToPosition. Position 10 is first scrolled into view, and pendingScroll is set so
     * the idle listener repeats the call.
     */
    private void scrollToItem(RecyclerView recyclerView, int position) {
        // 第一个可见位置
        int firstItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        //item未显示在页面上
        if (position < firstItemPosition) {
            // item 滚动到 当前屏幕做上侧
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItemPosition) {
            // item 滚动到 屏幕上侧
            int movePosition = position - firstItemPosition;
            // Keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);

            }
        } else {
            // item 先滚动到当前屏幕的最下侧，再滚动到屏幕上侧
            recyclerView.smoothScrollToPosition(position);
            pendingScrollPosition = position;
            pendingScroll = true;
        }
    }

    @Override
    public void showReadData(List<LessonReadDataBean> readDataBeans) {
        hideProgressDialog();
        // An empty response shows the empty state, whose click reloads through loadData.
        if (Judge.isEmpty(readDataBeans)) {
            ToastUtils.info("暂无数据");
            MultiViewUtils.showEmpty(multiStateView);
            return;
        }

        // Finds the first bean containing a sub with no student answer. The button says start when
        // that sub is the bean's first, and continue otherwise. Example: bean A with all subs
        // answered and bean B with sub 0 answered and sub 1 not give readData B and the continue
        // text.
        for (int j = 0; j < readDataBeans.size(); j++) {
            if (!Judge.isEmpty(readDataBeans.get(j).getSubs())) {
                for (int k = 0; k < readDataBeans.get(j).getSubs().size(); k++) {
                    LessonReadSubsBean readSubsBean = readDataBeans.get(j).getSubs().get(k);
                    if (Judge.isEmpty(readSubsBean.getStuAnswer())) {
                        readData = readDataBeans.get(j);
                        if (k == 0){
                            startButton.setText(getString(R.string.start_read));
                        }else{
                            startButton.setText(getString(R.string.continue_read));
                        }
                        break;
                    }
                }
                // The inner break leaves only the sub loop, so this check stops the outer search
                // once a bean is chosen.
                if (readData != null){
                    break;
                }
            }
        }
        // readData stays null when every sub already has an answer.
        if (Judge.isEmpty(readData)) {
            LogUtil.log(TAG + "   所有题目都已经完成 ");
            //跳转到结果页面 报告页
            ARouter.getInstance().build("/lesson/FLWorkReportMainVC").withString("categoryId", categoryId).withString("homeworkId", homeworkId).navigation();
            finish();
            return;
        }

        // Only the chosen bean's subs are listed.
        List<LessonReadSubsBean> subsBeans = readData.getSubs();
        adapter.addAll(subsBeans);
        String url = "";
        // The thumbnail prefers the config picture and falls back to the first sub's picture. It
        // is drawn with 8dp rounded corners.
        if (readData.getConfig() != null && !TextUtils.isEmpty(readData.getConfig().getPicUrl())) {
            url = readData.getConfig().getPicUrl();
        }
        if (Judge.isEmpty(url) && Judge.isNotEmpty(subsBeans)) {
            url = subsBeans.get(0).getPicUrl();
        }
        ImageLoader2.getInstance().loadRound(thumbImage, url, DensityUtils.dp2px(8.0F));
        MultiViewUtils.showContent(multiStateView);

    }

    /**
     * submitRead is not called from this screen, so this callback has no work.
     */
    @Override
    public void onSaveResult(boolean result, String msg) {
    }

    @Override
    public void showError(String msg) {
        hideProgressDialog();
        MultiViewUtils.showError(multiStateView);
        ToastUtils.info("请求错误 " + msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that does not finish the activity leaves the player untouched.
        if (isFinishing()){
            MediaPlayerMultiManager.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the stay-time page started in initStatistics.
        StatisticsManager.onPageEnd("lesson_readAloudPre_stayTime");
    }
}
