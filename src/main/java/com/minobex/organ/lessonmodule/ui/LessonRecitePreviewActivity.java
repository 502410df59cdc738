/*
 * Shows a preview of a recite lesson, with playable paragraph audio, before the user moves on to
 * the recording screen. The presenter's read data is scanned for the first item with an unanswered
 * sub, and that item's paragraphs fill the list. Tapping a row's voice icon plays that paragraph's
 * sentence audio through MediaPlayerMultiManager, and playback moves on to the next paragraph when
 * the last sentence completes. playingIndex, playPosition and audioUrls are shared between the
 * click handler, the player callbacks and playNextParagraph. scrollToItem lifts the playing row to
 * the top, sometimes in two steps finished by the scroll listener.
 */
package com.minobex.organ.lessonmodule.ui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.DensityUtils;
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
import com.minobex.organ.lessonmodule.adapter.LessonReciteAdapter;
import com.minobex.organ.lessonmodule.bean.LessonParagraphBean;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;
import com.minobex.organ.lessonmodule.bean.LessonReadSubsBean;
import com.minobex.organ.lessonmodule.contract.LessonReadView;
import com.minobex.organ.lessonmodule.presenter.LessonReadPresenter;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ARouter path under which this screen is opened; homeworkId arrives as an autowired extra.
 */
@Route(path = "/lesson/recite_class")
public class LessonRecitePreviewActivity extends BaseActivity<LessonReadPresenter> implements LessonReadView, View.OnClickListener {
  private static final String TAG = LessonRecitePreviewActivity.class.getName();
  private LessonReciteAdapter adapter;
  private XActionBar actionBar;
  private ImageView languageImage, thumbnailImage;
  private TextView startButton;
  private MultiStateView multiStateView;

  /**
   * Set only by scrollToItem when the target row lies below the visible rows; the scroll listener
   * clears it once scrolling goes idle.
   */
  private boolean pendingScroll;//等待滚动
  private int scrollTarget;
  private boolean isEnglish = false;//是否是英文
  /**
   * -1 means no paragraph is playing; a tap on this same position stops playback instead of
   * restarting it.
   */
  private int playingIndex = -1;//当前播放文章的索引
  /**
   * Compared with audioUrls.size() - 1 on completion; set to -1 on errors so a later completion
   * cannot match it and auto-advance.
   */
  private int playPosition = 0;//当前播放句子的索引

  /**
   * Reused for every paragraph and cleared first; holds only non-empty URLs, so sentence indexes
   * from the player count kept URLs.
   */
  private List<String> audioUrls;//当前文章所有句子的音频地址
  CommonDialog warmHintDialog;


  /**
   * Stays null until showReadData finds an unanswered sub; handed to the recording screen as a
   * parcelable.
   */
  private LessonReadDataBean readData;//首个没有做完的数据
  private Map<String, String> statParams;

  @Autowired(name = "homeworkId")
  public String homeworkId = "";
  /**
   * Parsed with Integer.valueOf in loadData, so it must stay numeric; also sent in statistics and
   * to the report route.
   */
  private String categoryId = "7";
  private int pageNum = 1;

  @Override
  protected void onPre() {
    StatusBarUtils.setStatusBarMode(this, true);
  }

  @Override
  public LessonReadPresenter getPresenter() {
    return new LessonReadPresenter(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_recite_class_lesson;
  }

  @Override
  public void initView() {
    initStatistics();
    actionBar = findViewById(R.id.xab_recite_class);
    thumbnailImage = findViewById(R.id.iv_class_thum);
    actionBar.setTitle(getString(R.string.lesson_recite_class));
    // Leaving by the back icon also releases the shared player, so audio does not outlive the
    // screen.
    actionBar.setLeftImageClick(v -> {
      finish();
      MediaPlayerMultiManager.release();
    });
    // The adapter and the icon each flip their own state, so both calls must stay together to keep
    // the text and the icon in step.
    actionBar.setRightImage(R.mipmap.lesson_ic_language_zh, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        adapter.toggleChinese();
        toggleLanguage();
      }
    });
    languageImage = actionBar.getRightImageView();
    startButton = findViewById(R.id.bt_start_read);
    startButton.setOnClickListener(this);
    // The field is declared lower in the class; it must be assigned before the adapter is built
    // from it.
    recyclerView = findViewById(R.id.rv_class_recite);
    adapter = new LessonReciteAdapter(recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Second phase of a scroll to a row below the screen: smoothScrollToPosition only brings
        // the row into view, so once idle, scrollToItem runs again while the row is visible and
        // moves it to the top.
        if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
          pendingScroll = false;
          scrollToItem(LessonRecitePreviewActivity.this.recyclerView, scrollTarget);
        }
      }
    });
    adapter.setOnItemChildClickListener((helper, view, position) -> {
      if (view.getId() == R.id.iv_voice_play_class_recite) {
        // A tap on the playing row stops it and resets both indexes, so the next tap starts fresh.
        if (position == playingIndex) {
          adapter.setPlayingPosition(playingIndex);
          MediaPlayerMultiManager.stop();
          playingIndex = -1;
          playPosition = 0;
          return;
        }
        // Switching paragraphs: the current player is released before the new list starts.
        if (playingIndex != -1) {
          MediaPlayerMultiManager.release();
          adapter.setPlayingPosition(playingIndex);
        }
        playingIndex = position;
        LessonParagraphBean paragraph = adapter.getItem(position);
        // Hidden by isPrepareToPlay(true), or on the empty-source and error paths in
        // playParagraph.
        showProgressDialog();//先显示进度条
        playParagraph(paragraph, position);
      }
    });
    initMultiView();
    loadData();
  }

  private void initMultiView() {
    multiStateView = (MultiStateView) findViewById(R.id.multi_recite);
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
  }

  private void loadData() {
    MultiViewUtils.showLoading(multiStateView);
    // Always requests with the fixed pageNum of 1.
    presenter.loadLessonRead(Integer.valueOf(categoryId), homeworkId, pageNum);
  }

  private void playParagraph(LessonParagraphBean item, final int position) {
    scrollToItem(recyclerView, position);
    if (audioUrls == null) {
      audioUrls = new ArrayList<>();
    }
    audioUrls.clear();
    // Sentences without audio are skipped; e.g. four sentences where the second has no URL give
    // three URLs, and the player reports indexes 0 to 2.
    for (int i = 0; i < item.getSentenceList().size(); i++) {
      if (!Judge.isEmpty(item.getSentenceList().get(i).getAudioUrl())) {
        audioUrls.add(item.getSentenceList().get(i).getAudioUrl());
      }
    }

    // Nothing to play: warn, mark the position invalid and hide the dialog; playingIndex keeps the
    // tapped row.
    if (Judge.isEmpty(audioUrls)) {
      ToastUtils.showWarning("播放源错误，请重试!");
      playPosition = -1;
      hideProgressDialog();
      return;
    }
    MediaPlayerMultiManager.play(audioUrls, new MediaPlayerMultiManager.OnPlayTimeCallBack() {
      @Override
      public void curMultiPlayAudioPosition(String currentAudioUrlSource, int curPlayAudioPosition) {
        adapter.setPlayingSentence(position, curPlayAudioPosition);
        playPosition = curPlayAudioPosition;//记录当前播放的句子索引
      }

      @Override
      public void isPrepareToPlay(boolean isPrepareToPlay, int curPlayAudioPosition) {
        if (isPrepareToPlay) {
          hideProgressDialog();
        }
      }

      @Override
      public void onPlayMultiComplete() {
        if (isFinishing()) {
          return;
        }
        // Completion fires per sentence; only the last one advances. With three URLs this happens
        // when playPosition is 2.
        if (playPosition == audioUrls.size() - 1) { //完成一篇文章的播放
          adapter.clearPlayingPosition();
          playNextParagraph();
        }
      }

      @Override
      public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
        // Callbacks may arrive after finish, so they do nothing then.
        if (isFinishing()) {
          return;
        }
        ToastUtils.showWarning("播放源错误，请重试!");
        playPosition = -1;
        hideProgressDialog();
      }
    });
  }

  /**
   * 播放下一篇文章
   */
  private void playNextParagraph() {
    // After the last paragraph, playingIndex equals the item count and matches no row, so the next
    // tap starts new playback.
    MediaPlayerMultiManager.release();
    playingIndex++;//记录当前播放的文章索引
    playPosition = 0;//记录当前播放的文章的句子索引
    if (playingIndex >= adapter.getDataCount()) {
      return;
    } else {
      showProgressDialog();
      playParagraph(adapter.getItem(playingIndex), playingIndex);
    }
  }

  private RecyclerView recyclerView;

  private void toggleLanguage() {
    isEnglish = !isEnglish;

    languageImage.setImageResource(isEnglish ? R.mipmap.lesson_ic_language_en : R.mipmap.lesson_ic_language_zh);
    StatisticsEventManager.onEvent(this, "lesson_receit_trans_btn", statParams);
  }

  private void showStartDialog() {
    // Both buttons dismiss the dialog and start reciting; only the first also stores
    // DO_NOT_NOTICE_RECITE so the hint is skipped from then on.
    warmHintDialog = DialogUtils.getWarmHintDialog(this, new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (warmHintDialog != null) {
                  if (warmHintDialog.isShowing()) {
                    warmHintDialog.dismiss();
                  }
                }
                startRecite();

                SPUtils.save("DO_NOT_NOTICE_RECITE", true);
              }
            }
        , new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (warmHintDialog != null) {
              if (warmHintDialog.isShowing()) {
                warmHintDialog.dismiss();
              }
            }
            startRecite();
          }
        });

    // Once the flag has been saved, the button goes straight to the recording screen.
    if (!SPUtils.get("DO_NOT_NOTICE_RECITE", false)) {
      warmHintDialog.show();
    } else {
      startRecite();
    }

  }

  private void initStatistics() {
    StatisticsManager.onPageStart("lesson_receit_stayTime");
    statParams = StatisticsEventManager.getSetParamsMap(categoryId, homeworkId, "");
  }

  /**
   * The found data item is passed as "read_data"; this screen finishes after navigating.
   */
  private void startRecite() {
    ARouter.getInstance()
        .build("/lesson/recite_class_record")
        .withParcelable("read_data", readData)
        .navigation();
    String startEvent = "lesson_receit_start_btn";
    // The label set in showReadData decides the event: the continue text means some subs were
    // already answered.
    if (startButton.getText().toString().contains("继续")) {
      startEvent = "lesson_receit_continue_btn";
    }
    StatisticsEventManager.onEvent(this, startEvent, statParams);
    finish();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.bt_start_read) {
      showStartDialog();
    }
  }

  /**
   * 滚动到指定位置，顶到最上面
   * 主要作用给播放音频移动到最上面
   */
  private void scrollToItem(RecyclerView mRecyclerView, int position) {
    // First and last visible adapter positions, read from the attached child views.
    int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
    int lastItem =
        mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
    // Above the visible rows: a plain smooth scroll brings it into view.
    if (position < firstItem) {
      mRecyclerView.smoothScrollToPosition(position);
    } else if (position <= lastItem) {
      // Visible: scroll by the row's top offset so it reaches the top; e.g. position 5 with
      // firstItem 3 uses child 2, and a top of 240 px scrolls 240 px.
      int top = position - firstItem;
      if (top >= 0 && top < mRecyclerView.getChildCount()) {
        int offset = mRecyclerView.getChildAt(top).getTop();
        mRecyclerView.smoothScrollBy(0, offset);
      }
    } else {
      // Below the visible rows: scroll into view now and record a pending scroll for the idle
      // callback.
      mRecyclerView.smoothScrollToPosition(position);
      scrollTarget = position;
      pendingScroll = true;
    }
  }

  @Override
  public void showReadData(List<LessonReadDataBean> readDataList) {
    hideProgressDialog();
    // A null or empty list shows the empty state, whose click reloads.
    if (Judge.isEmpty(readDataList)) {
      ToastUtils.showToast("暂无数据");
      MultiViewUtils.showEmpty(multiStateView);
      return;
    }
    // Finds the first data item that has a sub with no student answer; subs answered, answered,
    // empty stop at j = 2 and give the continue label, while j = 0 gives the start label.
    for (int i = 0; i < readDataList.size(); i++) {
      if (!Judge.isEmpty(readDataList.get(i).getSubs())) {
        for (int j = 0; j < readDataList.get(i).getSubs().size(); j++) {
          LessonReadSubsBean tempSub = readDataList.get(i).getSubs().get(j);
          if (Judge.isEmpty(tempSub.getStuAnswer())) {
            readData = readDataList.get(i);
            if (j == 0) {
              startButton.setText(getString(R.string.lesson_start_recite));
            } else {
              startButton.setText(getString(R.string.lesson_continue_recite));
            }
            break;
          }
        }

        // Stops the outer scan once the inner one has found a match.
        if (readData != null) {
          break;
        }
      }
    }
    if (!Judge.isEmpty(readData)) {
      // A missing config yields an empty paragraph list rather than null.
      List<LessonParagraphBean> paragraphList =
          readData.getConfig() != null ? readData.getConfig().getParagraphs() : new ArrayList<LessonParagraphBean>();
      adapter.addAll(paragraphList);
      String imageUrl = "";
      // The config picture wins; otherwise the first paragraph's picture is used, and an empty URL
      // is passed if neither has one.
      if (readData.getConfig() != null && !TextUtils.isEmpty(readData.getConfig().getPicUrl())) {
        imageUrl = readData.getConfig().getPicUrl();
      }
      if (Judge.isEmpty(imageUrl) && Judge.isNotEmpty(paragraphList)) {
        imageUrl = paragraphList.get(0).getPicUrl();
      }

      ImageLoader2.getInstance().loadRound(thumbnailImage, imageUrl, DensityUtils.dp2px(8.0F));
    } else {
      // Every sub is answered, so the report screen opens and this one closes.
      LogUtil.log(TAG + "   所有题目都已经完成 ");
      ARouter.getInstance()
          .build("/lesson/FLWorkReportMainVC")
          .withString("categoryId", categoryId)
          .withString("homeworkId", homeworkId)
          .navigation();
      finish();
      return;
    }
    MultiViewUtils.showContent(multiStateView);
  }

  @Override
  public void showError(String s) {
    hideProgressDialog();
    ToastUtils.showToast("请求错误 " + s);

    // Error state, whose click calls loadData again.
    MultiViewUtils.showError(multiStateView);
  }

  @Override
  public void onSaveResult(boolean isSaveSuccess, String data) {

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Playback is released only when the activity is finishing, including after startRecite calls
    // finish.
    if (isFinishing()) {
      MediaPlayerMultiManager.release();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the stay-time page opened in initStatistics.
    StatisticsManager.onPageEnd("lesson_receit_stayTime");
  }
}
