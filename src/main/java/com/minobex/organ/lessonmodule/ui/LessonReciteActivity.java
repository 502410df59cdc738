/*
 * Runs a recitation drill over the sub-questions in readData: each one shows its explanation text,
 * records the student, scores the recording, uploads it and submits the result before moving on.
 * initView skips sub-questions that already have an answer; a start countdown and the microphone
 * permission then lead into nextQuestion, which plays a cue and starts dynamicView's timed
 * recording. The RecordManager and dynamicView callbacks drive the rest: the evaluation JSON is
 * parsed, a low-volume or low-score first attempt gets one retry, and an accepted one is uploaded
 * through OssManager and submitted by the presenter. onSaveResult then shows stars, advances
 * currentIndex and calls nextQuestion, which opens the result page once every sub-question is
 * done. currentIndex, hasRetried, lastResult and statParams are shared by all these callbacks.
 */
package com.minobex.organ.lessonmodule.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.utils.permission.PermissionManager;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.event.QuestionFinishedEvent;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.manager.record.RecordCallback;
import com.minobex.organ.commonlib.manager.record.RecordManager;
import com.minobex.organ.commonlib.manager.record.RecordOpt;
import com.minobex.organ.commonlib.oss.OssLogManager;
import com.minobex.organ.commonlib.oss.OssManager;
import com.minobex.organ.commonlib.oss.callback.OssUploadListener;
import com.minobex.organ.commonlib.utils.DialogUtils;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.utils.TimeCutDownView;
import com.minobex.organ.commonlib.widget.ClassStatusView;
import com.minobex.organ.commonlib.widget.ColorTextView;
import com.minobex.organ.commonlib.widget.DialogOkCancel;
import com.minobex.organ.commonlib.widget.DynamicView;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;
import com.minobex.organ.commonlib.widget.PerfectStarViewSimple;
import com.minobex.organ.commonlib.widget.StarProgress;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;
import com.minobex.organ.lessonmodule.bean.LessonReadSubsBean;
import com.minobex.organ.lessonmodule.bean.LessonSentenceBean;
import com.minobex.organ.lessonmodule.bean.LessonWordSTResult;
import com.minobex.organ.lessonmodule.contract.LessonReadView;
import com.minobex.organ.lessonmodule.presenter.LessonReadPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.minobex.organ.commonlib.utils.Judge.isEmpty;
import static com.minobex.organ.commonlib.utils.Judge.isNotEmpty;

/**
 * 课堂详情 - 背诵
 */
@Route(path = "/lesson/recite_class_record")
public class LessonReciteActivity extends BaseActivity<LessonReadPresenter> implements LessonReadView, View.OnClickListener {

  private static final String TAG = LessonReciteActivity.class.getName();

  /**
   * Injected by the generated ARouter syringe from the "read_data" extra; initView stops early
   * with a toast when it, its config or the config's paragraphs are missing.
   */
  @Autowired(name = "read_data")
  LessonReadDataBean readData;

  StarProgress starProgress;
  TextView percentText;
  DynamicView dynamicView;
  ColorTextView contentText;
  ImageView backButton;
  ImageView alertButton;
  ClassStatusView statusView;
  private ImageView thumbImage;

  private LinearLayout wordLayout;
  private AppCompatCheckBox wordCheckBox;
  private TextView wordHintText;

  private LinearLayout constructionLayout;
  private AppCompatCheckBox constructionCheckBox;
  private TextView constructionHintText;

  private PerfectStarViewSimple perfectStarView;
  private CommonDialog lowScoreDialog;

  private LinearLayout originalLayout;
  private ColorTextView originalContentText;

  /**
   * Created once in showQuestion and reused for every progress label.
   */
  private ForegroundColorSpan highlightSpan;
  /**
   * Reused buffer for the current sub-question's explanation text, shown as the prompt.
   */
  private StringBuilder explainBuilder;
  /**
   * Reused buffer for the current sub-question's original text; after an accepted attempt it is
   * also the reference passed to setSentence.
   */
  private StringBuilder contentBuilder;

  private List<LessonReadSubsBean> subs;
  /**
   * Keyed by sub-question index; holds the evaluation of each sub-question whose submission
   * succeeded.
   */
  private HashMap<Integer, LessonWordSTResult> resultMap;
  /**
   * Parsed evaluation of the latest attempt; uploadAudio and onSaveResult read it after
   * onRecogniseFinish sets it.
   */
  private LessonWordSTResult lastResult;
  /**
   * Allows one automatic retry per sub-question, for either low volume or a low score;
   * onSaveResult clears it after a successful submission.
   */
  private boolean hasRetried = false;
  private TimeCutDownView countDownView;
  private int stars;
  /**
   * Index of the last submitted sub-question; nextQuestion moves the progress bar only when
   * currentIndex is past it.
   */
  private int lastIndex = 0;
  DialogOkCancel exitDialog;
  private CommonDialog lowVolumeDialog;
  /**
   * Null when readData is null, since initStatistics only builds it then. The "starsNumeber" key
   * is set after each saved result and removed before the other events so they do not carry a
   * stale star count.
   */
  private Map<String, String> statParams;
  /**
   * Built from each score divided by subs.size() with integer division, e.g. scores 85 and 70 over
   * 3 sub-questions add 28 + 23 = 51.
   */
  private int scoreSum = 0;
  /**
   * Recording time limit in seconds passed to dynamicView, recomputed for every sub-question in
   * nextQuestion.
   */
  private int recordSeconds = 5;
  /**
   * Index into subs of the sub-question being shown or recorded.
   */
  private int currentIndex = 0;
  /**
   * Read from UserManager when the activity object is constructed; initView hands it to
   * ResultServiceHelper.
   */
  private int stuId = UserManager.getInstance().getUser().getStuId();


  @Override
  protected void onPre() {
    StatusBarUtils.setStatusBarMode(this, true);
    resultMap = new HashMap<>();
  }

  @Override
  public int getLayoutId() {
    return R.layout.lesson_activity_recite_class;
  }

  @Override
  public LessonReadPresenter getPresenter() {
    return new LessonReadPresenter(this);
  }


  @Override
  public void initView() {
    // Runs before the readData check below, so statParams stays null when readData is missing.
    initStatistics();
    thumbImage = findViewById(R.id.iv_thum_recite_class);
    contentText = findViewById(R.id.tv_content_recite_class);
    dynamicView = findViewById(R.id.dv_recite_class);
    backButton = findViewById(R.id.iv_back_recite_class);
    backButton.setOnClickListener(this);

    alertButton = findViewById(R.id.iv_alert_class_recite);
    alertButton.setOnClickListener(this);

    starProgress = findViewById(R.id.sp_recite_class);
    statusView = findViewById(R.id.start_level_recite_class);

    wordLayout = findViewById(R.id.ll_import_word_recite);
    wordLayout.setOnClickListener(this);

    wordCheckBox = findViewById(R.id.cb_import_word);
    wordHintText = findViewById(R.id.tv_hint_word);

    constructionLayout = findViewById(R.id.ll_import_construction);
    constructionLayout.setOnClickListener(this);
    constructionCheckBox = findViewById(R.id.cb_import_construction);
    constructionHintText = findViewById(R.id.tv_hint_construction);

    percentText = findViewById(R.id.tv_percent_recite_class);
    perfectStarView = findViewById(R.id.psv_perfect_star);
    originalLayout = findViewById(R.id.ll_original_content);
    originalContentText = findViewById(R.id.tv_original_content);

    // On bad data the method returns with views found but no question shown, no record callback
    // and no countdown.
    if (readData == null || readData.getConfig() == null || Judge.isEmpty(readData.getConfig().getParagraphs())) {
      ToastUtils.show("数据有误，请重试");
      return;
    }

    if (lowScoreDialog == null) {
      lowScoreDialog = DialogUtils.getScoreLowHintDialog(getContext());
    }

    subs = readData.getSubs();
    // Registered before the first recording can start so RecordManager and dynamicView results
    // reach this activity.
    setupRecordCallback();

    if (isNotEmpty(subs)) {
      // Resume point: moves currentIndex past answered sub-questions in order and stops at the
      // first unanswered one; the size()-1 bound keeps the last one reachable. With three subs
      // where the first two have answers, currentIndex ends at 2 and scoreSum gets both scores
      // divided by 3.
      for (int i = 0; i < subs.size() && currentIndex < subs.size() - 1; i++) {
        if (i == currentIndex && isNotEmpty(subs.get(i).getStuAnswer())) {
          currentIndex++;
          scoreSum += subs.get(i).getStuAnswer().getScore() / subs.size();
        }
      }
    }

    // Progress in percent counting the question being shown, e.g. currentIndex 1 of 4 gives 50.
    starProgress.setProgress((currentIndex + 1) * 100f / subs.size());
    showQuestion(false);

    // Sets the student and homework ids on the shared ResultServiceHelper that uploadAudio later
    // completes with the answer.
    ResultServiceHelper.getInstance().setStuId(stuId).setHomeworkId(readData.getHomeworkId());
    toggleOriginalView(false);
    // The first recording begins only after this countdown finishes and RECORD_AUDIO is granted.
    startCountDown();
  }

  private void initStatistics() {
    if (readData != null) {
      statParams = StatisticsEventManager.getSetParamsMap("" + readData.getCategoryId(), readData.getHomeworkId(), readData.getQuestionId());
    }
  }

  /**
   * 启动最开始 的 倒计时
   */
  private void startCountDown() {
    countDownView = new TimeCutDownView(this);
    countDownView.setOnTimeCutDownCallback(new TimeCutDownView.OnTimeCutDownCallback() {
      @Override
      public void onTimeDownFinish() {

        // Skips the permission request if the user left during the countdown.
        if (isFinishing()) {
          return;
        }
        // 999 is only the request code handed to PermissionManager.
        PermissionManager.getInstance().requestPermissions(
            LessonReciteActivity.this,
            999,
            new String[]{Manifest.permission.RECORD_AUDIO},
            new PermissionManager.PermissionCallback() {
              // initView already skipped answered sub-questions, so nextQuestion(false) starts the
              // first recording at the current currentIndex.
              @Override
              public void onGranted() {
                //直接开始
                nextQuestion(false);
              }

              @Override
              public void onDenied() {
                // On denial nothing starts; the student stays on the first question without
                // recording.
                PermissionManager.getInstance().dismissRationale();
              }
            });

      }
    });
    countDownView.startScaleAnim();
  }

  private void setupRecordCallback() {

    // One callback on the RecordManager singleton; onDestroy removes it.
    RecordManager.getInstance().setCallback(new RecordCallback() {

      @Override
      public void onRecordStart(int engineType) {

        // Logs the start of each evaluation to OSS with the question's ids.
        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
            readData.getCategoryId(),
            readData.getHomeworkId(),
            readData.getQuestionId(),
            "声通测评-开始"));
      }

      /**
       * 声通测评结束
       * @param json 测评返回的数据
       */
      @Override
      public void onSTRecordEnd(String json) {
        if (isFinishing()) {
          return;
        }

        // dynamicView is nulled in onDestroy, so a result arriving after that is neither logged
        // nor passed on.
        if (dynamicView != null) {

          OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
              readData.getCategoryId(),
              readData.getHomeworkId(),
              readData.getQuestionId(),
              json));

          // Passes the raw engine JSON on to dynamicView.
          dynamicView.recogniseSuccess(json);
        }

      }
    });

    //动态view 的录音状态回调
    dynamicView.setOperationStateListener(new DynamicView.OperationStateListener() {
      //录音失败回调
      @Override
      public void onError(String msg) {
      }

      //重新录制
      @Override
      public void onReStart() {
        // Restarting redoes the current sub-question without clearing the word and structure
        // hints.
        super.onReStart();
        nextQuestion(true);
      }

      //录音识别完成 有可能成功，有可能失败
      @Override
      public void onRecogniseFinish(String data) {
        if (isFinishing()) {
          return;
        }
        // An empty result puts dynamicView into its error state and is logged; nothing is retried
        // automatically.
        if (isEmpty(data)) {
          dynamicView.error();
          if (!isEmpty(readData)) {
            OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
                readData.getCategoryId(),
                readData.getHomeworkId(),
                readData.getQuestionId(),
                "声通测评-成功但未返回数据"));
          }
          return;
        }

        // A result arriving closes the exit dialog if it is open.
        if (exitDialog != null && exitDialog.isShowing()) {
          exitDialog.dismiss();
        }

        // fastjson maps the payload; a missing audioUrl is handled like an empty result.
        lastResult = com.alibaba.fastjson.JSON.parseObject(data, LessonWordSTResult.class);

        if (isEmpty(lastResult) || isEmpty(lastResult.getAudioUrl())) {
          if (!isEmpty(readData)) {
            OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
                readData.getCategoryId(),
                readData.getHomeworkId(),
                readData.getQuestionId(),
                "声通测评-成功但未返回数据"));
          }
          dynamicView.error();
          return;
        }

        // -1 means no warning; only the first warning's code is checked.
        int warningCode = -1;
        if (!isEmpty(lastResult.getResult())) {
          List<LessonWordSTResult.ResultBean.WarningBean> warnings = lastResult.getResult().getWarning();
          if (warnings != null && warnings.size() != 0) {
            warningCode = warnings.get(0).getCode();
          }
        }

        //音量过低提示
        if (lastResult.getResult() != null && lastResult.getResult().getOverall() < 40 && warningCode == 1002 && !hasRetried) {

          // Low volume needs overall below 40 together with warning code 1002 on the first
          // attempt; the hint dialog's dismiss listener redoes the question. E.g. overall 35 with
          // code 1002 gives a retry, while overall 35 without it falls through to the score check.
          hasRetried = true;
          showLowVolumeHint();
        } else {

          // A missing result scores 0, so on a first attempt it fails the 60 check below.
          int score = 0;
          if (isNotEmpty(lastResult.getResult())) {
            score = lastResult.getResult().getOverall();
          }

          //成绩不行，要重新考
          if (score < 60 && !hasRetried) {

            // On the first attempt plays a try-again sound and shows the auto-dismissing dialog,
            // whose close redoes the question. A second low attempt goes on to submission, e.g. 45
            // then 50 submits 50.
            hasRetried = true;
            // If the dialog is already up, no sound is replayed and no new dismiss listener is
            // set.
            if (!lowScoreDialog.isShowing()) {
              MediaPlayerManager.play("sound_try_again.wav");
              lowScoreDialog.showAutoDismiss();
              lowScoreDialog.setOnDismissListener(dialog -> nextQuestion(true));
            }
          } else {

            //现在所有的过程都是成功的
            Map<String, Integer> dimensionMap = new HashMap<>(3);
            // Accepted attempts, including a low second try, report fluency, integrity and overall
            // as the three dimensions; all stay 0 when the result has no score part.
            int fluency = 0;
            int complete = 0;
            int accurate = 0;
            if (lastResult.getResult() != null) {
              fluency = lastResult.getResult().getFluency();
              complete = lastResult.getResult().getIntegrity();
              accurate = lastResult.getResult().getOverall();
            }
            dimensionMap.put("fluency", fluency);
            dimensionMap.put("complete", complete);
            dimensionMap.put("accurate", accurate);
            ResultServiceHelper.getInstance().setDimensionMap(dimensionMap);

            // Shows the evaluated text against the original before upload.
            originalContentText.setSentence(data, contentBuilder.toString());
            // The raw JSON becomes the single answer string submitted in uploadAudio.
            uploadAudio(data);
          }
        }
        // Any nonzero errId is logged, whichever branch ran above.
        if (lastResult.getErrId() != 0) {
          OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
              readData.getCategoryId(),
              readData.getHomeworkId(),
              readData.getQuestionId(),
              String.valueOf(lastResult.getErrId())));
        }
      }

      /**
       * 录音开始
       */
      @Override
      public void onRecordStart() {
        //开始录制，开启声通
        StringBuilder stringBuilder = new StringBuilder();
        // Reference text for the engine: the sentences joined by newlines, or the sub-question's
        // own content when it has none, e.g. sentences "A" and "B" give "A\nB".
        if (isNotEmpty(subs.get(currentIndex).getSentences())) {
          for (int i = 0; i < subs.get(currentIndex).getSentences().size(); i++) {
            stringBuilder.append(subs.get(currentIndex).getSentences().get(i).getContent());
            if (i != subs.get(currentIndex).getSentences().size() - 1) {
              stringBuilder.append("\n");
            }
          }
        } else {
          stringBuilder.append(subs.get(currentIndex).getContent());
        }

        // Starts evaluation with the "sent.eval.pro" option and that reference text.
        RecordManager.getInstance().startRecord(RecordOpt.getOPt("sent.eval.pro", stringBuilder.toString()));
      }

      @Override
      public void onRecordFinish(boolean isAutoEnd) {
        // Stops the engine before dynamicView waits for recognition with the same recordSeconds
        // limit.
        RecordManager.getInstance().stopRecord();
        dynamicView.recognise(recordSeconds);
      }
    });
  }

  /**
   * Uploads the last recording as mp3 under the category, homework and current sub-question ids;
   * the progress dialog shown here is hidden in onSaveResult or on upload failure.
   */
  private void uploadAudio(String originalString) {
    showProgressDialog();
    OssManager.getInstance().uploadFile("" + readData.getCategoryId(),
        readData.getHomeworkId(),
        subs.get(currentIndex).getQuestionId(),
        "mp3",
        RecordManager.getInstance().getLastRecordPath(),
        new OssUploadListener() {
          @Override
          public void uploadOssSuccess(String ossAudioUrl) {
            List<String> answers = new ArrayList<>();
            answers.add(originalString);

            // Stays empty when the result has no score part.
            String score = "";
            if (lastResult.getResult() != null) {
              score = "" + lastResult.getResult().getOverall();
            }
            // Completes the shared ResultServiceHelper state set up in initView, then asks the
            // presenter to submit it.
            ResultServiceHelper.getInstance()
                .setAudioUrl(ossAudioUrl)
                .setScore(score)
                .setQuestionId(subs.get(currentIndex).getQuestionId())
                .setAnswers(answers);

            presenter.submitRead();
          }

          @Override
          public void uploadOssFail() {
            // Failure UI is posted to the main thread and leaves dynamicView in its error state
            // with currentIndex unchanged.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ToastUtils.show("OSS 上传失败");
                hideProgressDialog();
                dynamicView.error();
              }
            });
          }
        });
  }

  /**
   * The dialog and its redo listener are created once and reused; the sound plays even when the
   * dialog is already showing.
   */
  private void showLowVolumeHint() {
    if (lowVolumeDialog == null) {
      lowVolumeDialog = DialogUtils.getLowVoiceHintDialog(getContext());
      lowVolumeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          nextQuestion(true);
        }
      });
    }
    MediaPlayerManager.play("sound_louder.wav");
    if (!lowVolumeDialog.isShowing()) {
      lowVolumeDialog.showAutoDismiss();

    }

    // Drops the previous star count so the low-volume event carries only the question ids.
    if (isNotEmpty(statParams.get("starsNumeber"))){
      statParams.remove("starsNumeber");
    }
    statParams.put("questionId", subs.get(currentIndex).getQuestionId());
    StatisticsEventManager.onEvent(this, "lesson_receit_record_volumeLow", statParams);
  }

  /**
   * 下一个题目
   *
   * @param isReDo 是否重做当前题目
   */
  private void nextQuestion(boolean isReDo) {

    //跳过已作答的题目
    if (isNotEmpty(subs) && !isReDo) {
      // Unless redoing, the size()-1 bound stops this before the last sub-question, so it never
      // moves currentIndex out of range; a redo keeps currentIndex as is.
      for (int i = 0; i < subs.size() && currentIndex < subs.size() - 1; i++) {
        if (i == currentIndex && isNotEmpty(subs.get(i).getStuAnswer())) {
          currentIndex++;
        }
      }
    }

    // Only reached after onSaveResult has moved currentIndex past the last sub-question. Ends the
    // drill: posts the finished event, opens the result page for this question and closes the
    // activity.
    if (currentIndex >= subs.size()) {
      QuestionFinishedEvent.post();
      ARouter.getInstance()
          .build("/lesson/result_detail")
          .withString("categoryId", "" + readData.getCategoryId())
          .withString("homeworkId", readData.getHomeworkId())
          .withString("questionId", readData.getQuestionId())
          .navigation();
      finish();
      return;
    }

    // Everything after the cue sound runs in its completion callback, so the question view and
    // recording start only once it has played.
    MediaPlayerManager.play("sound_di.wav", new MediaPlayerManager.OnPlayTimeCallBack() {
      @Override
      public void onPlayComplete(MediaPlayer mp) {
        // Called at the start of each attempt, redos included.
        ResultServiceHelper.getInstance().start();
        toggleOriginalView(false);
        statusView.setVisibility(View.INVISIBLE);
        showQuestion(isReDo);
        // E.g. after index 1 is submitted, currentIndex 2 of 4 sets the bar to 75.
        if (currentIndex > lastIndex) {
          starProgress.setProgress((currentIndex + 1) * 100f / subs.size());
        }
        if (currentIndex < subs.size()) {
          // Limit in whole seconds: each sentence's duration in ms is divided by 1000 with integer
          // division, or audioTime is added as a float and the sum narrowed to int, then 15
          // seconds of slack. E.g. sentences of 2300 and 4800 ms give 2 + 4 + 15 = 21; audioTime
          // 6500 gives 6 + 15 = 21.
          recordSeconds = 0;
          if (isNotEmpty(subs.get(currentIndex).getSentences())) {

            for (int i = 0; i < subs.get(currentIndex).getSentences().size(); i++) {
              LessonSentenceBean tempSentence = subs.get(currentIndex).getSentences().get(i);
              recordSeconds += tempSentence.getDuration() / 1000;
            }
          } else {
            recordSeconds += subs.get(currentIndex).getAudioTime() / 1000.0F;
          }
          recordSeconds += 15;
          dynamicView.startRecord(recordSeconds);
        }
      }
    });
  }

  /**
   * 显示中文解释和原文
   */
  private void showQuestion(boolean isReDo) {
    // On a redo resetChecks returns early and the hint check state stays; otherwise it is cleared.
    resetChecks(isReDo);
    if (explainBuilder == null) {
      explainBuilder = new StringBuilder();
    }
    if (contentBuilder == null) {
      contentBuilder = new StringBuilder();
    }

    // The buffers are reused, so they are emptied first; sentence texts are concatenated with no
    // separator, skipping empty ones.
    explainBuilder.setLength(0);
    contentBuilder.setLength(0);

    if (isNotEmpty(subs.get(currentIndex).getSentences())) {

      for (LessonSentenceBean item : subs.get(currentIndex).getSentences()) {
        if (isNotEmpty(item.getContent())) {
          contentBuilder.append(item.getContent());
        }
        if (isNotEmpty(item.getChExplain())) {
          explainBuilder.append(item.getChExplain());
        }
      }
    } else {
      explainBuilder.append(subs.get(currentIndex).getChExplain());
      contentBuilder.append(subs.get(currentIndex).getContent());
    }
    // The explanation is the prompt; the original text goes to the view that toggleOriginalView
    // reveals after a submission.
    contentText.setText(HtmlUtils.parseHtml(explainBuilder.toString()));
    originalContentText.setText(HtmlUtils.parseHtml(contentBuilder.toString()));
    ImageLoader2.getInstance().loadRound(thumbImage, subs.get(currentIndex).getPicUrl(), DensityUtils.dp2px(8.0F));
    // Label like "2/5" for currentIndex 1 of five; only the digits before the slash get the
    // highlight color.
    String tempString = (currentIndex + 1) + "/" + subs.size();
    SpannableString processSpanColorSs = new SpannableString(tempString);
    if (highlightSpan == null) {
      highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_7263ff));
    }
    processSpanColorSs.setSpan(highlightSpan, 0, tempString.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    percentText.setText(processSpanColorSs);

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops playback only when leaving for good; onStop separately cancels recording and playback.
    if (isFinishing()) {
      MediaPlayerManager.stop();
    }
  }

  @Override
  protected void onDestroy() {
    // Releases what this screen drove on the shared singletons: recording and its callback,
    // permissions, uploads and the media player.
    super.onDestroy();
    if (dynamicView != null) {
      dynamicView.release();
      dynamicView = null;
    }
    if (countDownView != null) {
      countDownView.release();
    }
    RecordManager.getInstance().stopRecord();
    RecordManager.getInstance().removeCallBack();
    PermissionManager.getInstance().destroy();
    OssManager.getInstance().cancel();
    MediaPlayerManager.release();
  }

  @Override
  public void showReadData(List<LessonReadDataBean> list) {
  }

  @Override
  public void showError(String msg) {

  }

  @Override
  public void onSaveResult(boolean isSuccess, String errorMsg) {

    hideProgressDialog();

    // On failure dynamicView shows an error and currentIndex stays on the same sub-question.
    if (!isSuccess) {
      LogUtil.log(TAG, "   onSubmitResultCallBack -->  答案上传失败，重新做题");

      dynamicView.error();
      return;
    }

    // Success resets the retry allowance for the next sub-question; stars defaults to 1 when the
    // result has no score part.
    hasRetried = false;
    stars = 1;

    if (isNotEmpty(lastResult.getResult())) {
      stars = ScoreUtils.getStarsByScore(lastResult.getResult().getOverall());
    }

    // After a submission the original text replaces the hint rows.
    toggleOriginalView(true);
    //满星动画
    if (stars == 5) {
      if (perfectStarView != null) {
        // Five stars start the perfect-star animation, which the timer callback cancels when it
        // reports 2.
        perfectStarView.start(() -> {
        });
        RxTimerUtil.getInstance().countDown(1000, 3, number -> {
          if (number == 2 && !isFinishing() && perfectStarView != null) {
            perfectStarView.cancel();
          }
        });
      }
    }

    //播报
    String audioUrl = stars < 5 ? "sound_one_to_four_star.wav" : "sound_five_star.wav";

    // Moves on only after the star sound, on completion or error alike; the callback expects
    // currentIndex to have been advanced further down by then.
    MediaPlayerManager.play(audioUrl, new MediaPlayerManager.OnPlayTimeCallBack() {
      @Override
      public void onPlayComplete(MediaPlayer mp) {
        if (isFinishing()) {
          return;
        }
        nextQuestion(false);
      }

      @Override
      public void onPlayError(MediaPlayer mp, int what, int extra) {
        if (isFinishing()) {
          return;
        }
        nextQuestion(false);
      }
    });

    // The status view shows one to four stars; five stars use the animation instead.
    if (stars < 5) {
      statusView.setStatus(stars);
      statusView.setVisibility(View.VISIBLE);
    } else {
      statusView.setVisibility(View.INVISIBLE);
    }

    // Stored under the index just submitted, before currentIndex moves.
    resultMap.put(currentIndex, lastResult);

    // A missing result adds nothing, like the guarded call above. The same
    // integer division per question applies here.
    scoreSum += (lastResult.getResult() != null ? lastResult.getResult().getOverall() : 0) / subs.size();

    // currentIndex then points at the next sub-question, which equals subs.size() after the last
    // one and makes nextQuestion open the result page.
    lastIndex = currentIndex;

    currentIndex = lastIndex + 1;

    // The star count is kept in statParams only for this event; the other events remove it first.
    statParams.put("starsNumeber", "" + stars);
    statParams.put("questionId", subs.get(lastIndex).getQuestionId());

    StatisticsEventManager.onEvent(this, "lesson_receit_record_reviewNumber", statParams);

  }

  @Override
  public void onBackPressed() {
    // Once finishing, back proceeds normally; otherwise it toggles the exit dialog instead of
    // leaving.
    if (isFinishing()) {
      super.onBackPressed();
      return;
    }
    showExitDialog();
  }

  private void showExitDialog() {
    // Built once; the negative button logs a return event with the current question and finishes,
    // the positive one only closes the dialog.
    if (exitDialog == null) {
      exitDialog = new DialogOkCancel.Builder(this)
          .setPositiveString("继续学习")
          .setNegativeClick((dialog, which) -> {
            if (exitDialog != null && exitDialog.isShowing()) {
              exitDialog.dismiss();
            }

            if (statParams.containsKey("starsNumeber")) {
              statParams.remove("starsNumeber");
            }
            statParams.put("questionId", subs.get(currentIndex).getQuestionId());
            StatisticsEventManager.onEvent(LessonReciteActivity.this, "lesson_receit_return", statParams);

            finish();
          })
          .setPositiveClick((dialog, which) -> {
            if (exitDialog != null && exitDialog.isShowing()) {
              exitDialog.dismiss();
            }
          })
          .create();
    }

    // Each call toggles the dialog and logs a back-button click, whether it opens or closes.
    if (exitDialog.isShowing()) {
      exitDialog.dismiss();
    } else {
      exitDialog.show();
    }

    if (statParams.containsKey("starsNumeber")) {
      statParams.remove("starsNumeber");
    }
    statParams.put("questionId", subs.get(currentIndex).getQuestionId());
    StatisticsEventManager.onEvent(this, "lesson_receit_click_returnBtn", statParams);

  }

  @Override
  protected void onStop() {
    super.onStop();
    // In the background, recording, playback and dynamicView's state are cancelled; skipped once
    // onDestroy has nulled dynamicView.
    if (dynamicView != null) {
      RecordManager.getInstance().cancel();
      MediaPlayerManager.release();
      dynamicView.cancel();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_back_recite_class) {
      showExitDialog();
    } else if (id == R.id.iv_alert_class_recite) {
      ARouter.getInstance().build("/feedback/report").navigation();
    } else if (id == R.id.ll_import_word_recite) {
      // Each hint opens once per question until resetChecks clears it. Opening it cancels the
      // current recording and restarts the attempt as a redo, so the check set below survives
      // showQuestion.
      if (wordCheckBox.isChecked()) {
        return;
      }
      RecordManager.getInstance().cancel();
      nextQuestion(true);

      if (isNotEmpty(statParams.get("starsNumeber"))){
        statParams.remove("starsNumeber");
      }
      statParams.put("questionId", subs.get(currentIndex).getQuestionId());

      StatisticsEventManager.onEvent(LessonReciteActivity.this, "lesson_receit_focusWord", statParams);

      wordCheckBox.setChecked(true);
      wordHintText.setVisibility(View.VISIBLE);
    } else if (id == R.id.ll_import_construction) {
      // Same flow as the word hint, for the phrase hint.
      if (constructionCheckBox.isChecked()) {
        return;
      }
      RecordManager.getInstance().cancel();
      nextQuestion(true);

      if (isNotEmpty(statParams.get("starsNumeber"))){
        statParams.remove("starsNumeber");
      }
      statParams.put("questionId", subs.get(currentIndex).getQuestionId());

      StatisticsEventManager.onEvent(LessonReciteActivity.this, "lesson_receit_focusStructure", statParams);

      constructionCheckBox.setChecked(true);
      constructionHintText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only a new question clears the hint check boxes and hides their texts; a redo keeps them.
   */
  private void resetChecks(boolean isReDo) {

    if (isReDo) {
      return;
    }

    wordCheckBox.setChecked(false);
    wordHintText.setVisibility(View.INVISIBLE);

    constructionCheckBox.setChecked(false);
    constructionHintText.setVisibility(View.INVISIBLE);
  }

  private void toggleOriginalView(boolean isShowOriginal) {
    // The two hint-row settings here stand only when the sub-question entry is empty; otherwise
    // each row is shown only outside original view and when the entry has words or phrases.
    constructionLayout.setVisibility(isShowOriginal ? View.GONE : View.VISIBLE);
    wordLayout.setVisibility(isShowOriginal ? View.GONE : View.VISIBLE);
    originalLayout.setVisibility(isShowOriginal ? View.VISIBLE : View.GONE);

    LessonReadSubsBean tempSubBean = subs.get(currentIndex);
    if (isEmpty(tempSubBean)) {
      return;
    }

    if (isNotEmpty(tempSubBean.getWords()) && !isShowOriginal) {
      wordHintText.setText(tempSubBean.getWords());
      wordLayout.setVisibility(View.VISIBLE);
    } else {
      wordLayout.setVisibility(View.GONE);
    }

    if (isNotEmpty(tempSubBean.getPhrases()) && !isShowOriginal) {
      constructionLayout.setVisibility(View.VISIBLE);
      constructionHintText.setText(tempSubBean.getPhrases());
    } else {
      constructionLayout.setVisibility(View.GONE);
    }
  }
}
