/*
 * Runs one vocabulary practice session for a homework: it loads the word questions through the
 * presenter, resumes at the first unanswered one, and shows each in one of three layouts chosen by
 * its type code ("0" picks a picture after hearing audio, "1" picks a text option, any other code
 * spells the word). The bottom button's label acts as the state: submit grades the pick locally,
 * stores answers and score in the shared ResultServiceHelper and asks the presenter to upload. The
 * presenter then calls onSubmitted or onSubmitError, which auto-advance, reveal the right answer
 * with an explanation drawer, or offer a resubmit. currentIndex, correctCount and
 * lastAnswerCorrect are shared by click handlers, presenter callbacks and timer callbacks. When
 * the index passes the last word, it posts a finished event, opens the result page and closes.
 */
package com.minobex.organ.wordsmodule.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.ActivityHelper;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.event.QuestionFinishedEvent;
import com.minobex.organ.commonlib.manager.LeadManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.HtmlUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.commonlib.utils.WeakRefRxTimer;
import com.minobex.organ.commonlib.widget.AnimationListener;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;
import com.minobex.organ.commonlib.widget.ShadowLayout;
import com.minobex.organ.commonlib.widget.StarProgress;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.wordsmodule.R;
import com.minobex.organ.wordsmodule.bean.WordBean;
import com.minobex.organ.wordsmodule.contract.WordView;
import com.minobex.organ.wordsmodule.presenter.WordPresenter;
import com.minobex.organ.wordsmodule.widget.CompletionListener;
import com.minobex.organ.wordsmodule.widget.DrawerLayout;
import com.minobex.organ.wordsmodule.widget.PlayListener;
import com.minobex.organ.wordsmodule.widget.PlayTextView;
import com.minobex.organ.wordsmodule.widget.WordSpellView;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词课
 */
@Route(path = "/words/FLVocabularyPracticeVC")
public class WordsActivity extends BaseActivity<WordPresenter> implements View.OnClickListener, WordView {
    private XActionBar actionBar;
    private StarProgress starProgress;
    private TextView percentText;
    private TextView nextButton;
    private MultiStateView multiStateView;
    private DrawerLayout drawerLayout;
    private Button drawerHandle;
    private ImageView wordPicture;
    private TextView wordText;
    private TextView featureText;
    private TextView chineseText;
    private TextView symbolText;
    private ImageView symbolImage;
    private PlayTextView exampleText;
    private TextView translateText;
    private ImageView tip1Image;
    private DrawerLayout secondDrawerLayout;
    private Button secondDrawerHandle;
    private TextView explainText;
    private ImageView tip2Image;
    private ShadowLayout listenChooseLayout;
    private ImageView listenVoiceImage;
    private GridLayout optionGrid;
    /**
     * Four parallel lists filled per picture option in showCurrentQuestion; position i in each
     * list belongs to the same inflated option item, so the lists must be cleared and filled
     * together.
     */
    private ArrayList<RelativeLayout> listenContainers;
    private ArrayList<ImageView> listenMasks;
    private ArrayList<ImageView> listenImages;
    private ArrayList<CardView> listenCards;
    /**
     * 1-based number of the chosen picture, read from the tapped container's tag; callers subtract
     * 1 to index the lists, and showCurrentQuestion resets it to 0 until a picture is tapped.
     */
    private int selectedListenIndex = 1;
    private ShadowLayout selectLayout;
    private TextView contentText;
    private LinearLayout optionsLayout;
    /**
     * Parallel lists for the text options, built and indexed the same way as the picture lists.
     */
    private ArrayList<RelativeLayout> answerContainers;
    private ArrayList<TextView> answerTexts;
    private ArrayList<ImageView> answerIcons;
    /**
     * 1-based number of the chosen text option, set and reset like selectedListenIndex.
     */
    private int selectedAnswerIndex = 1;
    private ShadowLayout spellLayout;
    private WordSpellView spellView;
    private ImageView spellVoiceImage;
    private ImageView spellPictureImage;
    /**
     * Questions for this homework in the order the presenter delivered them; replaced as a whole
     * by showWords.
     */
    private List<WordBean> words;
    /**
     * Reused buffer for the answer ids handed to the result helper; cleared before each fill so it
     * holds only the current submission.
     */
    private List<String> selectedAnswers;
    /**
     * Route extra declared for ARouter injection; used as the key for loading, statistics and the
     * result page.
     */
    @Autowired(name = "homeworkId")
    public String homeworkId;
    /**
     * Position of the question on screen; a value equal to or beyond words.size() means the
     * session is over, which several handlers check before calling words.get.
     */
    private int currentIndex = 0;
    /**
     * Denominator for updateProgress, set from words.size() in showWords.
     */
    private int totalCount = 0;
    /**
     * Correct answers so far, including questions already answered in an earlier visit and counted
     * on resume.
     */
    private int correctCount = 0;
    /**
     * Outcome of the latest local grading, set in onClick before the upload and read by
     * onSubmitted to pick the right-answer or wrong-answer path.
     */
    private boolean lastAnswerCorrect;

    @Override
    protected void onPre() {
        // The lists are created here so later callbacks that test words.size() have a list to
        // read.
        words = new ArrayList<>();
        selectedAnswers = new ArrayList<>();
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.words_activity_words;
    }

    @Override
    public WordPresenter getPresenter() {
        return new WordPresenter(this);
    }

    /**
     * Sets the student and homework ids on the shared result helper, wires the action bar, bottom
     * button, state view and the three question layouts, then starts loading; the loading view
     * stays until the presenter calls showWords or showError.
     */
    @Override
    public void initView() {
        //结果服务初始化
        ResultServiceHelper.getInstance().setStuId(UserManager.getInstance().getUser().getStuId()).setHomeworkId(homeworkId);
        this.actionBar = findViewById(R.id.xab);
        this.actionBar.setLeftImage(R.mipmap.btn_back_press,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same confirmation as onBackPressed; the statistics event sends clickType
                        // 0 on confirm and 1 on cancel, and the index check skips it when no
                        // question is loaded yet or the index has passed the last word.
                        showMsgConfirm("确定放弃本次答题吗？下次进入可继续作答", "确认", (dialog, which) -> {
                            finish();
                            if (currentIndex < words.size()) {
                                StatisticsEventManager.onEvent(getContext(), "lesson_useWord_returnBtn",
                                        HashMapUtil.getHashMapStr("clickType#categoryId#homeworkId#questionId", 0, 4, homeworkId, words.get(currentIndex).getQuestionId()));
                            }
                        }, "取消", (dialog, which) -> {
                            if (currentIndex < words.size()) {
                                StatisticsEventManager.onEvent(getContext(), "lesson_useWord_returnBtn",
                                        HashMapUtil.getHashMapStr("clickType#categoryId#homeworkId#questionId", 1, 4, homeworkId, words.get(currentIndex).getQuestionId()));
                            }
                            dialog.dismiss();
                        });
                    }
                });
        this.actionBar.setRightImage(R.mipmap.ic_alert, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No question to report, for example before loading finishes or after the last
                // one.
                if (currentIndex >= words.size()) {
                    return;
                }
                StatisticsEventManager.onEvent(getContext(), "lesson_useWord_showErrorBtn",
                        HashMapUtil.getHashMapStr("categoryId#homeworkId#questionId", 4, homeworkId, words.get(currentIndex).getQuestionId()));
                // Opens the feedback page for the question currently on screen.
                ARouter.getInstance().build("/feedback/report").withString("questionId", words.get(currentIndex).getQuestionId()).navigation();
            }
        });
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        this.starProgress = findViewById(R.id.sp);
        this.percentText = findViewById(R.id.tv_percent);
        this.multiStateView = findViewById(R.id.multiView);
        // Taps on the empty state do nothing; taps on the error state retry the same load and
        // return to the loading view.
        MultiViewUtils.initMultiView(getContext(), this.multiStateView, new MultiViewUtils.OnMultiClick() {
            @Override
            public void onEmptyClick() {

            }

            @Override
            public void onErrorClick() {
                presenter.loadWords(homeworkId);
                MultiViewUtils.showLoading(multiStateView);
            }
        });
        // All view lookups must finish before loading starts, because showWords goes straight into
        // showCurrentQuestion, which touches every view field.
        initDrawers();
        initListenViews();
        initSelectViews();
        initSpellViews();
        presenter.loadWords(homeworkId);
        MultiViewUtils.showLoading(multiStateView);
        LeadManager.getInstance().showLead(getContext(), 3);
    }

    /**
     * Replaces the default back action with the confirmation dialog, so back only closes the
     * screen when the user confirms.
     */
    @Override
    public void onBackPressed() {
        showMsgConfirm("确定放弃本次答题吗？下次进入可继续作答", "确认", (dialog, which) -> {
            finish();
            if (currentIndex < words.size()) {
                StatisticsEventManager.onEvent(getContext(), "lesson_useWord_returnBtn",
                        HashMapUtil.getHashMapStr("clickType#categoryId#homeworkId#questionId", 0, 4, homeworkId, words.get(currentIndex).getQuestionId()));
            }
        }, "取消", (dialog, which) -> {
            if (currentIndex < words.size()) {
                StatisticsEventManager.onEvent(getContext(), "lesson_useWord_returnBtn",
                        HashMapUtil.getHashMapStr("clickType#categoryId#homeworkId#questionId", 1, 4, homeworkId, words.get(currentIndex).getQuestionId()));
            }
            dialog.dismiss();
        });
    }

    /**
     * Handles the bottom button and taps on the spelling card. Any click first hides both drawer
     * tips and saves "isFirstInitDrawer" as 1, so the tips do not appear on later drawer openings.
     */
    @Override
    public void onClick(View v) {
        if (tip1Image.getVisibility() == View.VISIBLE || tip2Image.getVisibility() == View.VISIBLE) {
            tip1Image.setVisibility(View.GONE);
            tip2Image.setVisibility(View.GONE);
            SPUtils.save("isFirstInitDrawer", 1);
        }
        // The button label is the state: "提交" grades and uploads, "重新提交" uploads again after
        // onSubmitError, and "下一题" or "完成" move on after a wrong answer has been revealed.
        if (v.getId() == R.id.tv_next) {
            // A finished session goes straight to the result page instead of reading words past
            // the end.
            if (currentIndex == words.size() || currentIndex > words.size()) {
                QuestionFinishedEvent.post();
                ARouter.getInstance().build("/lesson/result_detail").withString("categoryId", "4").withString("homeworkId", homeworkId).navigation();
                finish();
                return;
            }
            WordBean wb = words.get(currentIndex);
            if (nextButton.getText().equals("提交")) {
                StatisticsEventManager.onEvent(getContext(), "lesson_useWord_bottomBtn_click",
                        HashMapUtil.getHashMapStr("title#categoryId#homeworkId#questionId", "提交", 4, homeworkId, wb.getQuestionId()));
                // 识单词
                if (wb.getTypeDefinition().equals("0")) {
                    // Picture question: the answer sent is the option id stored as the tag of the
                    // chosen image, and it counts as correct only when it equals the first
                    // expected answer. Example: image tags "a", "b", "c", selectedListenIndex 2
                    // and answers ["b"] give "b", a match, so the score is "100".
                    selectedAnswers.clear();
                    selectedAnswers.add(listenImages.get(selectedListenIndex - 1).getTag().toString());
                    ResultServiceHelper.getInstance().setAnswers(selectedAnswers).setQuestionId(wb.getQuestionId());
                    if (!Judge.isEmpty(wb.getAnswers()) && wb.getAnswers().size() > 0 && listenImages.get(selectedListenIndex - 1).getTag().toString().equals(wb.getAnswers().get(0))) {
                        lastAnswerCorrect = true;
                        ResultServiceHelper.getInstance().setScore("100");
                        // setListenEnabled resets every background and mask, so it has to run
                        // before markListenRight or the mark would be wiped; a wrong pick is
                        // marked later in onSubmitted.
                        setListenEnabled(false);
                        markListenRight(selectedListenIndex - 1);
                        correctCount++;
                    } else {
                        lastAnswerCorrect = false;
                        ResultServiceHelper.getInstance().setScore("0");
                    }
                    // The button stays disabled during the upload to block a second submission;
                    // onSubmitError, the wrong-answer drawer or the next showCurrentQuestion
                    // enable it again.
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    presenter.uploadWordRecord();
                } else if (wb.getTypeDefinition().equals("1")) { // 用单词
                    // Text-option question, graded the same way against the option id stored as
                    // the tag of the chosen text view.
                    selectedAnswers.clear();
                    selectedAnswers.add(answerTexts.get(selectedAnswerIndex - 1).getTag().toString());
                    ResultServiceHelper.getInstance().setAnswers(selectedAnswers).setQuestionId(wb.getQuestionId());
                    if (!Judge.isEmpty(wb.getAnswers()) && wb.getAnswers().size() > 0 && answerTexts.get(selectedAnswerIndex - 1).getTag().toString().equals(wb.getAnswers().get(0))) {
                        lastAnswerCorrect = true;
                        ResultServiceHelper.getInstance().setScore("100");
                        setSelectEnabled(false);
                        markSelectRight(selectedAnswerIndex - 1);
                        correctCount++;
                    } else {
                        lastAnswerCorrect = false;
                        ResultServiceHelper.getInstance().setScore("0");
                    }
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    presenter.uploadWordRecord();
                } else { // 拼单词
                    // Spelling question: the spell view supplies the entered answer and counts
                    // mismatches, and zero mismatches means correct; nothing is marked on screen
                    // here.
                    selectedAnswers.clear();
                    selectedAnswers.addAll(spellView.getAnswer());
                    ResultServiceHelper.getInstance().setAnswers(selectedAnswers).setQuestionId(wb.getQuestionId());
                    if (spellView.getWrongCount() == 0) {
                        lastAnswerCorrect = true;
                        ResultServiceHelper.getInstance().setScore("100");
                        correctCount++;
                    } else {
                        lastAnswerCorrect = false;
                        ResultServiceHelper.getInstance().setScore("0");
                    }
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    presenter.uploadWordRecord();
                }
            } else if (nextButton.getText().equals("重新提交")) {
                // Uploads again what the result helper already holds; nothing is regraded, so
                // lastAnswerCorrect and correctCount keep the values from the first attempt.
                StatisticsEventManager.onEvent(getContext(), "lesson_useWord_bottomBtn_click", HashMapUtil.getHashMapStr("title#categoryId#homeworkId#questionId", "重新提交", 4, homeworkId, wb.getQuestionId()));
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                presenter.uploadWordRecord();
            } else if (nextButton.getText().equals("下一题") || nextButton.getText().equals("完成")) {
                StatisticsEventManager.onEvent(getContext(), "lesson_useWord_bottomBtn_click", HashMapUtil.getHashMapStr("title#categoryId#homeworkId#questionId", "下一题", 4, homeworkId, wb.getQuestionId()));
                // The pre-increment moves to the next question before the end test. Example with 5
                // words and currentIndex 4: it becomes 5, 5 + 1 > 5, so the session ends.
                if (++currentIndex + 1 > words.size()) {
                    QuestionFinishedEvent.post();
                    ARouter.getInstance().build("/lesson/result_detail").withString("categoryId", "4").withString("homeworkId", homeworkId).navigation();
                    finish();
                } else {
                    showCurrentQuestion();
                }
                // The label returns to "提交" so the next question's first tap takes the grading
                // branch.
                nextButton.setText("提交");
            }
        } else if (v.getId() == R.id.sl_spell) {
            // Tapping the spelling card hides the soft keyboard.
            hintSoftInput(spellLayout);
        }
    }

    /**
     * Rebuilds the screen for words.get(currentIndex): resets the button, picks, drawers and
     * progress, then fills the layout for the question's type code and the word card shared by the
     * drawers. Callers must make sure currentIndex is within the list.
     */
    private void showCurrentQuestion() {
        // start() is called on the shared result helper each time a question is shown, before any
        // answer or score for it is set.
        ResultServiceHelper.getInstance().start();
        // The button stays hidden until an option is picked (the highlight methods show it) or the
        // spell view reports the spelling complete.
        nextButton.setVisibility(View.INVISIBLE);
        nextButton.setClickable(true);
        nextButton.setEnabled(true);
        // 0 means nothing picked yet; the 1-based indexes only become valid after a tap.
        selectedAnswerIndex = 0;
        selectedListenIndex = 0;
        drawerLayout.close();
        secondDrawerLayout.close();
        drawerHandle.setVisibility(View.GONE);
        secondDrawerHandle.setVisibility(View.GONE);
        updateProgress();
        // The previous question's options are reset here, before their lists are cleared and
        // rebuilt below.
        setSelectEnabled(true);
        setListenEnabled(true);
        spellLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        listenChooseLayout.setVisibility(View.GONE);
        WordBean wb = words.get(currentIndex);
        // 识单词
        if (wb.getTypeDefinition().equals("0")) {
            // Old option views and their list entries are dropped together so list positions line
            // up with the new options.
            listenContainers.clear();
            listenMasks.clear();
            listenImages.clear();
            listenCards.clear();
            optionGrid.removeAllViews();
            actionBar.setTitle("识单词");
            listenChooseLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            spellLayout.setVisibility(View.GONE);
            // The listener captures this question's bean, so replay always plays the audio of the
            // question on screen; a new listener is set for each question.
            listenVoiceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenVoiceImage.clearAnimation();
                    AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.word_anim_loud_big);
                    listenVoiceImage.setImageDrawable(anim);
                    anim.start();
                    MediaPlayerManager.play(wb.getConfig().getAudioUrl());
                }
            });
            if (wb.getConfig() != null && !Judge.isEmpty(wb.getConfig().getOptions())) {
                for (int i = 0; i < wb.getConfig().getOptions().size(); i++) {
                    View inflate = LayoutInflater.from(this).inflate(R.layout.item_image_words, null);
                    GridLayout.LayoutParams gl = new GridLayout.LayoutParams();
                    // Two columns: screen width minus 90dp, halved. Example: a 1080 px screen at
                    // density 3 loses 270 px, giving 405 px per cell; the margins are raw pixels,
                    // not dp.
                    gl.width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(90)) / 2;
                    gl.setMargins(25, 20, 25, 20);
                    inflate.setLayoutParams(gl);
                    optionGrid.addView(inflate);
                    listenContainers.add(inflate.findViewById(R.id.rl));
                    listenMasks.add(inflate.findViewById(R.id.iv_mask));
                    listenImages.add(inflate.findViewById(R.id.iv));
                    listenCards.add(inflate.findViewById(R.id.cv));
                    // The container tag is the 1-based option number read back into
                    // selectedListenIndex, while the image tag set below holds the option id
                    // compared with the expected answer.
                    inflate.findViewById(R.id.rl).setTag(i + 1 + "");
                    inflate.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedListenIndex = Integer.parseInt(v.getTag().toString());
                            highlightListenSelection();
                        }
                    });
                    // 进行网络图片加载
                    ImageLoader2.getInstance().load(listenImages.get(i), wb.getConfig().getOptions().get(i).getContent());
                    if (!Judge.isEmpty(wb.getConfig().getOptions().get(i).getId())) {
                        listenImages.get(i).setTag(wb.getConfig().getOptions().get(i).getId());
                    } else {
                        listenImages.get(i).setTag("");
                    }
                }
            }
            // The audio plays once automatically when the question appears, with the same speaker
            // animation as a manual tap.
            listenVoiceImage.clearAnimation();
            AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.word_anim_loud_big);
            listenVoiceImage.setImageDrawable(anim);
            anim.start();
            MediaPlayerManager.play(wb.getConfig().getAudioUrl());
        } else if (wb.getTypeDefinition().equals("1")) { // 用单词
            answerContainers.clear();
            answerTexts.clear();
            answerIcons.clear();
            optionsLayout.removeAllViews();
            actionBar.setTitle("用单词");
            listenChooseLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.VISIBLE);
            spellLayout.setVisibility(View.GONE);
            // The question body may contain HTML and is rendered through the HTML helper.
            contentText.setText(HtmlUtils.parseHtml(wb.getBody()));
            if (wb.getConfig() != null && !Judge.isEmpty(wb.getConfig().getOptions())) {
                for (int i = 0; i < wb.getConfig().getOptions().size(); i++) {
                    View inflate = LayoutInflater.from(this).inflate(R.layout.item_select_words, null);
                    optionsLayout.addView(inflate);
                    answerContainers.add(inflate.findViewById(R.id.rl_answer));
                    answerTexts.add(inflate.findViewById(R.id.tv_answer));
                    answerIcons.add(inflate.findViewById(R.id.iv_answer));
                    inflate.findViewById(R.id.rl_answer).setTag(i + 1 + "");
                    inflate.findViewById(R.id.rl_answer).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedAnswerIndex = Integer.parseInt(v.getTag().toString());
                            highlightSelectAnswer();
                        }
                    });
                    // Option content is rendered as HTML, and the option id goes on the text
                    // view's tag for grading.
                    answerTexts.get(i).setText(HtmlUtils.parseHtml(wb.getConfig().getOptions().get(i).getContent()));
                    if (!Judge.isEmpty(wb.getConfig().getOptions().get(i).getId())) {
                        answerTexts.get(i).setTag(wb.getConfig().getOptions().get(i).getId());
                    } else {
                        answerTexts.get(i).setTag("");
                    }
                }
            }
        } else { // 拼单词
            actionBar.setTitle("拼单词");
            listenChooseLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
            spellLayout.setVisibility(View.VISIBLE);
            // The spell view is set up from the body and the target word, then measured with
            // unspecified constraints to get its natural width.
            spellView.setQuestion(wb.getBody(), wb.getConfig().getWord());
            spellView.measure(0, 0);
            // If it is wider than the screen minus 35dp on each side, the ratio of the two widths
            // is passed to setTextSize. Example: max 900 px and measured 1200 px give 0.75.
            int maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(35) * 2;
            if (spellView.getMeasuredWidth() > maxWidth) {
                spellView.setTextSize((float) maxWidth / (float) spellView.getMeasuredWidth());
            }
            spellVoiceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spellVoiceImage.clearAnimation();
                    AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.word_anim_loud_big);
                    spellVoiceImage.setImageDrawable(anim);
                    anim.start();
                    MediaPlayerManager.play(wb.getConfig().getAudioUrl());
                }
            });
            ImageLoader2.getInstance().load(spellPictureImage, wb.getConfig().getPicUrl());
            spellVoiceImage.clearAnimation();
            AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.word_anim_loud_big);
            spellVoiceImage.setImageDrawable(anim);
            anim.start();
            MediaPlayerManager.play(wb.getConfig().getAudioUrl());
            // The keyboard opens so the word can be typed at once.
            ActivityHelper.showSoftInput(WordsActivity.this);
        }
        // The word card in the drawers is filled for every question type.
        bindWordInfo(wb);
    }

    /**
     * Fills the word card shown in the explanation drawers from the question's config: picture,
     * word, part of speech, Chinese meaning, phonetic sign and example, mostly through the HTML
     * helper. The speaker and example listeners capture wb, so they always play this word's audio.
     * Both drawers are refreshed after the texts change.
     */
    private void bindWordInfo(WordBean wb) {
        ImageLoader2.getInstance().load(wordPicture, wb.getConfig().getPicUrl());
        wordText.setText(HtmlUtils.parseHtml(wb.getConfig().getWord()));
        featureText.setText(HtmlUtils.parseHtml(wb.getConfig().getFeature()));
        chineseText.setText(HtmlUtils.parseHtml(wb.getConfig().getChExplain()));
        symbolText.setText(HtmlUtils.parseHtml(wb.getConfig().getUkPhoneticSign()));
        symbolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                symbolImage.clearAnimation();
                // The smaller speaker animation is used here, unlike the larger one on the
                // question layouts.
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.word_anim_loud_small);
                symbolImage.setImageDrawable(anim);
                anim.start();
                MediaPlayerManager.play(wb.getConfig().getAudioUrl());
            }
        });
        exampleText.setListener(new PlayListener() {
            @Override
            public void onPlay() {
                MediaPlayerManager.play(wb.getConfig().getExampleAudioUrl());
            }
        });
        // The example goes to the play-enabled text view as set, without HTML parsing.
        exampleText.setText(wb.getConfig().getExample());
        translateText.setText(HtmlUtils.parseHtml(wb.getConfig().getExampleExplain()));
        explainText.setText(HtmlUtils.parseHtml(wb.getExplain()));
        drawerLayout.refresh();
        secondDrawerLayout.refresh();
    }

    /**
     * Presenter callback with the loaded questions. It resumes at the first question with no
     * stored student answer; answered questions before it are graded by comparing toString() of
     * the expected and stored answer lists. Example: five questions, the first two answered (one
     * matching), the third empty, give currentIndex 2, correctCount 1 and wrongQuestion 1; 1 + 1
     * is not 5, so question 3 is shown.
     */
    @Override
    public void showWords(List<WordBean> list) {
        MultiViewUtils.showContent(multiStateView);
        words.clear();
        words.addAll(list);
        int wrongQuestion = 0;
        currentIndex = 0;
        correctCount = 0;
        totalCount = words.size();
        for (int i = 0; i < list.size(); i++) {
            if (Judge.isEmpty(list.get(i).getStuAnswer()) || Judge.isEmpty(list.get(i).getStuAnswer().getAnswer())) {
                currentIndex = i;
                break;
            } else {
                if (list.get(i).getAnswers().toString().equals(list.get(i).getStuAnswer().getAnswer().toString())) {
                    correctCount++;
                } else {
                    wrongQuestion++;
                }
            }
        }
        // Every question already answered, or an empty list where 0 + 0 equals 0, leads straight
        // to the result page; this also keeps showCurrentQuestion and updateProgress from running
        // with no questions.
        if (correctCount + wrongQuestion == words.size()) {
            ToastUtils.showInfo("题目已做完");
            ARouter.getInstance().build("/lesson/result_detail").withString("categoryId", "4").withString("homeworkId", homeworkId).navigation();
            finish();
            return;
        }
        showCurrentQuestion();
    }

    /**
     * Switches to the error state, whose tap handler reloads the words.
     */
    @Override
    public void showError(String msg) {
        MultiViewUtils.showError(multiStateView);
        ToastUtils.showError(msg);
    }

    /**
     * Presenter callback after a successful upload. A correct answer plays the right sound and
     * advances on a timer; a wrong one plays the wrong sound, marks the right and the chosen
     * option, shakes them, opens an explanation drawer and only then re-enables the button.
     */
    @Override
    public void onSubmitted() {
        if (lastAnswerCorrect) {
            MediaPlayerManager.play("sound_right.mp3");
            // Nothing happens until tick 14 of the countdown, so the correct mark stays visible
            // for a while before the next question appears.
            RxTimerUtil.getInstance().countDown(100, 15, new WeakRefRxTimer(this) {
                @Override
                public void next(long number) {
                    if (number == 14) {
                        nextButton.setText("提交");
                        // The advance for a correct answer happens here, not through the button,
                        // and uses the same end test as the "下一题" branch.
                        currentIndex++;
                        if (currentIndex + 1 > words.size()) {
                            QuestionFinishedEvent.post();
                            ARouter.getInstance().build("/lesson/result_detail").withString("categoryId", "4").withString("homeworkId", homeworkId).navigation();
                            finish();
                        } else {
                            showCurrentQuestion();
                        }
                    }
                }
            });
        } else {
            MediaPlayerManager.play("sound_wrong.mp3");
            final WordBean wb = words.get(currentIndex);
            if (wb.getTypeDefinition().equals("0")) {
                // 识单词
                setListenEnabled(false);
                // Finds the last option whose id tag equals the first expected answer; 0 is used
                // when none match or the answer list is empty.
                int corrent = 0;
                for (int i = 0; i < listenImages.size(); i++) {
                    if (!Judge.isEmpty(wb.getAnswers())) {
                        if (listenImages.get(i).getTag().equals(wb.getAnswers().get(0))) {
                            corrent = i;
                        }
                    }
                }
                // The right mark goes on first and the wrong mark second, so if both refer to the
                // same position the wrong mark wins.
                markListenRight(corrent);
                markListenWrong(selectedListenIndex - 1);
                // Only the chosen card's animation carries the listener: when it ends, the first
                // drawer opens, and only after it is open does the button become usable with "完成"
                // on the last question or "下一题" otherwise.
                playShakeAnimation(listenCards.get(selectedListenIndex - 1), new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        drawerHandle.setVisibility(View.VISIBLE);
                        drawerLayout.open(new DrawerLayout.DrawerCallback() {
                            @Override
                            public void onOpened() {
                                nextButton.setClickable(true);
                                nextButton.setEnabled(true);
                                if (words.size() == currentIndex + 1) {
                                    nextButton.setText("完成");
                                } else {
                                    nextButton.setText("下一题");
                                }
                            }
                        });
                    }
                });
                // The correct card shakes too, but without a listener, so the drawer opens only
                // once.
                playShakeAnimation(listenCards.get(corrent), null);
            } else if (wb.getTypeDefinition().equals("1")) {
                // 用单词
                setSelectEnabled(false);
                // Same search for the text options, using the ids stored on the text views.
                int corrent = 0;
                for (int i = 0; i < answerTexts.size(); i++) {
                    if (!Judge.isEmpty(wb.getAnswers())) {
                        if (answerTexts.get(i).getTag().equals(wb.getAnswers().get(0))) {
                            corrent = i;
                        }
                    }
                }
                markSelectRight(corrent);
                markSelectWrong(selectedAnswerIndex - 1);
                // Text options use the smaller shake and the second drawer.
                playSmallShakeAnimation(answerContainers.get(selectedAnswerIndex - 1), new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        secondDrawerHandle.setVisibility(View.VISIBLE);
                        secondDrawerLayout.open(new DrawerLayout.DrawerCallback() {
                            @Override
                            public void onOpened() {
                                nextButton.setClickable(true);
                                nextButton.setEnabled(true);
                                if (words.size() == currentIndex + 1) {
                                    nextButton.setText("完成");
                                } else {
                                    nextButton.setText("下一题");
                                }
                            }
                        });
                    }
                });
                playSmallShakeAnimation(answerContainers.get(corrent), null);
            } else {
                // 拼单词
                RxTimerUtil.getInstance().countDown(100, 12, new WeakRefRxTimer(this) {
                    @Override
                    public void next(long number) {
                        if (number == 11) {
                            drawerHandle.setVisibility(View.VISIBLE);
                            drawerLayout.open(new DrawerLayout.DrawerCallback() {
                                @Override
                                public void onOpened() {
                                    nextButton.setClickable(true);
                                    nextButton.setEnabled(true);
                                    if (words.size() == currentIndex + 1) {
                                        nextButton.setText("完成");
                                    } else {
                                        nextButton.setText("下一题");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Re-enables the button and relabels it "重新提交", so its next tap takes the resubmit branch in
     * onClick.
     */
    @Override
    public void onSubmitError(String msg) {
        nextButton.setClickable(true);
        nextButton.setEnabled(true);
        ToastUtils.showError("网络不给力，提交失败，点击重新提交");
        nextButton.setText("重新提交");
    }

    /**
     * Shows the 1-based position as a star progress percentage and as "n/total" text with the
     * number colored. Example: currentIndex 2 of 5 gives 3 / 5 = 0.6, a score of 60 and the text
     * "3/5" with "3" colored. totalCount is not 0 here because showWords stops early for an empty
     * list.
     */
    private void updateProgress() {
        float pgs = (currentIndex + 1) / (float) totalCount;
        int score = (int) (pgs * 100);
        this.starProgress.setProgressWithAnim(score, true);
        String tempString = (currentIndex + 1) + "/" + totalCount + "";
        SpannableString processSpanColorSs = new SpannableString(tempString);
        ForegroundColorSpan mForSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_7263ff));
        // The span covers only the characters before the slash, the current number.
        processSpanColorSs.setSpan(mForSpan, 0, tempString.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.percentText.setText(processSpanColorSs);
    }

    /**
     * Sets up the two explanation drawers and the word card views inside them. The first drawer is
     * opened after wrong picture and spelling answers, the second after wrong text-option answers.
     * Each shows its tip image on opening while "isFirstInitDrawer" is still 0, and every way of
     * dismissing a tip saves the flag as 1.
     */
    private void initDrawers() {
        this.drawerHandle = findViewById(R.id.drawerHandle);
        this.drawerLayout = findViewById(R.id.dial_drawer);
        drawerLayout.setVisibility(View.VISIBLE);
        drawerLayout.setInitialState(1);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onOpened() {
                if (SPUtils.get("isFirstInitDrawer", 0) == 0) {
                    tip1Image.setVisibility(View.VISIBLE);
                } else {
                    tip1Image.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClosed() {
                // Closing a drawer while a tip is showing counts as having seen the tips.
                if (tip1Image.getVisibility() == View.VISIBLE || tip2Image.getVisibility() == View.VISIBLE) {
                    tip1Image.setVisibility(View.GONE);
                    tip2Image.setVisibility(View.GONE);
                    SPUtils.save("isFirstInitDrawer", 1);
                }
            }
        });
        this.secondDrawerHandle = findViewById(R.id.drawerHandle1);
        this.secondDrawerLayout = findViewById(R.id.dial_drawer1);
        secondDrawerLayout.setVisibility(View.VISIBLE);
        secondDrawerLayout.setInitialState(1);
        secondDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onOpened() {
                if (SPUtils.get("isFirstInitDrawer", 0) == 0) {
                    tip2Image.setVisibility(View.VISIBLE);
                } else {
                    tip2Image.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClosed() {
                if (tip1Image.getVisibility() == View.VISIBLE || tip2Image.getVisibility() == View.VISIBLE) {
                    tip1Image.setVisibility(View.GONE);
                    tip2Image.setVisibility(View.GONE);
                    SPUtils.save("isFirstInitDrawer", 1);
                }
            }
        });
        this.explainText = findViewById(R.id.tv_explain);
        this.wordPicture = findViewById(R.id.iv);
        this.wordText = findViewById(R.id.tv_words);
        this.featureText = findViewById(R.id.tv_feature);
        this.chineseText = findViewById(R.id.tv_words_chinese);
        this.symbolText = findViewById(R.id.tv_words_symbol);
        this.symbolImage = findViewById(R.id.iv_words_symbol);
        this.exampleText = findViewById(R.id.tv_example);
        this.translateText = findViewById(R.id.tv_translate);
        this.tip1Image = findViewById(R.id.iv_tip1);
        this.tip2Image = findViewById(R.id.iv_tip2);
        // Tapping either tip hides both and saves the flag.
        this.tip1Image.setOnClickListener(v -> {
            tip1Image.setVisibility(View.GONE);
            tip2Image.setVisibility(View.GONE);
            SPUtils.save("isFirstInitDrawer", 1);
        });
        this.tip2Image.setOnClickListener(v -> {
            tip1Image.setVisibility(View.GONE);
            tip2Image.setVisibility(View.GONE);
            SPUtils.save("isFirstInitDrawer", 1);
        });
    }

    // 识单词
    private void initListenViews() {
        this.listenChooseLayout = findViewById(R.id.sl_listen_choose);
        this.listenVoiceImage = findViewById(R.id.iv_voice_listen);
        this.optionGrid = findViewById(R.id.gl);
        // The lists start empty; showCurrentQuestion fills them for each picture question.
        this.listenContainers = new ArrayList<>();
        this.listenMasks = new ArrayList<>();
        this.listenImages = new ArrayList<>();
        this.listenCards = new ArrayList<>();
    }

    // 用单词
    private void initSelectViews() {
        this.selectLayout = findViewById(R.id.sl_select);
        this.contentText = findViewById(R.id.tv_content);
        this.optionsLayout = findViewById(R.id.ll_options);
        // Empty until showCurrentQuestion builds the options of a text-option question.
        this.answerContainers = new ArrayList<>();
        this.answerTexts = new ArrayList<>();
        this.answerIcons = new ArrayList<>();
    }

    // 拼单词
    private void initSpellViews() {
        this.spellLayout = findViewById(R.id.sl_spell);
        // Taps on the spelling card go to this activity's onClick, which hides the keyboard.
        this.spellLayout.setOnClickListener(this);
        this.spellView = findViewById(R.id.wsv);
        this.spellView.setListener(new CompletionListener() {
            @Override
            public void onCompleteChanged(boolean show) {
                // The spell view reports when the spelling is complete or no longer complete, and
                // the button is shown only while it is.
                nextButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
        this.spellPictureImage = findViewById(R.id.iv_picture);
        this.spellVoiceImage = findViewById(R.id.iv_voice_spell);
    }

    // --------------------------听选图片 -------------------------------
    // 高亮选择的听选项
    private void highlightListenSelection() {
        // Every container gets the normal background except the chosen one, and the button becomes
        // visible now that a pick exists.
        for (int i = 0; i < listenContainers.size(); i++) {
            if (i != selectedListenIndex - 1) {
                listenContainers.get(i).setBackgroundResource(R.drawable.word_bg_listen_pic);
            } else {
                listenContainers.get(i).setBackgroundResource(R.drawable.word_shape_listen_select);
            }
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    // 标记正确的选择
    private void markListenRight(int pos) {
        // Both the container background and the mask icon show the result, so both are set.
        listenContainers.get(pos).setBackgroundResource(R.drawable.word_bg_choose_right);
        listenMasks.get(pos).setBackgroundResource(R.mipmap.word_ic_select_right);
    }

    // 标记错误的选择
    private void markListenWrong(int pos) {
        listenContainers.get(pos).setBackgroundResource(R.drawable.word_bg_choose_wrong);
        listenMasks.get(pos).setBackgroundResource(R.mipmap.word_ic_select_wrong);
    }

    // 设置听选项的可用性
    private void setListenEnabled(boolean enable) {
        // Every option gets the default background and an empty mask, and enable controls whether
        // options take taps; because it clears marks, it must run before markListenRight or
        // markListenWrong.
        for (int i = 0; i < listenContainers.size(); i++) {
            if (enable) {
                listenCards.get(i).setVisibility(View.INVISIBLE);
            }
            listenContainers.get(i).setBackgroundResource(R.drawable.word_bg_listen_pic);
            listenMasks.get(i).setBackgroundResource(0);
            listenContainers.get(i).setClickable(enable);
            listenContainers.get(i).setEnabled(enable);
        }
    }

    // ---------------------------选择答案---------------------------------
    // 高亮选择的答案
    private void highlightSelectAnswer() {
        // Same highlighting for the text options, also switching the text color of the chosen
        // option.
        for (int i = 0; i < answerContainers.size(); i++) {
            if (i != selectedAnswerIndex - 1) {
                answerContainers.get(i).setBackgroundResource(R.drawable.word_bg_answer_unselect);
                answerTexts.get(i).setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
            } else {
                answerContainers.get(i).setBackgroundResource(R.drawable.word_bg_answer_select);
                answerTexts.get(i).setTextColor(ContextCompat.getColor(this, R.color.color_67cf84));
            }
        }
        nextButton.setVisibility(View.VISIBLE);
    }

    // 标记正确的答案
    private void markSelectRight(int pos) {
        // The right-answer icon is hidden by default, so it is made visible before its image is
        // set.
        answerContainers.get(pos).setBackgroundResource(R.drawable.word_bg_answer_select);
        answerTexts.get(pos).setTextColor(ContextCompat.getColor(this, R.color.color_67cf84));
        answerIcons.get(pos).setVisibility(View.VISIBLE);
        answerIcons.get(pos).setBackgroundResource(R.mipmap.word_ic_answer_right);
    }

    // 标记错误的答案
    private void markSelectWrong(int pos) {
        // Wrong-answer styling: red text, wrong background and the wrong icon.
        answerContainers.get(pos).setBackgroundResource(R.drawable.word_bg_answer_wrong);
        answerTexts.get(pos).setTextColor(ContextCompat.getColor(this, R.color.color_f96d5f));
        answerIcons.get(pos).setVisibility(View.VISIBLE);
        answerIcons.get(pos).setBackgroundResource(R.mipmap.word_ic_answer_wrong);
    }

    // 设置答案选择的可用性
    private void setSelectEnabled(boolean enable) {
        for (int i = 0; i < answerContainers.size(); i++) {
            if (enable) {
                answerContainers.get(i).setVisibility(View.GONE);
            }
            // Restores the default background, gray text and hidden icon on every option, and
            // enable controls whether options take taps.
            answerContainers.get(i).setBackgroundResource(R.drawable.word_bg_answer_unselect);
            answerTexts.get(i).setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
            answerContainers.get(i).setClickable(enable);
            answerContainers.get(i).setEnabled(enable);
            answerIcons.get(i).setVisibility(View.GONE);
        }
    }

    // -----------------------------动画------------------------------
    @Override
    protected void onPause() {
        super.onPause();
        // The media player is released only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            MediaPlayerManager.release();
        }
    }

    // 答错时图片卡片的摇晃动画
    private void playShakeAnimation(View view, AnimationListener listener) {
        // Rotation keyframes in degrees swing between sides with shrinking amplitude from 5 down
        // to 0.
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "rotation", 0, 5, -5, 4, -4, 3, -3, 2, -2, 1, -1, 0);
        shake.setDuration(500);
        // Alpha goes from 1 to 1, so nothing changes visibly; this step only holds the view still
        // after the shake and delays the end listener.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1, 1);
        fadeOut.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        // AnimatorSet.setDuration applies to each child animation, so in this sequence both the
        // shake and the hold run 1000 ms, about two seconds before the listener fires.
        set.setDuration(1000);
        set.playSequentially(shake, fadeOut);
        // The correct card passes null, so only the chosen card's animation drives the drawer.
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    // 答错时答案选项的摇晃动画，幅度较小
    private void playSmallShakeAnimation(View view, AnimationListener listener) {
        // Smaller rotation keyframes, from 3 degrees down to 0, for the text options; timing and
        // listener work as in playShakeAnimation.
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "rotation", 0, 3, -3, 2.5f, -2.5f, 2, -2, 1.5f, -1.5f, 1, -1, 0);
        shake.setDuration(500);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1, 1);
        fadeOut.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playSequentially(shake, fadeOut);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
