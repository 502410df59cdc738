/*
 * Shows the published dub with its star rating and lets the user share it. loadData requests both
 * the share detail and the share status. The detail callback swaps the loading view for content or
 * the empty view, and the status callbacks set the medal, the button label and the shaking notify
 * icon. Tapping share asks the presenter to verify the video; it polls again while the status is 0
 * and opens a share dialog on status 1. Choosing a platform then requests the share link, and
 * success marks the page as shared.
 */
package com.minobex.organ.dubmodule.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.share.CopyMipmapToSdUtil;
import com.minobex.organ.commonlib.share.OnShareClickListener;
import com.minobex.organ.commonlib.share.ShareBean;
import com.minobex.organ.commonlib.share.ShareDialog;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.utils.WeakRefRxTimer;
import com.minobex.organ.dubmodule.R;
import com.minobex.organ.dubmodule.bean.DubSharePageBean;
import com.minobex.organ.dubmodule.bean.DubVideoVerifyBean;
import com.minobex.organ.dubmodule.contract.IShareVerifyPresenter;
import com.minobex.organ.dubmodule.contract.IShareVerifyView;
import com.minobex.organ.dubmodule.presenter.ShareVerifyPresenter;
import com.minobex.organ.dubmodule.ui.player.AbstractPlayerActivity;
import com.minobex.organ.dubmodule.view.ShareTalentView;

import java.util.HashMap;
import java.util.Map;

/**
 * description 分享的界面
 */
@Route(path = "/dub/share")
public class DubShareActivity extends AbstractPlayerActivity<IShareVerifyPresenter>
    implements IShareVerifyView, View.OnClickListener {
  private ShareTalentView talentView;
  private TextView finishView;
  private TextView shareView;
  private ImageView shareNotifyIcon;

  @Autowired(name = "questionId")     public String questionId;
  @Autowired(name = "homeworkId")     public String homeworkId;
  @Autowired(name = "categoryId")     public String categoryId;
  private String shareTitle;
  /**
   * Once true it stays true. It picks the analytics page id and decides whether onResume restarts
   * the icon shake.
   */
  private boolean hasShared;
  /**
   * Number of re-polls made for the current verification; it is reset to zero when the limit is
   * reached.
   */
  private int retryCount = 0;
  private ShareDialog shareDialog;
  private AnimatorSet shakeAnimator;

  @Override public IShareVerifyPresenter getPresenter() {
    return new ShareVerifyPresenter(this);
  }

  @Override public int getChildLayoutId() {
    return R.layout.activity_dub_share;
  }

  @Override public void initChildView() {
    talentView = (ShareTalentView) findViewById(R.id.id_share_talent);
    finishView = (TextView) findViewById(R.id.tv_finish);
    shareView = (TextView) findViewById(R.id.tv_share);
    shareNotifyIcon = (ImageView) findViewById(R.id.iv_share_notify);

    finishView.setOnClickListener(this);
    shareView.setOnClickListener(this);

    loadData();
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_finish) {
      trackEvent("dub_complete_finish_click");
      finish();
    } else if (id == R.id.tv_share) {
      // The label equals the share-again string only after showShareState(true), so comparing it
      // tells a repeat share from a first one.
      trackEvent(getString(R.string.dub_start_share_again).equals(shareView.getText())
          ? "dub_complete_share_again_click"
          : "lesson_dub_share");
      showProgressDialog();
      presenter.verifyVideo(questionId);
    }
  }

  @Override public void showSharePageDetail(DubSharePageBean sharePageBean) {
    // An empty detail shows the empty view, whose click runs loadData again.
    if (Judge.isEmpty(sharePageBean)) {
      showEmpty();
      return;
    }
    showContent();
    playUrl(sharePageBean.getVideoUrl());

    // Kept for the share dialog title built later in showVerifyResult.
    shareTitle = sharePageBean.getTitle();

    int stars = ScoreUtils.getStarsByScore(Math.round(sharePageBean.getScore()));
    talentView.setStar(stars);
  }

  @Override public void onSharePageError() {
    showError();
  }

  @Override public void showVerifyResult(DubVideoVerifyBean videoVerifyBean) {
    if (videoVerifyBean != null) {
      switch (videoVerifyBean.getStatus()) {
        case 1:
          //分享
          hideProgressDialog();
          // The link carries questionId, the student id and the host stage, plus the verify code
          // when one was returned.
          String shareUrl =
              "http://h5.share.example/student/#/share?questionId=" + questionId + "&stuId=" + UserManager
                  .getInstance()
                  .getUser()
                  .getStuId() + "&stage=" + GlobalConfig.getHostStage();
          if (!Judge.isEmpty(videoVerifyBean.getCode()))
            shareUrl = shareUrl + "&code=" + videoVerifyBean.getCode();
          shareDialog = new ShareDialog(this);
          shareDialog.setShareData(
              ShareBean.createWebBean(getString(R.string.dub_share_title) + shareTitle,
                  getString(R.string.dub_share_summary), shareUrl, CopyMipmapToSdUtil.getPath()));
          shareDialog.show();
          // Every platform choice requests the share link for this homework and question, and the
          // link callbacks update the shared state.
          shareDialog.setListener(new OnShareClickListener() {
            @Override public void onShareClick(int platform) {
              presenter.loadShareLink(homeworkId, questionId);
            }
          });

          break;
        case 0:
          //继续轮询请求
          if (retryCount < 10) {
            LogUtil.log("mTryTime = " + retryCount);
            retryCount++;
            RxTimerUtil.getInstance().timer(800L, new WeakRefRxTimer(this) {
              @Override public void next(long number) {
                presenter.verifyVideo(questionId);
              }
            });
          } else {
            hideProgressDialog();
            retryCount = 0;
            ToastUtils.show(getString(R.string.dub_verifying));
          }
          break;
        case -1:
          //请求失败
          hideProgressDialog();
          ToastUtils.show(getString(R.string.dub_verify_fail));
          break;
        // When GlobalConfig.isDebug is set, a specific audio-check message is shown; otherwise the
        // general failure text is shown.
        case -2:
          hideProgressDialog();

          if (GlobalConfig.isDebug) {
            ToastUtils.show(getString(R.string.dub_audio_check_error));
          } else {
            ToastUtils.show(getString(R.string.dub_verify_fail));
          }
          break;
      }
    }
  }

  /**
   * A failed verify call shows the same verifying message as an exhausted poll.
   */
  @Override public void onVerifyError() {
    hideProgressDialog();
    ToastUtils.show(getString(R.string.dub_verifying));
  }

  @Override public void showShareLink(String url) {
    hasShared = true;
    showShareState(true);
  }

  @Override public void onShareLinkError() {
    showShareState(false);
  }

  @Override public void showShareStatus(boolean hasShare) {
    hasShared = true;
    showShareState(hasShare);
  }

  @Override public String getPageId() {
    return hasShared ? "dubbing_share" : "dubbing_finish";
  }

  @Override public void onEmptyClick() {
    loadData();
  }

  @Override public void onErrorClick() {
    loadData();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // The back event is logged only when the player reports play mode 1.
    if (playerView.getPlayMode() == 1) {
      trackEvent("dub_complete_back_click");
    }
  }

  /**
   * Detail and share status are requested one after the other without waiting, and each has its
   * own callbacks.
   */
  private void loadData() {
    showLoading();
    presenter.loadShareDetail(questionId);
    presenter.loadShareStatus(homeworkId, questionId);
  }

  @Override protected void onResume() {
    super.onResume();
    // Restarts the notify-icon wobble until the page is marked shared. onStop cancels it so it
    // does not keep running while the page is hidden.
    if (!hasShared) {
      startShake(shareNotifyIcon);
    } else {
      stopShake();
    }
  }

  @Override protected void onStop() {
    super.onStop();
    stopShake();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Drives the medal, the button label and the notify icon together. The label set here is what
   * onClick compares to pick the event id.
   */
  private void showShareState(boolean hasShare) {
    talentView.setMedal(hasShare);
    if (hasShare) {
      shareView.setText(getString(R.string.dub_start_share_again));
      shareNotifyIcon.setVisibility(View.GONE);
      stopShake();
    } else {
      shareView.setText(getString(R.string.dub_start_share));
      shareNotifyIcon.setVisibility(View.VISIBLE);
      startShake(shareNotifyIcon);
    }
  }

  private void startShake(View view) {
    // Cancels any earlier set first, so repeated calls from onResume and showShareState do not
    // stack running animators.
    stopShake();
    ObjectAnimator translateXAnimator = ObjectAnimator
        .ofFloat(view, "rotation", 0f, 5f, -5f, 4f, -4f, 3f, -3f, 2f, -2f, 1f, -1f, 0);
    translateXAnimator.setDuration(500);
    translateXAnimator.setRepeatCount(ValueAnimator.INFINITE);
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1f);
    alphaAnimator.setDuration(500);
    shakeAnimator = new AnimatorSet();
    translateXAnimator.setRepeatCount(ValueAnimator.INFINITE);
    // The set's 2000 ms duration is applied to both children when it starts, so one wobble cycle
    // lasts 2 s. The rotation repeats until it is cancelled.
    shakeAnimator.setDuration(2000);
    shakeAnimator.playSequentially(translateXAnimator, alphaAnimator);
    shakeAnimator.start();
  }

  private void stopShake() {
    // cancel leaves the icon at whatever angle it had reached.
    if (!Judge.isEmpty(shakeAnimator)) shakeAnimator.cancel();
  }

  private void trackEvent(String eventId) {
    Map<String, String> map = new HashMap<String, String>(3);
    map.put("homeworkId", homeworkId);
    map.put("categoryId", categoryId);
    map.put("questionId", questionId);
    StatisticsEventManager.onEvent(this, eventId, map);
  }
}
