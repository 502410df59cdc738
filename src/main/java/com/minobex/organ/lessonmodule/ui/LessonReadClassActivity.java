/*
 * Runs a read-aloud lesson over the items in readData's subs: it shows each item's text and
 * picture, records the learner, scores the recording, uploads the audio, submits the result and
 * then advances. Control goes from startCountDown through the microphone permission to
 * nextQuestion, which plays a cue and starts a timed recording. DynamicView's onRecordStart and
 * onRecordFinish drive RecordManager, and onRecogniseFinish parses the JSON result. A low score
 * gets one retry per item through dialogs that call nextQuestion(true). An acceptable score goes
 * through uploadAnswer and the presenter, and onSaveResult awards stars and moves currentIndex
 * forward until nextQuestion opens the result page. currentIndex, hasRetried, sttResult and
 * contentBuilder are state shared by these callbacks.
 */
package com.minobex.organ.lessonmodule.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.NetworkUtils;
import com.minobex.aicenter.xframe.utils.imageloader.ImageLoader;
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
import com.minobex.organ.commonlib.widget.XActionBar;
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

/**
 * 跟读课
 */
@Route(path = "/lesson/read_class")
public class LessonReadClassActivity extends BaseActivity<LessonReadPresenter> implements LessonReadView, View.OnClickListener {

    /**
     * Filled from the intent's "read_data" extra by ARouter injection. initView stops early with a
     * toast when this field, its config or the config's paragraphs are missing.
     */
    @Autowired(name = "read_data")
    LessonReadDataBean readData;

    private XActionBar actionBar;
    StarProgress starProgress;
    TextView percentText;
    DynamicView dynamicView;
    ColorTextView contentText;
    ImageView rightImageView;
    ImageView thumbImageView;
    //当前小节的星数
    private int stars;
    /**
     * Evaluation results keyed by item index, written in onSaveResult after each accepted answer.
     */
    private HashMap<Integer, LessonWordSTResult> resultMap;
    private Map<String, String> statParams;
    private ForegroundColorSpan progressColorSpan;
    ClassStatusView statusView;
    //最终得分
    private int totalScore = 0;
    private PerfectStarViewSimple starView;
    //这个dialog是显示音量太低, 需要重新做.
    private CommonDialog lowVoiceDialog;
    private CommonDialog scoreLowDialog;
    DialogOkCancel exitDialog;

    /**
     * Items to read, taken from readData in initView; currentIndex and lastIndex index into this
     * list.
     */
    private List<LessonReadSubsBean> subs;

    private TimeCutDownView countDownView;
    //只在跟读上提示是否重做的弹窗弹一次,
    private boolean hasRetried = false;

    /**
     * Seconds handed to DynamicView for recording and recognition; nextQuestion recomputes it for
     * each item before the recording starts.
     */
    private int recordSeconds = 5;
    /**
     * Index of the item last accepted in onSaveResult; nextQuestion moves the progress bar only
     * when currentIndex is past it.
     */
    private int lastIndex = 0;
    //当前进行的跟读句子的索引
    private int currentIndex = 0;
    /**
     * Read from UserManager when the activity object is constructed, and passed to
     * ResultServiceHelper in initView.
     */
    private int stuId = UserManager.getInstance().getUser().getStuId();

    /**
     * 评测结果解析bean
     */
    private LessonWordSTResult sttResult;
    /**
     * 显示跟读内容的字符串builder
     */
    private StringBuilder contentBuilder;


    @Override
    protected void onPre() {
        StatusBarUtils.setLightStatusBar(this, true);
        resultMap = new HashMap<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.lesson_activity_read_class;
    }

    @Override
    public LessonReadPresenter getPresenter() {
        return new LessonReadPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only shows a warning toast; nothing is blocked while offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(AppContext.getString(com.minobex.organ.commonlib.R.string.check_network));
        }
    }

    @Override
    public void initView() {
        initStatParams();
        actionBar = findViewById(R.id.xab_read_class);
        thumbImageView = findViewById(R.id.iv_thum_read_class);
        actionBar.setTitle(getString(R.string.read_class));
        actionBar.setLeftImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        contentText = findViewById(R.id.tv_content_read_class);
        dynamicView = findViewById(R.id.dv_read_class);
        rightImageView = actionBar.getRightImageView();
        starProgress = findViewById(R.id.sp_read_class);
        statusView = findViewById(R.id.start_level_read_class);
        statusView.setVisibility(View.INVISIBLE);
        percentText = findViewById(R.id.tv_percent_read_class);
        starView = findViewById(R.id.psv_perfect_star);

        // Created once and reused as the low-score retry prompt in onRecogniseFinish.
        if (scoreLowDialog == null) {
            scoreLowDialog = DialogUtils.getScoreLowHintDialog(getContext());
        }


        // This guard runs before subs, the recognizer callbacks and the countdown are set up, so a
        // bad payload leaves the screen without any recording flow.
        if (readData == null || readData.getConfig() == null || Judge.isEmpty(readData.getConfig().getParagraphs())) {
            ToastUtils.show("数据有误，请重试");
            return;
        }

        subs = readData.getSubs();

        // The callbacks must be registered before the countdown leads to the first recording.
        setupRecognition();
        ResultServiceHelper.getInstance()
                .setStuId(stuId)
                .setHomeworkId(readData.getHomeworkId());

        if (Judge.isNotEmpty(subs)) {
            // Skips the run of leading items that already have a student answer, and stops so that
            // currentIndex never goes past size - 1. With 3 items where the first two are
            // answered, currentIndex ends at 2; even if all three are answered it stays at 2.
            for (int i = 0; i < subs.size() && currentIndex < subs.size() - 1; i++) {
                if (i == currentIndex && Judge.isNotEmpty(subs.get(i).getStuAnswer())) {
                    currentIndex++;
                    // Integer division per item, so fractions are lost. For example, a stored
                    // score of 85 over 3 items adds 28.
                    totalScore += subs.get(i).getStuAnswer().getScore() / subs.size();
                }
            }
        }

        // Progress is a percentage of items reached. For currentIndex 1 of 3, this gives 2 * 100 /
        // 3 ≈ 66.7.
        starProgress.setProgress(((float) (currentIndex + 1)) * 100 / subs.size());
        showCurrentSubject();

        startCountDown();
    }

    /**
     * Builds the exit dialog once, then toggles it, so a call while it is showing closes it. The
     * negative button logs the return event and finishes the activity; the positive one only
     * closes the dialog. Each call also logs the back-button event.
     */
    private void showExitDialog() {

        if (exitDialog == null) {
            exitDialog = new DialogOkCancel.Builder(getContext())
                    .setPositiveString("继续学习")
                    .setNegativeClick(new Dialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (exitDialog != null && exitDialog.isShowing()) {
                                exitDialog.dismiss();
                            }
                            StatisticsEventManager.onEvent(LessonReadClassActivity.this,
                                    "lesson_readAloud_return", statParams);
                            finish();
                        }
                    })
                    .setPositiveClick((dialog, which) -> {
                        if (exitDialog != null && exitDialog.isShowing()) {
                            exitDialog.dismiss();
                        }
                    })
                    .create();
        }
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            exitDialog.show();
        }
        StatisticsEventManager.onEvent(LessonReadClassActivity.this,
                "lesson_readAloud_click_returnBtn", statParams);
    }


    /**
     * Builds the statistics parameter map used by every event this screen logs; it is left null
     * when readData is missing.
     */
    private void initStatParams() {
        if (readData != null) {
            statParams = StatisticsEventManager.getSetParamsMap(readData.getCategoryId() + "", readData.getHomeworkId(), readData.getQuestionId());
        }
    }

    /**
     * 开始倒计时, 倒计时结束之后申请录音权限并开始录音
     */
    private void startCountDown() {
        countDownView = new TimeCutDownView(this);
        countDownView.setOnTimeCutDownCallback(new TimeCutDownView.OnTimeCutDownCallback() {
            @Override
            public void onTimeDownFinish() {
                // The countdown can end after the user has already left the screen.
                if (isFinishing()) {
                    return;
                }
                // Request code 999 tags this RECORD_AUDIO request. Granting it starts the first
                // item through nextQuestion(false); denial opens the app settings and no recording
                // starts.
                PermissionManager.getInstance().requestPermissions(LessonReadClassActivity.this, 999, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        nextQuestion(false);
                    }

                    @Override
                    public void onDenied() {
                        PermissionManager.getInstance().goToSettings();
                    }
                });

            }
        });
        countDownView.startScaleAnim();
    }


    /**
     * 设置当前要读的句子
     */
    private void showCurrentSubject() {
        //渲染单词字体显示的内容
        if (contentBuilder == null) {
            contentBuilder = new StringBuilder();
        }

        // The builder is cleared and reused for each item. The same text is later passed to
        // contentText.setParam, so it must still hold the displayed item's text when scoring
        // finishes.
        contentBuilder.setLength(0);
        if (Judge.isNotEmpty(subs.get(currentIndex).getSentences())) {
            for (int i = 0; i < subs.get(currentIndex).getSentences().size(); i++) {
                LessonSentenceBean sentenceBean = subs.get(currentIndex).getSentences().get(i);
                if (Judge.isNotEmpty(sentenceBean.getContent())) {
                    // Each sentence is prefixed with a line-break tag, so the HTML begins with an
                    // empty line. An item without sentences shows its own content without a
                    // prefix.
                    contentBuilder.append("<br />");
                    contentBuilder.append(sentenceBean.getContent());
                }
            }
        } else if (Judge.isNotEmpty(subs.get(currentIndex).getContent())) {
            contentBuilder.append(subs.get(currentIndex).getContent());
        }
        contentText.setText(HtmlUtils.parseHtml(contentBuilder.toString()));
        ImageLoader.getInstance().loadRound(thumbImageView, subs.get(currentIndex).getPicUrl(), DensityUtils.dp2px(8.0F));

        // For currentIndex 1 of 5 this is "2/5", and the span colours only the "2" before the
        // slash.
        String progress = (currentIndex + 1) + "/" + subs.size();
        SpannableString spannableString = new SpannableString(progress);
        if (progressColorSpan == null) {
            progressColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_7263ff));
        }
        spannableString.setSpan(progressColorSpan, 0, progress.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        percentText.setText(spannableString);
    }

    /**
     * 初始化评测, 动态View回调
     */
    private void setupRecognition() {
        // Start events and local results from the recorder are logged. The local result is then
        // forwarded to dynamicView.recogniseSuccess.
        RecordManager.getInstance().setCallback(new RecordCallback() {
            @Override
            public void onRecordStart(int engineType) {
                OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(readData.getCategoryId(), readData.getHomeworkId(), readData.getQuestionId(),"声通测评-开始"));
            }

            @Override
            public void onSTRecordEnd(String localResult) {
                // This guard ignores results that arrive while finishing or after onDestroy has
                // cleared dynamicView.
                if (isFinishing() || dynamicView == null) {
                    return;
                }
                OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(readData.getCategoryId(), readData.getHomeworkId(), readData.getQuestionId(),localResult));
                dynamicView.recogniseSuccess(localResult);
            }
        });

        dynamicView.setOperationStateListener(new DynamicView.OperationStateListener() {
            @Override
            public void onError(String error) {

            }

            //手动重做需要重新跳转到下一题
            @Override
            public void onReStart() {
                // A manual retry keeps currentIndex unchanged and records the same item again.
                super.onReStart();
                nextQuestion(true);
            }

            /**
             * 评测识别完成之后回调
             */
            @Override
            public void onRecogniseFinish(String records) {
                if (isFinishing()) {
                    return;
                }
                // An empty result puts DynamicView into its error state and logs the event when
                // readData is present.
                if (Judge.isEmpty(records)) {
                    dynamicView.error();
                    if(!Judge.isEmpty(readData)){
                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(readData.getCategoryId(), readData.getHomeworkId(), readData.getQuestionId(),"声通测评-成功但未返回数据"));
                    }
                    return;
                }

                // Any open exit dialog is closed once a result arrives.
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }

                sttResult = JSON.parseObject(records, LessonWordSTResult.class);
                if (!Judge.isEmpty(sttResult)) {
                    // Stays -1 unless the result carries at least one warning; in that case it
                    // takes the first warning's code.
                    int overallCode = -1;
                    if (!Judge.isEmpty(sttResult.getResult())) {
                        List<LessonWordSTResult.ResultBean.WarningBean> warnings = sttResult
                                .getResult()
                                .getWarning();
                        if (warnings != null && warnings.size() != 0) {
                            overallCode = warnings.get(0).getCode();
                        }
                    }

                    //声音太小时引导用户提高音量
                    if (sttResult.getResult() != null && sttResult.getResult().getOverall() < 40 && overallCode == 1002 && !hasRetried) {
                        // First failure per item: an overall score below 40 with warning code 1002
                        // shows the louder prompt, whose dismissal records the same item again.
                        // hasRetried limits this to one prompt before an answer is accepted.
                        hasRetried = true;
                        showLowVoiceHint();
                        StatisticsEventManager.onEvent(LessonReadClassActivity.this,
                                "lesson_readAloud_record_volumeLow", statParams);
                        //评分低于60, 弹窗提示让用户重做
                    } else if ((Judge.isNotEmpty(sttResult.getResult())
                            ? sttResult.getResult().getOverall()
                            : 0) < 60 && !hasRetried) {
                        // Otherwise a score under 60, or no result body at all (counted as 0),
                        // shows the try-again dialog once, and its dismiss listener records the
                        // same item again. For example, 55 on the first try leads to a retry,
                        // while 55 on the second try is accepted.
                        hasRetried = true;
                        if (!scoreLowDialog.isShowing()) {
                            MediaPlayerManager.play("sound_try_again.wav");
                            scoreLowDialog.showAutoDismiss();
                            scoreLowDialog.setOnDismissListener(dialog -> nextQuestion(true));
                        }
                    } else {
                        // Accepted result: contentText receives the raw JSON and the displayed
                        // HTML text before the recording is uploaded.
                        showProgressDialog();
                        contentText.setParam(records, contentBuilder.toString());

                        // Each dimension defaults to 0 when the result body is missing. "accurate"
                        // takes the overall score rather than a separate value.
                        Map<String, Integer> dimens = new HashMap<>(3);
                        int fluency = 0;
                        int complete = 0;
                        int accurate = 0;

                        if (sttResult.getResult() != null) {
                            fluency = sttResult.getResult().getFluency();
                            complete = sttResult.getResult().getIntegrity();
                            accurate = sttResult.getResult().getOverall();
                        }

                        dimens.put("fluency", fluency);
                        dimens.put("complete", complete);
                        dimens.put("accurate", accurate);

                        ResultServiceHelper.getInstance().setDimensionMap(dimens);
                        //上传录音
                        uploadAnswer(records);
                    }

                    // Any non-zero error id is logged, whichever branch ran above.
                    if (sttResult.getErrId() != 0) {

                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(readData.getCategoryId(), readData.getHomeworkId(), readData.getQuestionId(),String.valueOf(sttResult.getErrId())));
                    }

                } else {
                    // The parsed object was empty, so the code logs it and puts DynamicView into
                    // its error state, the same as for an empty string.
                    if(!Judge.isEmpty(readData)){
                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(readData.getCategoryId(), readData.getHomeworkId(), readData.getQuestionId(),"声通测评-成功但未返回数据"));
                    }
                    dynamicView.error();
                }
            }

            @Override
            public void onRecordStart() {
                //拼接评测文本并开始录音
                StringBuilder builder = new StringBuilder();
                // The evaluation text joins sentences with newlines and no trailing newline,
                // unlike the HTML shown on screen. It is passed to RecordOpt with the mode string
                // "para.eval".
                if (Judge.isNotEmpty(subs.get(currentIndex).getSentences())) {
                    for (int i = 0; i < subs.get(currentIndex).getSentences().size(); i++) {
                        builder.append(subs.get(currentIndex).getSentences().get(i).getContent());
                        if (i != subs.get(currentIndex).getSentences().size() - 1) {
                            builder.append("\n");
                        }
                    }
                } else {
                    builder.append(subs.get(currentIndex).getContent());
                }
                RecordManager.getInstance().startRecord(RecordOpt.getOPt("para.eval", builder.toString()));
            }

            @Override
            public void onRecordFinish(boolean isAutoEnd) {
                // Stops the recorder first, then starts recognition with the same time budget that
                // was used for recording.
                RecordManager.getInstance().stopRecord();
                dynamicView.recognise(recordSeconds);
            }
        });
    }

    private void uploadAnswer(String records) {
        // Uploads the last recorded file as "mp3" under the category, the homework and the current
        // item's question id. On success, ResultServiceHelper receives the audio URL, the overall
        // score as text (empty when there is no result body), the question id and the raw JSON as
        // the single answer, and then submitRead is called.
        showProgressDialog();
        OssManager.getInstance().uploadFile(readData.getCategoryId() + "", readData.getHomeworkId(), subs.get(currentIndex).getQuestionId(), "mp3", RecordManager.getInstance().getLastRecordPath(), new OssUploadListener() {
            @Override
            public void uploadOssSuccess(String ossAudioUrl) {
                List<String> answers = new ArrayList<>();
                answers.add(records);
                String score = "";
                if (sttResult.getResult() != null) {
                    score = sttResult.getResult().getOverall() + "";
                }
                ResultServiceHelper.getInstance()
                        .setAudioUrl(ossAudioUrl)
                        .setScore(score)
                        .setQuestionId(subs.get(currentIndex).getQuestionId())
                        .setAnswers(answers);

                presenter.submitRead();
            }

            @Override
            public void uploadOssFail() {
                // Failure handling runs on the UI thread: it logs the failure, hides the progress
                // dialog and puts DynamicView into its error state.
                LessonReadClassActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("LessonReadClassActivity", "uploadOssFail   --- >OSS 上传失败");
                        hideProgressDialog();
                        dynamicView.error();
                    }
                });

            }
        });
    }

    private void showLowVoiceHint() {
        // The dialog is built lazily, and its dismiss listener is attached only once, at creation.
        // Each dismissal records the current item again through nextQuestion(true).
        if (lowVoiceDialog == null) {
            lowVoiceDialog = DialogUtils.getLowVoiceHintDialog(getContext());
            lowVoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    nextQuestion(true);
                }
            });
        }
        // The louder sound plays on every call, but the dialog is shown only if it is not already
        // showing.
        MediaPlayerManager.play("sound_louder.wav");
        if (!lowVoiceDialog.isShowing()) {
            lowVoiceDialog.showAutoDismiss();
        }
    }

    /**
     * 跳到下一题(全部完成时进入结果页), 提示音播放完成之后开始录音. 参数manual为true, 表示是用户手动重做, 并不是自动到下一题
     */
    private void nextQuestion(boolean manual) {
        // Automatic advance skips items that already have a student answer, using the same rule as
        // initView. A manual retry skips nothing and keeps the current item.
        if (Judge.isNotEmpty(subs) && !manual) {
            for (int i = 0; i < subs.size() && currentIndex < subs.size() - 1; i++) {
                if (i == currentIndex && Judge.isNotEmpty(subs.get(i).getStuAnswer())) {
                    currentIndex++;
                }
            }
        }

        // Reached only after onSaveResult has moved currentIndex past the last item, because the
        // skip loops stop at size - 1. With 3 items, accepting index 2 sets currentIndex to 3,
        // which leads here to the result page.
        if (currentIndex >= subs.size()) {
            QuestionFinishedEvent.post();
            ARouter.getInstance()
                    .build("/lesson/result_detail")
                    .withString("categoryId", readData.getCategoryId() + "")
                    .withString("homeworkId", readData.getHomeworkId())
                    .withString("questionId", readData.getQuestionId())
                    .navigation();
            finish();
            return;
        }
        // The text updates at once, but recording starts only after the cue sound completes.
        showCurrentSubject();

        MediaPlayerManager.play("sound_di.wav", new MediaPlayerManager.OnPlayTimeCallBack() {
            @Override
            public void onPlayComplete(MediaPlayer mp) {
                // Called before each recording, including manual retries.
                ResultServiceHelper.getInstance().start();
                statusView.setVisibility(View.INVISIBLE);
                // The bar moves only forward, so a retry of the same item leaves it unchanged.
                if (currentIndex > lastIndex) {
                    starProgress.setProgress(((float) (currentIndex + 1)) *100 / subs.size());
                }
                if (currentIndex < subs.size()) {
                    // Budget = item reading time + 15 s. Sentence durations are each divided by
                    // 1000 with truncation, so 2300 and 1800 give 2 + 1 + 15 = 18.
                    recordSeconds = 0;
                    //计算当前语音实际读的时长
                    if (Judge.isNotEmpty(subs.get(currentIndex).getSentences())) {
                        for (int i = 0; i < subs.get(currentIndex).getSentences().size(); i++) {
                            LessonSentenceBean tempSentence = subs.get(currentIndex).getSentences().get(i);
                            recordSeconds += tempSentence.getDuration() / 1000;
                        }
                    } else {
                        // Without sentences, the item's audioTime / 1000 is truncated to whole
                        // seconds. For example, 4500 gives 4 + 15 = 19.
                        recordSeconds = (int) (recordSeconds + subs.get(currentIndex).getAudioTime() / 1000.0F);
                    }
                    //多留15秒录音时间
                    recordSeconds += 15;
                    dynamicView.startRecord(recordSeconds);
                }
            }
        });
    }


    @Override
    public void showReadData(List<LessonReadDataBean> readDatas) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onSaveResult(boolean success, String msg) {
        // A failed save puts DynamicView into its error state and leaves currentIndex and
        // hasRetried unchanged.
        hideProgressDialog();
        if (!success) {
            LogUtil.e("LessonReadClassActivity", "   onSubmitResultCallBack -->  答案上传失败，重新做题");
            dynamicView.error();
            return;
        }
        // Counts as two attempts if a retry prompt was shown for this item; the flag is then reset
        // for the next item.
        int doTimes = hasRetried ? 2 : 1;
        hasRetried = false;

        // Defaults to one star when the result body is missing; otherwise ScoreUtils maps the
        // overall score to stars.
        stars = 1;
        if (Judge.isNotEmpty(sttResult.getResult())) {
            stars = ScoreUtils.getStarsByScore(sttResult.getResult().getOverall());
        }

        if (stars == 5 && starView != null) {
            starView.start(() -> {
            });
            // The five-star animation is cancelled when the one-second timer reports tick value 2,
            // unless the activity is finishing.
            RxTimerUtil.getInstance().countDown(1000L, 3L, aLong -> {
                if (aLong == 2L && !isFinishing() && starView != null) {
                    starView.cancel();
                }
            });
        }

        // Whether the feedback sound completes or fails, nextQuestion(false) continues the lesson.
        String currentAudioResName = stars < 5 ? "sound_one_to_four_star.wav" : "sound_five_star.wav";

        MediaPlayerManager.play(currentAudioResName, new MediaPlayerManager.OnPlayTimeCallBack() {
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
        // Shows this item's star rating until the next cue sound hides it in nextQuestion.
        statusView.setVisibility(View.VISIBLE);
        statusView.setStatus(stars);
        resultMap.put(currentIndex, sttResult);
        //整数除法会丢失小数, 总分数可能有偏差
        if (sttResult.getResult() != null) {
            // Adds the overall score divided by the item count with integer division. For example,
            // 92 over 3 items adds 30.
            totalScore += sttResult.getResult().getOverall() / subs.size();
        }
        lastIndex = currentIndex;
        // The increment happens synchronously, before the sound callback runs nextQuestion, so
        // nextQuestion sees the next item or finishes.
        currentIndex = currentIndex + 1;

        // Uses currentIndex - 1 because the index has already been advanced to the next item.
        statParams.put("questionId", subs.get(currentIndex - 1).getQuestionId());
        statParams.put("recordNumber", doTimes + "");
        statParams.put("starsNumeber", stars + "");
        StatisticsEventManager.onEvent(LessonReadClassActivity.this,
                "lesson_readAloud_record_reviewNumber", statParams);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears dynamicView so that late recorder callbacks and onStop see null and do nothing.
        if (dynamicView != null) {
            dynamicView.release();
            dynamicView.setOperationStateListener(null);
            dynamicView = null;
        }
        // Stops the shared RecordManager and detaches this screen's callback.
        RecordManager.getInstance().stopRecord();
        RecordManager.getInstance().removeCallBack();
        PermissionManager.getInstance().release();
        OssManager.getInstance().cancel();
        if (countDownView != null) {
            countDownView.release();
        }
        MediaPlayerManager.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any recording, sound and recognition in progress while the screen is hidden;
        // this is skipped once onDestroy has cleared dynamicView.
        if (dynamicView != null) {
            RecordManager.getInstance().cancel();
            MediaPlayerManager.release();
            dynamicView.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // While finishing, back works normally; otherwise it opens or closes the exit dialog.
        if (isFinishing()) {
            super.onBackPressed();
            return;
        }
        showExitDialog();
    }

}
