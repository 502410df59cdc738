/*
 * Runs a read-aloud homework screen that plays each question's audio, records the student, scores
 * the attempt and submits it before moving to the next card. The presenter loads questions into
 * showQuestions, which skips answered ones and starts a countdown, either directly or through the
 * warm hint dialog. When the countdown ends, the screen asks for the microphone permission and
 * wires the record callbacks. playQuestionAudio then plays the question audio and a beep, and
 * dynamicView starts recording. onRecogniseFinish parses the scoring JSON and either replays the
 * question after a one-time low-voice or low-score prompt, or stores the result, uploads the
 * recording and submits it. onSubmitted shows stars, flips the card and posts nextRunnable, which
 * advances currentIndex. The hideHandler, playAudioHandler and isStopped state lets onStop cancel
 * and onRestart resume a pending advance or playback.
 */
package com.minobex.organ.wordsmodule.view;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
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
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.TimeCutDownView;
import com.minobex.organ.commonlib.widget.ColorTextView;
import com.minobex.organ.commonlib.widget.DynamicView;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;
import com.minobex.organ.commonlib.widget.MediaPlayerMultiManager;
import com.minobex.organ.commonlib.widget.OnAnimationEndListener;
import com.minobex.organ.commonlib.widget.PerfectStarViewSimple;
import com.minobex.organ.commonlib.widget.StarProgress;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.minobex.organ.lessonmodule.bean.LessonWordSTResult;
import com.minobex.organ.wordsmodule.R;
import com.minobex.organ.wordsmodule.bean.ReadQuestionBean;
import com.minobex.organ.wordsmodule.contract.ReadQuestionPresenter;
import com.minobex.organ.wordsmodule.contract.ReadQuestionView;
import com.minobex.organ.wordsmodule.presenter.ReadQuestionPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter from getPresenter calls back into this class through the ReadQuestionView methods
 * showQuestions, showError, onSubmitted and onSubmitError.
 */
@Route(path = "/words/FLWordsReadVC")
public class ReadWordsActivity extends BaseActivity<ReadQuestionPresenter> implements ReadQuestionView {
    private TimeCutDownView countDownView;
    private View frontView, backView;//卡片正面和反面视图
    private ImageView picImage;
    private TextView wordText;
    private TextView sentenceText;
    private ColorTextView wordBackText;
    private TextView wordBackSubText;
    private TextView wordBackSubEnText;
    private LinearLayout wordLayout;
    private LinearLayout sentenceLayout;
    private ColorTextView sentenceColorText;
    private TextView sentenceSubText;

    @Autowired(name = "homeworkId")
    public String homeworkId; // 作业id
    @Autowired(name = "categoryId")
    public int categoryId = 2; // 题型 2:单词和短语跟读 3：句子跟读
    /**
     * Set only in playQuestionAudio when the question has a config, so statistics events sent
     * before the first playback carry null.
     */
    private String currentQuestionId;

    /**
     * Starts past any leading answered questions (see showQuestions) and is advanced only by
     * nextRunnable. A value equal to questions.size() makes showCurrentQuestion open the result
     * page.
     */
    private int currentIndex = 0,// 当前题号
            lastIndex = 0;//上一题题号，控制进度条
    private List<ReadQuestionBean> questions;

    /**
     * Recomputed per question in showCurrentQuestion from the config's audio time. For example, an
     * audio time of 4 gives 5 seconds for a word and 19 seconds for a category-3 question. 3 is
     * the fallback when no time is set.
     */
    private int recordSeconds = 3;//录音时长
    /**
     * Reset by nextRunnable, so each question gets at most one low-voice or low-score prompt. Once
     * it is set, a later weak result for the same question falls through to submission.
     */
    private boolean tipShown = false;//用于在录音结果判断过程中的弹窗(只弹出一次)
    /**
     * Kept in step with every flipCard call; false means the result side is showing.
     */
    private boolean isFront = true;//是否正面朝上
    /**
     * When a scoring result arrives after onStop, this flag sends it to onSubmitError instead of
     * uploading it, and the flag is cleared there or when the screen restarts.
     */
    private boolean isStopped = false;//当录音时间和onstop的调用顺序随机时，用于标记是否已onStop

    private XActionBar actionBar;
    private StarProgress starProgress;
    private TextView progressText;
    private DynamicView dynamicView;
    private PerfectStarViewSimple perfectStarView;//5星流动动画
    private LinearLayout starContent1, starContent2, starContent3, starContent4;
    /**
     * Non-null only while an advance is scheduled or was held back by isStopped. nextRunnable
     * nulls it, and onStop and onRestart test it to cancel or resume.
     */
    private Handler hideHandler;//延时切换下一题
    private Runnable nextRunnable;//下一题切换
    /**
     * Non-null only between nextRunnable posting the delayed playback and playAudioRunnable
     * running it.
     */
    private Handler playAudioHandler;//切换后延时播放题目音频
    private Runnable playAudioRunnable;

    private CommonDialog warmHintDialog;//温馨提示
    private CommonDialog scoreLowDialog, lowVoiceDialog;//分数过低、声音太小的提示弹窗

    /**
     * Created once on first use and reused for every progress text.
     */
    private ForegroundColorSpan progressColorSpan;

    @Override
    protected void onPre() {
        StatusBarUtils.setLightMode(this, true);
        // The list must exist before showQuestions fills it or showCurrentQuestion reads its size.
        questions = new ArrayList<>();
    }

    @Override
    public ReadQuestionPresenterImpl getPresenter() {
        return new ReadQuestionPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_readwords;
    }

    @Override
    public void initView() {
        // 初始化
        ResultServiceHelper.getInstance().setStuId(UserManager.getInstance().getUser().getStuId()).setHomeworkId(homeworkId);

        actionBar = findViewById(R.id.xab);
        starProgress = findViewById(R.id.sp);
        progressText = findViewById(R.id.tv_percent);
        dynamicView = findViewById(R.id.dv);

        // Also sets the 3D camera distance on both card faces and hides the back face.
        bindViews();
        // Gives the same exit confirmation as onBackPressed. Only "保存并退出" finishes the screen.
        actionBar.setLeftImage(R.mipmap.btn_back_press, v -> {
            reportEvent("lesson_read_click_returnBtn");
            showMsgConfirm("一次完成效果更好哦~\n再坚持一下吧!", "保存并退出", (dialog, which) -> {
                reportEvent("lesson_read_return");
                finish();
            }, "继续学习", (dialog, which) -> {
                dialog.dismiss();
            });
        });
        // Any category other than 2 gets the sentence title.
        actionBar.setTitle(categoryId == 2 ? "单词和短语跟读" : "句子跟读");

        // Both buttons dismiss the dialog and start the countdown. Only the first saves
        // DO_NOT_NOTICE_READ, which makes showQuestions skip this dialog on later visits.
        warmHintDialog = DialogUtils.getWarmHintDialog(this, v -> {
            if (warmHintDialog != null && warmHintDialog.isShowing()) {
                warmHintDialog.dismiss();
            }
            beginReadingRound();
            SPUtils.save("DO_NOT_NOTICE_READ", true);
        }, v -> {
            if (warmHintDialog != null && warmHintDialog.isShowing()) {
                warmHintDialog.dismiss();
            }
            beginReadingRound();
        });

        perfectStarView = findViewById(R.id.psv_perfect_star);
        starContent1 = findViewById(R.id.star_content1);
        starContent2 = findViewById(R.id.star_content2);
        starContent3 = findViewById(R.id.star_content3);
        starContent4 = findViewById(R.id.star_content4);

        // Each prompt dialog is built only once and is nulled in onDestroy.
        if (lowVoiceDialog == null) {
            lowVoiceDialog = DialogUtils.getLowVoiceHintDialog(getContext());
        }
        if (scoreLowDialog == null) {
            scoreLowDialog = DialogUtils.getScoreLowHintDialog(getContext());
        }

        // The questions arrive in showQuestions, or a failure in showError. Both hide the progress
        // dialog shown on the next line.
        presenter.loadQuestions(categoryId, homeworkId);
        showProgressDialog();

        // Moves to the next question. It clears the pending-advance marker, hides the stars and
        // advances both indices. It also re-arms the one-time prompt and turns the card face up,
        // then plays the next question 200 ms later.
        nextRunnable = new Runnable() {
            @Override
            public void run() {
                // Nulling first tells onStop and onRestart that no advance is pending any more.
                hideHandler = null;
                perfectStarView.cancel();
                showStars(0, false);
                lastIndex = currentIndex;
                currentIndex++;
                tipShown = false;
                if (!isFront) {
                    flipCard(true);
                    isFront = true;
                }
                // A fresh handler is kept in a field so onStop can cancel this delayed playback
                // and onRestart can post it again.
                playAudioHandler = new Handler();
                playAudioHandler.postDelayed(playAudioRunnable, 200);
            }
        };
        playAudioRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before playback so onRestart does not post it a second time.
                playAudioHandler = null;
                playQuestionAudio();
            }
        };
    }

    /**
     * Each call builds a new countdown view. When it ends and the screen is not finishing, the
     * permission request and recording flow begin.
     */
    private void startCountDown() {
        countDownView = new TimeCutDownView(this);
        countDownView.setOnTimeCutDownCallback(new TimeCutDownView.OnTimeCutDownCallback() {
            @Override
            public void onTimeDownFinish() {
                if (isFinishing()) return;
                startRecordWithPermission();
            }
        });
        countDownView.startScaleAnim();
    }

    private void bindViews() {
        frontView = findViewById(R.id.front);
        backView = findViewById(R.id.back);
        wordText = findViewById(R.id.tv_text);
        sentenceText = findViewById(R.id.tv_text_sentence);
        picImage = findViewById(R.id.iv_pic);
        wordBackText = findViewById(R.id.tv_word_back);
        wordBackSubText = findViewById(R.id.tv_word_back_sub);
        wordBackSubEnText = findViewById(R.id.tv_word_back_sub_en);
        wordLayout = findViewById(R.id.ll_word);
        sentenceLayout = findViewById(R.id.ll_sentence);
        sentenceColorText = findViewById(R.id.tv_sentence);
        sentenceSubText = findViewById(R.id.tv_sentence_sub);

        // The card faces are only found after this point, so the camera setup must follow the
        // findViewById calls.
        setupCardCamera(frontView, backView);
    }

    /**
     * The question audio starts only after the permission is granted and the recording callbacks
     * are wired, so a denied permission plays nothing.
     */
    private void startRecordWithPermission() {
        // This runs before the permission request, so it happens even when the permission is
        // denied.
        ResultServiceHelper.getInstance().start();

        PermissionManager.getInstance().requestPermissions(this, 999,
                new String[]{Manifest.permission.RECORD_AUDIO},
                new PermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Every grant installs a new record callback and state listener before the
                        // first playback, so the recording callbacks exist before dynamicView
                        // starts recording.
                        initRecordCallbacks();
                        playQuestionAudio();
                    }

                    @Override
                    public void onDenied() {
                        PermissionManager.getInstance().handleDenied();
                    }
                });
    }

    //显示当前题目
    private void showCurrentQuestion() {
        // An index past the last question means every question is done, which opens the result
        // page and finishes the screen.
        if (currentIndex < questions.size()) {
            ReadQuestionBean bean = questions.get(currentIndex);
            // A question without a config only shows a warning and puts dynamicView in its error
            // state. The progress text is not updated.
            if (!Judge.isEmpty(bean.getConfig())) {
                ImageLoader2.getInstance().loadRound(picImage, bean.getConfig().getPicUrl(), DensityUtils.dp2px(8.0F));
                //在题目数据中找到录音时长并赋值
                if (bean.getConfig().getAudioTime() > 0) {
                    // This reads the question's own category, while the layout choice below reads
                    // the screen's categoryId.
                    if (bean.getCategoryId() == 3) {
                        recordSeconds = bean.getConfig().getAudioTime() + 15;
                    } else {
                        recordSeconds = bean.getConfig().getAudioTime() + 1;
                    }
                } else {
                    recordSeconds = 3;
                }
                //题型
                if (categoryId == 2) {
                    wordLayout.setVisibility(View.VISIBLE);
                    sentenceLayout.setVisibility(View.GONE);
                    wordBackText.setText(HtmlUtils.parseHtml(bean.getConfig().getWord()));
                    wordBackSubText.setText(HtmlUtils.parseHtml(bean.getConfig().getChExplain()));
                    wordBackSubEnText.setText(HtmlUtils.parseHtml(bean.getConfig().getUkPhoneticSign()));
                    wordText.setText(HtmlUtils.parseHtml(bean.getConfig().getWord()));
                    wordText.setVisibility(View.VISIBLE);
                    sentenceText.setVisibility(View.GONE);
                } else {
                    wordLayout.setVisibility(View.GONE);
                    sentenceLayout.setVisibility(View.VISIBLE);
                    sentenceColorText.setText(HtmlUtils.parseHtml(bean.getConfig().getSentenceContent()));
                    sentenceSubText.setText(HtmlUtils.parseHtml(bean.getConfig().getSentenceChExplain()));
                    sentenceText.setText(HtmlUtils.parseHtml(bean.getConfig().getSentenceContent()));
                    wordText.setVisibility(View.GONE);
                    sentenceText.setVisibility(View.VISIBLE);
                }
                //更新进度
                updateProgressText();
            } else {
                ToastUtils.showWarning("题目出现错误");
                dynamicView.error();
            }
        } else {
            //所有题目已完成，进入结果页
            ARouter.getInstance()
                    .build("/lesson/result_detail")
                    .withString("categoryId", categoryId + "")
                    .withString("homeworkId", homeworkId)
                    .navigation();

            QuestionFinishedEvent.post();
            // The event is posted and the screen finished right after navigating, so
            // playQuestionAudio's later index check skips playback.
            finish();
        }
    }

    /**
     * true turns the front face up (back out, front in), and false turns the result side up.
     * Callers update isFront themselves.
     */
    public void flipCard(boolean isFront) {
        if (isFront) {
            animateFlip(backView, frontView);
        } else {
            animateFlip(frontView, backView);
        }
    }

    /**
     * Runs two 200 ms stages. The leaving face turns from 0 to 90 degrees, the alphas swap, and
     * then the arriving face turns from -90 to 0, for 400 ms in all. Both faces are unclickable
     * during the flip, and only the arriving face is made clickable again.
     */
    private void animateFlip(View fontView, View backView) {
        fontView.setClickable(false);
        backView.setClickable(false);

        fontView.animate()
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        fontView.setRotationY(0);
                        fontView.setAlpha(1f);
                        backView.setAlpha(0f);
                        backView.setRotationY(-90f);
                    }
                })
                .rotationY(90f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        fontView.setAlpha(0f);
                        backView.setAlpha(1f);
                        backView.animate().rotationY(0f)
                                .setDuration(200)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        backView.setClickable(true);
                                    }
                                })
                                .start();
                    }
                })
                .setDuration(200)
                .start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While this flag is set, a finished scoring result is sent to onSubmitError, and
        // scheduleNextQuestion holds its advance.
        isStopped = true;
        // Only the posted callbacks are removed. The handler fields stay non-null so onRestart can
        // tell which step to resume.
        if (hideHandler != null) {
            hideHandler.removeCallbacks(nextRunnable);
        }
        if (playAudioHandler != null) {
            playAudioHandler.removeCallbacks(playAudioRunnable);
        }
        // dynamicView is set in initView, so this guard skips the teardown when the views were
        // never bound.
        if (dynamicView != null) {
            //中断录音
            RecordManager.getInstance().cancel();
            //取消播放
            MediaPlayerManager.release();
            MediaPlayerMultiManager.release();
            dynamicView.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isStopped = false;
        // A pending advance is removed and then posted for immediate running, so it cannot run
        // twice. This also resumes an advance that scheduleNextQuestion held back while stopped.
        // Otherwise only a pending playback is reposted.
        if (hideHandler != null) {
            hideHandler.removeCallbacks(nextRunnable);
            hideHandler.post(nextRunnable);
        } else if (playAudioHandler != null) {
            playAudioHandler.post(playAudioRunnable);
        }
    }

    public void setupCardCamera(View fontView, View backView) {
        // Scales the distance with screen density, for example 3.0 × 10000 = 30000 px, so the
        // rotationY flip shows little perspective distortion.
        float distance = AppContext.getDisplayMetrics().density * 10000;
        fontView.setCameraDistance(distance);
        backView.setCameraDistance(distance);

        // Only the front face is visible until the first flip.
        backView.setAlpha(0F);
    }

    private void updateProgressText() {
        // Colors only the current number. For example, currentIndex 2 with 10 questions gives
        // "3/10", with the span from 0 up to the "/" at index 1.
        final String tempString = (currentIndex + 1) + "/" + questions.size();
        SpannableString processSpanColorSs = new SpannableString(tempString);
        if (progressColorSpan == null) {
            progressColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_7263ff));
        }
        processSpanColorSs.setSpan(progressColorSpan, 0, tempString.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressText.setText(processSpanColorSs);
    }

    //录音实时回调
    public class RecordResultCallback extends RecordCallback {
        @Override
        public void onRecordStart(int engineType) {
            OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder()
                    .getSkEgnModule(categoryId, homeworkId, questions.get(currentIndex).getQuestionId(), "声通测评-开始"));
        }

        @Override
        public void onSTRecordEnd(String jsonResult) {
            OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder()
                    .getSkEgnModule(categoryId, homeworkId, questions.get(currentIndex).getQuestionId(), jsonResult));

            dynamicView.recogniseSuccess(jsonResult);
        }
    }

    private void initRecordCallbacks() {
        RecordManager.getInstance().setCallback(new RecordResultCallback());
        dynamicView.setOperationStateListener(new DynamicView.OperationStateListener() {
            @Override
            public void onReStart() {
                //若已背面朝上，需翻转为正面
                if (!isFront) {
                    flipCard(true);
                    isFront = true;
                }
                playQuestionAudio();
            }

            //声通测评回调
            @Override
            public void onRecogniseFinish(String jsonResult) {
                // An empty scoring payload puts dynamicView in its error state, and the question
                // is logged only when currentIndex is in range.
                if (Judge.isEmpty(jsonResult)) {
                    dynamicView.error();
                    if (!Judge.isEmpty(questions) && currentIndex < questions.size())
                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder()
                                .getSkEgnModule(categoryId, homeworkId, questions.get(currentIndex).getQuestionId(), "声通测评-成功但未返回数据"));
                    return;
                }

                LessonWordSTResult result = JSON.parseObject(jsonResult, LessonWordSTResult.class);
                //声通测评成功
                if (!Judge.isEmpty(result)) {
                    // Only the first warning's code is checked, against 1001 and 1002.
                    boolean status1001 = false, status1002 = false;
                    if (!Judge.isEmpty(result.getResult()) && !Judge.isEmpty(result.getResult().getWarning())) {
                        status1001 = !Judge.isEmpty(result.getResult().getWarning()) && result.getResult().getWarning().get(0).getCode() == 1001;
                        status1002 = !Judge.isEmpty(result.getResult().getWarning()) && result.getResult().getWarning().get(0).getCode() == 1002;
                    }
                    //声音太小或分数过低
                    boolean showDialog = status1001 || status1002 || result.getErrId() == 2;
                    if (!Judge.isEmpty(result.getResult())) {
                        showDialog = showDialog && result.getResult().getOverall() < 40;
                    }
                    // The first time on a question, the louder-voice prompt is shown instead of
                    // submitting. Later attempts skip it because tipShown stays set.
                    if (!tipShown && showDialog) {
                        tipShown = true;
                        //声音太小：显示提示弹窗，播放引导音后再播放本题音频
                        reportEvent("lesson_read_record_volumeLow");
                        // The guide sound and the replay only start when this dialog was not
                        // already showing.
                        if (!lowVoiceDialog.isShowing()) {
                            lowVoiceDialog.showAutoDismiss();
                            // When the guide sound ends, the card turns face up and the same
                            // question replays, because currentIndex is unchanged.
                            MediaPlayerManager.play("sound_louder.wav", new MediaPlayerManager.OnPlayTimeCallBack() {
                                @Override
                                public void onPlayComplete(MediaPlayer mp) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (!isFront) {
                                        flipCard(true);
                                        isFront = true;
                                    }
                                    playQuestionAudio();
                                }
                            });
                        }
                    } else if (!Judge.isEmpty(result.getResult())) {
                        //60以下都是分数过低，重新跟读
                        if (result.getResult().getOverall() < 60 && !tipShown) {
                            tipShown = true;
                            //分数过低：显示提示弹窗，播放引导音后再播放本题音频
                            if (!scoreLowDialog.isShowing()) {
                                scoreLowDialog.showAutoDismiss();
                                MediaPlayerManager.play("sound_try_again.wav", new MediaPlayerManager.OnPlayTimeCallBack() {
                                    @Override
                                    public void onPlayComplete(MediaPlayer mp) {
                                        if (!isFront) {
                                            flipCard(true);
                                            isFront = true;
                                        }
                                        playQuestionAudio();
                                    }
                                });
                            }
                        } else {
                            //记录答案和分数，并上传录音
                            wordBackText.setSentence(jsonResult, "");
                            sentenceColorText.setSentence(jsonResult, "");
                            // The single answer stored is the raw scoring JSON.
                            final List<String> answers = new ArrayList<>();
                            answers.add(jsonResult);
                            ResultServiceHelper.getInstance().setAnswers(answers)
                                    .setQuestionId(questions.get(currentIndex).getQuestionId())
                                    .setScore(result.getResult().getOverall() + "")
                                    .setScoreInt(result.getResult().getOverall());
                            // Only category 3 sends the real overall, fluency and integrity
                            // scores. Every other category sends zeros for all three dimensions.
                            if (categoryId == 3) {
                                final Map<String, Integer> listMap = new HashMap<>();
                                listMap.put("accurate", result.getResult().getOverall());
                                listMap.put("fluency", result.getResult().getFluency());
                                listMap.put("complete", result.getResult().getIntegrity());
                                ResultServiceHelper.getInstance().setDimensionMap(listMap);
                            } else {
                                Map<String, Integer> listMap = new HashMap<>();
                                listMap.put("accurate", 0);
                                listMap.put("fluency", 0);
                                listMap.put("complete", 0);
                                ResultServiceHelper.getInstance().setDimensionMap(listMap);
                            }

                            // A result that finishes after onStop is not uploaded. onSubmitError
                            // puts dynamicView in its error state, and the flag is cleared.
                            if (isStopped) {
                                onSubmitError("");
                                isStopped = false;
                            } else {
                                // The progress dialog is hidden again by onSubmitted,
                                // onSubmitError or the upload failure path.
                                showProgressDialog();
                                uploadRecording();
                            }
                        }
                    } else {
                        // A parsed result without a body is treated as a failed attempt.
                        dynamicView.error();
                        if (dialogOkCancel != null && dialogOkCancel.isShowing())
                            dialogOkCancel.dismiss();
                    }

                    // Any non-zero errId is logged, whichever branch ran above.
                    if (result.getErrId() != 0)
                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder()
                                .getSkEgnModule(categoryId, homeworkId, questions.get(currentIndex).getQuestionId(), String.valueOf(result.getErrId())));
                } else {
                    //声通测评失败
                    dynamicView.error();
                    if (!Judge.isEmpty(questions) && currentIndex < questions.size())
                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder()
                                .getSkEgnModule(categoryId, homeworkId, questions.get(currentIndex).getQuestionId(), "声通测评-成功但未返回数据"));

                    if (dialogOkCancel != null && dialogOkCancel.isShowing())
                        dialogOkCancel.dismiss();
                }
            }

            @Override
            public void onRecordStart() {
                //开始录音
                if (categoryId == 2) {
                    // Category 2 scores against the word, and other categories score against the
                    // config's voice text. Both use the "sent.eval.pro" option name as given.
                    RecordManager.getInstance().startRecord(RecordOpt.getOPt("sent.eval.pro", questions.get(currentIndex).getConfig().getWord()));
                } else {
                    RecordManager.getInstance().startRecord(RecordOpt.getOPt("sent.eval.pro", questions.get(currentIndex).getConfig().getContentVoiceText()));
                }
            }

            @Override
            public void onRecordFinish(boolean isAutoEnd) {
                //结束录音
                RecordManager.getInstance().stopRecord();
                //开始识别
                dynamicView.recognise(recordSeconds);
            }
        });
    }

    /**
     * Uploads the last recording as "mp3", keyed by category, homework and question id. On success
     * the audio URL is stored and the helper's result is submitted through the presenter.
     */
    private void uploadRecording() {
        OssManager.getInstance().uploadFile(categoryId + "", homeworkId, questions.get(currentIndex).getQuestionId(),
                "mp3", RecordManager.getInstance().getLastRecordPath(), new OssUploadListener() {
                    @Override
                    public void uploadOssSuccess(String audioUrl) {
                        ResultServiceHelper.getInstance().setAudioUrl(audioUrl);
                        presenter.submitQuestions(categoryId);
                    }

                    @Override
                    public void uploadOssFail() {
                        // The failure handling is wrapped in runOnUiThread so the dialog, toast
                        // and view changes run on the main thread.
                        runOnUiThread(() -> {
                            hideProgressDialog();
                            ToastUtils.showError("");
                            if (dialogOkCancel != null && dialogOkCancel.isShowing())
                                dialogOkCancel.dismiss();

                            dynamicView.error();
                        });
                    }
                });
    }

    //播放题目音频,开始录音
    private void playQuestionAudio() {
        // dialogOkCancel is dismissed first if it is showing, so a new playback is not left under
        // it.
        if (dialogOkCancel != null
                && dialogOkCancel.isShowing())
            dialogOkCancel.dismiss();

        // This may open the result page and finish the screen. The index check below then skips
        // playback.
        showCurrentQuestion();

        // Updates only after an advance. For example, currentIndex 4 of 10 questions gives (5 /
        // 10) × 100 = 50.
        if (currentIndex > lastIndex) {
            int progress = (int) ((float) (currentIndex + 1) / questions.size() * 100);
            starProgress.setProgress(progress);
        }

        if (currentIndex < questions.size()) {
            if (!Judge.isEmpty(questions.get(currentIndex).getConfig())) {
                currentQuestionId = questions.get(currentIndex).getQuestionId();
                dynamicView.playMp3Anim();
                // The question audio is followed by a beep, and recording for recordSeconds starts
                // only after both have played and while the screen is not finishing.
                List<String> playList = new ArrayList<>();
                playList.add(questions.get(currentIndex).getConfig().getAudioUrl());
                playList.add("sound_di.wav");
                MediaPlayerMultiManager.play(playList, new MediaPlayerMultiManager.OnPlayTimeCallBack() {
                    @Override
                    public void onPlayMultiComplete() {
                        if (isFinishing())
                            return;
                        dynamicView.startRecord(recordSeconds);
                    }
                });
            } else {
                ToastUtils.showWarning("音频数据错误");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Players are released here only when finishing. onStop releases them in every other case.
        if (isFinishing()) {
            MediaPlayerManager.release();
            MediaPlayerMultiManager.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dynamicView.release();
        dynamicView.setOperationStateListener(null);
        if (scoreLowDialog != null) {
            scoreLowDialog.dismiss();
            scoreLowDialog = null;
        }
        if (lowVoiceDialog != null) {
            lowVoiceDialog.dismiss();
            lowVoiceDialog = null;
        }

        // Removes any pending advance or playback so neither runs against a destroyed screen.
        if (hideHandler != null && nextRunnable != null) {
            hideHandler.removeCallbacks(nextRunnable);
            hideHandler = null;
        }
        if (playAudioHandler != null) {
            playAudioHandler.removeCallbacks(playAudioRunnable);
            playAudioHandler = null;
        }
        PermissionManager.getInstance().release();
        // The recorder is stopped and its callback removed, so no scoring result arrives after
        // destroy.
        RecordManager.getInstance().stopRecord();
        RecordManager.getInstance().removeCallBack();
        OssManager.getInstance().cancel();
        if (countDownView != null) {
            countDownView.release();
        }
    }

    /**
     * Uses these score buckets: below 30 shows content1, 30–44 shows content2, 45–59 shows
     * content3, and 60 and up shows content4. For example, a score of 50 shows content3. A false
     * isShow hides all four.
     */
    private void showStars(int score, boolean isShow) {
        if (isShow) {
            if (score < 30) {
                starContent1.setVisibility(View.VISIBLE);
                starContent2.setVisibility(View.GONE);
                starContent3.setVisibility(View.GONE);
                starContent4.setVisibility(View.GONE);
            } else if (score < 45) {
                starContent1.setVisibility(View.GONE);
                starContent2.setVisibility(View.VISIBLE);
                starContent3.setVisibility(View.GONE);
                starContent4.setVisibility(View.GONE);
            } else if (score < 60) {
                starContent1.setVisibility(View.GONE);
                starContent2.setVisibility(View.GONE);
                starContent3.setVisibility(View.VISIBLE);
                starContent4.setVisibility(View.GONE);
            } else {
                starContent1.setVisibility(View.GONE);
                starContent2.setVisibility(View.GONE);
                starContent3.setVisibility(View.GONE);
                starContent4.setVisibility(View.VISIBLE);
            }

        } else {
            //隐藏所有
            starContent1.setVisibility(View.GONE);
            starContent2.setVisibility(View.GONE);
            starContent3.setVisibility(View.GONE);
            starContent4.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQuestions(List<ReadQuestionBean> list) {
        hideProgressDialog();
        if (!Judge.isEmpty(list)) {
            //若一开始就是已经完成的题目，则跳过
            for (ReadQuestionBean bean : list) {
                // Counts only leading answered questions and stops at the first without an answer.
                // For example, answers on questions 0 and 1 but none on 2 give currentIndex 2.
                if (Judge.isEmpty(bean.getStuAnswer()) || Judge.isEmpty(bean.getStuAnswer().getAnswer()))
                    break;
                currentIndex++;
            }
            questions.clear();
            questions.addAll(list);

            // The warm hint is shown until its first button ("不再提示") saves the flag.
            if (!SPUtils.get("DO_NOT_NOTICE_READ", false)) {
                warmHintDialog.show();
            } else {
                beginReadingRound();
            }

            // Counts the question being started. For example, index 2 of 5 gives 60. When every
            // question is already answered, index 5 of 5 gives (6 / 5) × 100 = 120.
            int progress = (int) ((float) (currentIndex + 1) / questions.size() * 100);
            starProgress.setProgress(progress);
        } else {
            // An empty or missing list leaves questions empty and starts no countdown.
            ToastUtils.showError("网络数据错误！");
        }
    }

    private void beginReadingRound() {
        startCountDown();
    }

    @Override
    public void showError(String msg) {
        hideProgressDialog();
        ToastUtils.showError(msg);
    }

    @Override
    public void onSubmitted() {
        hideProgressDialog();
        if (isFinishing()) return;
        int score;
        // When the stored "voiceState" is 1, the stored "voiceNum" replaces the submitted score
        // for both the stars and the statistics event.
        if (SPUtils.get("voiceState", 0) == 1) {
            score = SPUtils.get("voiceNum", 0);
        } else {
            score = ResultServiceHelper.getInstance().getScoreInt();
        }

        reportStarsEvent(score);

        // A score of 80 or more plays the five-star sound and waits for the animation before
        // advancing. Lower scores show a star bucket and advance at once.
        if (score >= 80) {
            String audioUrl = "sound_five_star.wav";
            MediaPlayerManager.play(audioUrl);
            perfectStarView.start(new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    scheduleNextQuestion();
                }
            });
        } else {
            String audioUrl = "sound_one_to_four_star.wav";
            MediaPlayerManager.play(audioUrl);
            showStars(score, true);
            scheduleNextQuestion();
        }
    }

    //设置一定时间间隔后进入下一题
    private void scheduleNextQuestion() {
        //只有正面朝上才反转
        if (isFront) {
            flipCard(false);
            isFront = false;
        }
        // The handler is created before the isStopped check, so a held-back advance leaves a
        // non-null hideHandler for onRestart to post.
        hideHandler = new Handler();
        if (isStopped) return;
        if (categoryId == 2) {
            //单词和短语停留1.5秒，句子停留3秒
            hideHandler.postDelayed(nextRunnable, 1500);
        } else {
            hideHandler.postDelayed(nextRunnable, 3000);
        }
    }

    @Override
    public void onSubmitError(String msg) {
        hideProgressDialog();
        dynamicView.error();
        ToastUtils.showError(msg);
        if (dialogOkCancel != null && dialogOkCancel.isShowing())
            dialogOkCancel.dismiss();
    }

    @Override
    public void onBackPressed() {
        reportEvent("lesson_read_click_returnBtn");
        showMsgConfirm("一次完成效果更好哦~\n再坚持一下吧!", "保存并退出", (dialog, which) -> {
            reportEvent("lesson_read_return");
            finish();
        }, "继续学习", (dialog, which) -> {
            dialog.dismiss();
        });
    }

    //上报跟读统计事件
    private void reportEvent(String event) {
        // The keys in the "#"-joined string line up in order with the values that follow.
        StatisticsEventManager.onEvent(this, event, HashMapUtil.getHashMapStr(
                "homeworkId#categoryId#questionId",
                homeworkId,
                categoryId,
                currentQuestionId
        ));
    }

    //上报获得星数统计事件
    private void reportStarsEvent(int starNum) {
        // Buckets the score for statistics: 0–19 gives 1, 20–39 gives 2, 40–59 gives 3, 60–79
        // gives 4, and 80 and up gives 5. For example, 72 reports 4. These bands differ from the
        // on-screen star thresholds in showStars.
        int starNumber;
        if (starNum < 20) {
            starNumber = 1;
        } else if (starNum < 40) {
            starNumber = 2;
        } else if (starNum < 60) {
            starNumber = 3;
        } else if (starNum < 80) {
            starNumber = 4;
        } else {
            starNumber = 5;
        }
        StatisticsEventManager.onEvent(this, "lesson_read_record_reviewNumber", HashMapUtil.getHashMapStr(
                "homeworkId#categoryId#questionId#starsNumeber",
                homeworkId,
                categoryId,
                currentQuestionId,
                starNumber
        ));
    }
}
