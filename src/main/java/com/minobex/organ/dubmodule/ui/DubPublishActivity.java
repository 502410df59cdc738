/*
 * Plays back a finished dub, shows its score as stars and publishes it when the user taps publish.
 * Publishing fills the shared ResultServiceHelper builder and then asks the presenter for share
 * text. showShareText then closes this page together with the record and preview pages and opens
 * the share page. When serverSucc is false, the video is uploaded first, and the uploaded URL
 * replaces videoUrl in the submission.
 */
package com.minobex.organ.dubmodule.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.manager.AppManager;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.bean.VideoResultBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.oss.OssVodManager;
import com.minobex.organ.commonlib.oss.callback.VodUrlCallback;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.dubmodule.R;
import com.minobex.organ.dubmodule.bean.DubSharePageBean;
import com.minobex.organ.dubmodule.contract.ISharePageView;
import com.minobex.organ.dubmodule.contract.ISharePresenter;
import com.minobex.organ.dubmodule.presenter.SharePresenter;
import com.minobex.organ.dubmodule.ui.player.AbstractPlayerActivity;
import com.minobex.organ.dubmodule.util.FileNameUtils;
import com.minobex.organ.dubmodule.view.FiveScoreStar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/dub/publish")
public class DubPublishActivity extends AbstractPlayerActivity<ISharePresenter>
    implements ISharePageView, View.OnClickListener ,MultiViewUtils.OnMultiClick{
  private TextView recordAgainView;
  private TextView recordPublishView;
  private FiveScoreStar fiveStarView;
  /**
   * DubPublishActivity$$ARouter$$Autowired sets these fields from Intent extras of the same names.
   * The string fields stay null when their extra is missing.
   */
  @Autowired(name = "homeworkId") public String homeworkId;
  @Autowired(name = "categoryId") public String categoryId;
  @Autowired(name = "questionId") public String questionId;
  @Autowired(name = "videoUrl") public String videoUrl;
  @Autowired(name = "dubScore") public int dubScore;
  @Autowired(name = "serverSucc")     public boolean serverSucc;

  @Override public int getChildLayoutId() {
    return R.layout.activity_dub_publish;
  }

  @Override public void initChildView() {
    recordAgainView = (TextView) findViewById(R.id.tv_record_again);
    recordPublishView = (TextView) findViewById(R.id.tv_record_publish);
    fiveStarView = (FiveScoreStar) findViewById(R.id.five_star);

    recordAgainView.setOnClickListener(this);
    recordPublishView.setOnClickListener(this);

    // The helper singleton is started when the page builds, before any publish tap fills it.
    ResultServiceHelper.getInstance().start();

    loadResult();
  }

  @Override public ISharePresenter getPresenter() {
    return new SharePresenter(this);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    // Record again logs its own event and then runs onBackPressed, which also logs
    // lesson_dub_preview_back, so one tap yields two events.
    if (id == R.id.tv_record_again) {
      trackEvent("lesson_dub_preview_record");
      onBackPressed();
    } else if (id == R.id.tv_record_publish) {
      //发布配音
      showProgressDialog();
      // The submission carries a one-element answer list holding an empty string.
      List<String> answerList=new ArrayList<>();
      answerList.add("");
      // When serverSucc is set, videoUrl is submitted unchanged. Otherwise it is uploaded under
      // questionId, and the URL returned by the upload takes its place.
      if(serverSucc){
        ResultServiceHelper.getInstance()
                .setStuId(UserManager.getInstance().getUser().getStuId())
                .setQuestionId(questionId)
                .setHomeworkId(homeworkId)
                .setAudioUrl(videoUrl)
                .setScore(String.valueOf(dubScore))
                .setAnswers(answerList);
        presenter.loadShareText();
      }else {
        String fileName= FileNameUtils.buildNameWithType(questionId,"merge",".mp4");
        OssVodManager.getInstance().uploadFile(questionId, fileName, videoUrl, new VodUrlCallback() {
              @Override
              public void onSuccess(VideoResultBean resultBean ,String videoId) {
                LogUtil.log("homeworkId"+homeworkId);
                ResultServiceHelper.getInstance()
                        .setStuId(UserManager.getInstance().getUser().getStuId())
                        .setQuestionId(questionId)
                        .setHomeworkId(homeworkId)
                        .setAudioUrl(resultBean.getVideoUrl())
                        .setScore(String.valueOf(dubScore))
                        .setAnswers(answerList);
                // The progress dialog opened on the tap is hidden only in showShareText or
                // onShareTextError.
                presenter.loadShareText();
              }

              // A failed upload may be reported on the uploader's thread.
              @Override
              public void onFail(String error, String message) {
                runOnUiThread(() -> onShareTextError());
              }
            });
      }
    }
  }

  /**
   * Calls super first, so the back event is logged after the activity has begun finishing.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    trackEvent("lesson_dub_preview_back");
  }

  @Override public void showSharePage(DubSharePageBean sharePageBean) {

  }

  @Override public void onSharePageError() {
  }

  /**
   * Finishes this page and closes the record and preview pages through AppManager, then routes to
   * /dub/share with only questionId, categoryId and homeworkId. Score and video URL are not
   * passed; the share page loads its own data by questionId.
   */
  @Override public void showShareText(String text) {
    hideProgressDialog();
    finish();
    AppManager.getInstance().finishActivity(DubRecordActivity.class);
    AppManager.getInstance().finishActivity(DubPreviewActivity.class);
    ARouter.getInstance()
        .build("/dub/share")
        .withString("questionId", questionId)
        .withString("categoryId", categoryId)
        .withString("homeworkId", homeworkId)
        .navigation();
  }

  @Override public void onShareTextError() {
    hideProgressDialog();
    ToastUtils.show("发布失败,请重试");
  }

  @Override public String getPageId() {
    return "dubbing_publish";
  }

  private void loadResult() {
    //视频播放
    playUrl(videoUrl);
    showScore(dubScore);
  }

  /**
   * Empty and error states retry by showing the loading view and requesting the share page for
   * questionId.
   */
  private void retryLoad() {
    showLoading();
    presenter.loadSharePage(questionId);
  }

  /**
   * The int dubScore is widened to float and rounded back for the star lookup, so 87 gives
   * Math.round(87.0f) = 87. The unrounded score is still passed to setScore.
   */
  private void showScore(float currentScore) {
    int stars = ScoreUtils.getStarsByScore(Math.round(currentScore));
    fiveStarView.setStar(stars);
    fiveStarView.setScore(stars, currentScore);
  }

  @Override public void onEmptyClick() {
    retryLoad();
  }

  @Override public void onErrorClick() {
    retryLoad();
  }

  /**
   * Attaches the three routed ids to every event. Any of them may be null when its extra was
   * missing.
   */
  private void trackEvent(String eventId) {
    Map<String, String> map = new HashMap<String, String>(3);
    map.put("homeworkId", homeworkId);
    map.put("categoryId", categoryId);
    map.put("questionId", questionId);
    StatisticsEventManager.onEvent(this, eventId, map);
  }
}
