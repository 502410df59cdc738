/*
 * Shows a scored result report for one question, with the layout chosen from the categoryId extra.
 * initView builds a header, picks an adapter through createAdapter, and runs one setup method that
 * asks HomeworkPresenter for data. The presenter then calls back into showResult or
 * showReciteWords, which fill the score, stars, radar chart and rows. Audio taps on rows share
 * playingPosition and playingState with MediaPlayerManager callbacks, so only one row is
 * highlighted at a time. The adapter casts in the click handlers depend on createAdapter having
 * picked the matching class for the same categoryId.
 */
package com.minobex.organ.lessonmodule.ui;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.adapter.ItemViewHolder;
import com.minobex.aicenter.xframe.utils.imageloader.ImageLoader;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.QuestionManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;
import com.minobex.organ.commonlib.widget.SimplePolygonView;
import com.minobex.organ.commonlib.widget.StarScoreView;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.adapter.ReciteResultAdapter;
import com.minobex.organ.lessonmodule.adapter.ReciteWordsResultAdapter;
import com.minobex.organ.lessonmodule.adapter.ResultSubsAdapter;
import com.minobex.organ.lessonmodule.bean.LessonResultContentBean;
import com.minobex.organ.lessonmodule.bean.LessonResultDataBean;
import com.minobex.organ.lessonmodule.bean.LessonResultReciteWordsBean;
import com.minobex.organ.lessonmodule.bean.ResultAnswerBean;
import com.minobex.organ.lessonmodule.bean.ResultBean;
import com.minobex.organ.lessonmodule.bean.LessonReadSubsBean;
import com.minobex.organ.lessonmodule.contract.LessonResultView;
import com.minobex.organ.lessonmodule.presenter.HomeworkPresenter;
import com.minobex.organ.lessonmodule.widgets.LessonEventTracker;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/lesson/result_detail")
public class ResultDetailActivity extends BaseActivity<HomeworkPresenter> implements LessonResultView {
    /**
     * The concrete class follows categoryId (see createAdapter). Because one header and one footer
     * are added, a row's data index is its adapter position minus getHeaderCount().
     */
    private ItemAdapter adapter;
    private TextView beyondLabelView, beyondPercentView, scoreMessageView, titleView, bottomButton, resultTitleView;
    private MultiStateView multiStateView;
    private RecyclerView recyclerView;
    private StarScoreView starScoreView;
    private RelativeLayout topLayout;
    private SimplePolygonView radarView;
    // playingState: 0 idle, 1 standard audio playing, 2 student recording playing
    private int pageNum = 1, playingPosition = -1, playingState = 0;
    private View dividerView;
    private LessonEventTracker actionHelper;
    /**
     * Stays 0 when the extra is absent; showReciteWords replaces an empty or 0 value with
     * calculateScore's result.
     */
    @Autowired(name = "score")
    public float score;
    @Autowired(name = "homeworkId")
    public String homeworkId;
    @Autowired(name = "categoryId")
    public String categoryId;
    @Autowired(name = "questionId")
    public String questionId;
    /**
     * Filled only when a SerializationService exists, and read only by the fallback branch at the
     * end of initView.
     */
    @Autowired(name = "result_data")
    public List<LessonResultDataBean> resultDataList;

    @Override
    protected void onPre() {
    }

    @Override
    public HomeworkPresenter getPresenter() {
        return new HomeworkPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_detail;
    }

    @Override
    public void initView() {
        // The tracker receives the raw extras, before the empty ids below are normalized.
        actionHelper = new LessonEventTracker(this, homeworkId, categoryId, questionId);

        // Turning empty ids into "" lets the many equalsIgnoreCase calls below run on a non-null
        // receiver.
        if (Judge.isEmpty(categoryId)) {
            categoryId = "";
        }
        if (Judge.isEmpty(homeworkId)) {
            homeworkId = "";
        }
        if (Judge.isEmpty(questionId)) {
            questionId = "";
        }

        topLayout = findViewById(R.id.xab);
        // Offsets the top bar by the status bar height, which pairs with the fullScreen call just
        // after it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(this);
        topLayout.setLayoutParams(params);
        MainActivityStatusBarUtil.fullScreen(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        bottomButton = (TextView) findViewById(R.id.bt);

        titleView.setText("句子跟读");

        this.multiStateView = (MultiStateView) findViewById(R.id.multi_result_detail);

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        // QuestionManager decides the bottom button: "continue" jumps to the next question,
        // otherwise it just finishes. Each branch reports a shown event now and a click event on
        // tap.
        if (QuestionManager.getInstance().hasNext(Integer.valueOf(categoryId), questionId)) {
            bottomButton.setText("继续答题");
            // jumpNext starts the next question before this screen finishes, so the report is
            // closed behind it.
            bottomButton.setOnClickListener(view -> {
                QuestionManager.getInstance().jumpNext(this, Integer.valueOf(categoryId));
                actionHelper.trackContinueClick();
                finish();
            });
            actionHelper.trackContinueShown();
        } else {
            bottomButton.setText("完成");
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionHelper.trackFinishClick();
                    finish();
                }
            });
            actionHelper.trackFinishShown();
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Inflated with no parent. It holds the stars, score texts, avatar and radar chart that
        // the presenter callbacks fill in later.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_result, null);
        starScoreView = headerView.findViewById(R.id.ssv);
        beyondPercentView = headerView.findViewById(R.id.tv_percent);
        scoreMessageView = headerView.findViewById(R.id.tv_percent1);
        beyondLabelView = headerView.findViewById(R.id.tv_percent2);
        resultTitleView = headerView.findViewById(R.id.tv_result);
        ImageLoader.getInstance().loadWithCircle((ImageView) headerView.findViewById(R.id.iv_head), UserManager.getInstance().getUser().getStudentHeadPortrait());
        radarView = headerView.findViewById(R.id.spv);
        dividerView = headerView.findViewById(R.id.view_divider);
        // Hidden by default; the word layouts (categories "2" and "4") show the divider in place
        // of the radar chart.
        dividerView.setVisibility(View.GONE);

        // Must run before the setup methods below, which attach click listeners to this adapter
        // and cast it to the class chosen here.
        adapter = createAdapter();
        adapter.addHeaderView(headerView);
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.footer_result, null));

        recyclerView.setAdapter(adapter);


        // Category "4" is the word report, "5"/"7" are passage reports, and "1"/"2"/"3" are
        // sentence or word read-aloud reports. Any other value shows the intent's data.
        if (categoryId.equalsIgnoreCase("4")) {
            setupWordReciteView();
        } else if (!Judge.isEmpty(categoryId) && (categoryId.equalsIgnoreCase("5") || categoryId.equalsIgnoreCase("7"))) {
            setupCourseSubsView();
        } else if (categoryId.equalsIgnoreCase("1") || categoryId.equalsIgnoreCase("3") || categoryId.equalsIgnoreCase("2")) {
            setupSentenceReadView();
        } else {
            // No request is made here: rows come from resultDataList, flattened in order. For
            // example, beans holding 3 and 2 contents give 5 rows.
            List<LessonResultContentBean> tempList = new ArrayList<>();
            for (int i = 0; i < resultDataList.size(); i++) {
                LessonResultDataBean dataBean = resultDataList.get(i);
                tempList.addAll(dataBean.getLessonResultContentBeans());
            }
            adapter.addAll(tempList);
        }
    }

    /**
     * Handles categories "1", "2" and "3", where each row is a ResultAnswerBean. Category "2" also
     * hides the radar chart, and "1" keeps the title set in initView. The question result is
     * loaded once now, and the empty and error views retry the same request.
     */
    private void setupSentenceReadView() {
        if (categoryId.equalsIgnoreCase("2")) {
            titleView.setText("单词短语跟读报告");
            radarView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        } else if (categoryId.equalsIgnoreCase("3")) {
            titleView.setText("句子跟读报告");
        }
        // Both retry taps repeat exactly the initial load, with the progress dialog shown again.
        MultiViewUtils.initMultiView(this, multiStateView, new MultiViewUtils.OnMultiClick() {
            @Override
            public void onEmptyClick() {
                showProgressDialog();
                presenter.loadQuestionResult(categoryId, homeworkId, questionId);
            }

            @Override
            public void onErrorClick() {
                showProgressDialog();
                presenter.loadQuestionResult(categoryId, homeworkId, questionId);
            }
        });
        showProgressDialog();
        presenter.loadQuestionResult(categoryId, homeworkId, questionId);
        // One listener serves both voice icons of a row: the standard-audio icon and the
        // student-recording icon.
        adapter.setOnItemChildClickListener(new ItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ItemViewHolder holder, View view, int pos) {
                // With one header, a tap on adapter position 1 becomes data index 0.
                int position = pos - adapter.getHeaderCount();
                ResultAnswerBean tempBean = (ResultAnswerBean) adapter.getItem(position);
                int viewId = view.getId();
                // Taps on any other child view of the row are ignored.
                if (viewId != R.id.iv_voice_recite_result
                        && viewId != R.id.iv_voice) {
                    return;
                }
                //标准音频播放
                if (viewId == R.id.iv_voice_recite_result) {
                    String audioUrl = tempBean.getConfig().getAudioUrl();
                    if (Judge.isEmpty(audioUrl)) {
                        ToastUtils.show("音频路径为null");
                        return;
                    }
                    // A second tap on the same row while its standard audio plays (state 1) stops
                    // playback and clears the highlight instead of restarting.
                    if (playingPosition == position && playingState == 1) {
                        MediaPlayerManager.stop();
                        ((ReciteResultAdapter) adapter).clearPlayingPosition();
                        playingPosition = -1;
                        return;
                    }
                    // Set before play so the prepare callback highlights the row tapped most
                    // recently. Starting a new clip replaces whatever MediaPlayerManager was
                    // playing.
                    playingPosition = position;
                    MediaPlayerManager.play(audioUrl, new MediaPlayerManager.OnPlayTimeCallBack() {
                        @Override
                        public void isPrepareToPlay(boolean isSuccess, int duration) {
                            super.isPrepareToPlay(isSuccess, duration);
                            // The state and highlight change only once preparation is reported,
                            // and the recording highlight is cleared so only one icon is active.
                            playingState = 1;
                            ((ReciteResultAdapter) adapter).clearRecordingPosition();
                            ((ReciteResultAdapter) adapter).setPlayingPosition(playingPosition);
                        }

                        @Override
                        public void onPlayComplete(MediaPlayer mp) {
                            // Natural completion and a playback error both return the screen to
                            // idle (-1, state 0) and clear the standard-audio highlight.
                            super.onPlayComplete(mp);
                            ((ReciteResultAdapter) adapter).clearPlayingPosition();
                            playingPosition = -1;
                            playingState = 0;
                        }

                        @Override
                        public void onPlayError(MediaPlayer mp, int what, int extra) {
                            super.onPlayError(mp, what, extra);
                            ((ReciteResultAdapter) adapter).clearPlayingPosition();
                            playingPosition = -1;
                            playingState = 0;
                        }
                    });
                } else {
                    //文件播放
                    String url;
                    // Prefers the student's recording and falls back to the standard audio when
                    // the answer has no recording URI.
                    if (Judge.isNotEmpty(tempBean.getStuUri())) {
                        url = tempBean.getStuUri();
                    } else {
                        url = tempBean.getConfig().getAudioUrl();
                    }
                    if (Judge.isEmpty(url)) {
                        ToastUtils.show("音频路径为null");
                        return;
                    }
                    // Same toggle as above for the recording icon: a second tap on the row while
                    // its recording plays (state 2) stops it.
                    if (playingPosition == position && playingState == 2) {
                        playingPosition = -1;
                        MediaPlayerManager.stop();
                        ((ReciteResultAdapter) adapter).clearRecordingPosition();
                        return;
                    }
                    playingPosition = position;
                    MediaPlayerManager.play(url, new MediaPlayerManager.OnPlayTimeCallBack() {
                        @Override
                        public void isPrepareToPlay(boolean isSuccess, int duration) {
                            super.isPrepareToPlay(isSuccess, duration);
                            // Switches the highlight from the standard icon to the recording icon
                            // of playingPosition.
                            playingState = 2;
                            ((ReciteResultAdapter) adapter).clearPlayingPosition();
                            ((ReciteResultAdapter) adapter).setRecordingPosition(playingPosition);
                        }

                        @Override
                        public void onPlayComplete(MediaPlayer mp) {
                            super.onPlayComplete(mp);
                            // Completion and error both reset to idle and clear the recording
                            // highlight.
                            playingPosition = -1;
                            ((ReciteResultAdapter) adapter).clearRecordingPosition();
                            playingState = 0;
                        }

                        @Override
                        public void onPlayError(MediaPlayer mp, int what, int extra) {
                            super.onPlayError(mp, what, extra);
                            playingPosition = -1;
                            ((ReciteResultAdapter) adapter).clearRecordingPosition();
                            playingState = 0;
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets up categories "5" and "7", which are passage reading and passage reciting. Each row is
     * a LessonReadSubsBean, with the reference audio and the student answer audio held separately.
     */
    private void setupCourseSubsView() {
        // Categories "5" and "7" only change the titles; loading, retry and playback are identical
        // for both.
        if (categoryId.equalsIgnoreCase("5")) {
            titleView.setText("课文朗读");
            resultTitleView.setText("短文朗读成绩单");
        } else if (categoryId.equalsIgnoreCase("7")) {
            titleView.setText("课文背诵");
            resultTitleView.setText("背诵成绩单");
        }
        // Retry taps on the empty or error view repeat the initial question-result load.
        MultiViewUtils.initMultiView(this, multiStateView, new MultiViewUtils.OnMultiClick() {
            @Override
            public void onEmptyClick() {
                showProgressDialog();
                presenter.loadQuestionResult(categoryId, homeworkId, questionId);
            }

            @Override
            public void onErrorClick() {
                showProgressDialog();
                presenter.loadQuestionResult(categoryId, homeworkId, questionId);
            }
        });
        showProgressDialog();
        presenter.loadQuestionResult(categoryId, homeworkId, questionId);

        adapter.setOnItemChildClickListener(new ItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ItemViewHolder holder, View view, int pos) {
                // Rows here are LessonReadSubsBean items, which showResult produced by flattening
                // each answer's subs.
                int position = pos - adapter.getHeaderCount();
                LessonReadSubsBean tempBean = (LessonReadSubsBean) adapter.getItem(position);
                int viewId = view.getId();
                // The reference audio comes from the sub itself, and the toggle stops it on a
                // second tap while state is 1.
                if (viewId == R.id.iv_voice_recite_result) {
                    String url = tempBean.getAudioUrl();
                    if (Judge.isEmpty(url)) {
                        ToastUtils.show("音频路径为null");
                        return;
                    }
                    if (playingPosition == position && playingState == 1) {
                        playingPosition = -1;
                        MediaPlayerManager.stop();
                        ((ResultSubsAdapter) adapter).clearPlayingPosition();
                        return;
                    }
                    playingPosition = position;
                    // The prepare callback highlights playingPosition on ResultSubsAdapter and
                    // clears any recording highlight.
                    MediaPlayerManager.play(url, new MediaPlayerManager.OnPlayTimeCallBack() {
                        @Override
                        public void isPrepareToPlay(boolean isSuccess, int duration) {
                            super.isPrepareToPlay(isSuccess, duration);
                            ((ResultSubsAdapter) adapter).setPlayingPosition(playingPosition);
                            ((ResultSubsAdapter) adapter).clearRecordingPosition();
                            playingState = 1;
                        }

                        @Override
                        public void onPlayComplete(MediaPlayer mp) {
                            // Completion and error reset playingPosition and playingState and
                            // clear the reference highlight.
                            super.onPlayComplete(mp);
                            ((ResultSubsAdapter) adapter).clearPlayingPosition();
                            playingPosition = -1;
                            playingState = 0;
                        }

                        @Override
                        public void onPlayError(MediaPlayer mp, int what, int extra) {
                            super.onPlayError(mp, what, extra);
                            ((ResultSubsAdapter) adapter).clearPlayingPosition();
                            playingPosition = -1;
                            playingState = 0;
                        }
                    });
                } else if (viewId == R.id.iv_voice) {
                    // Unlike the sentence view, there is no fallback to the reference audio: an
                    // empty student URI only shows a toast.
                    String url = tempBean.getStuAnswer().getStuUri();
                    if (Judge.isEmpty(url)) {
                        ToastUtils.show("音频路径为null");
                        return;
                    }
                    if (playingPosition == position && playingState == 2) {
                        playingPosition = -1;
                        MediaPlayerManager.stop();
                        ((ResultSubsAdapter) adapter).clearRecordingPosition();
                        return;
                    }
                    playingPosition = position;
                    // Playback of the student answer mirrors the reference branch, using the
                    // recording highlight and state 2.
                    MediaPlayerManager.play(url, new MediaPlayerManager.OnPlayTimeCallBack() {
                        @Override
                        public void isPrepareToPlay(boolean isSuccess, int duration) {
                            super.isPrepareToPlay(isSuccess, duration);
                            ((ResultSubsAdapter) adapter).setRecordingPosition(playingPosition);
                            ((ResultSubsAdapter) adapter).clearPlayingPosition();
                            playingState = 2;
                        }

                        @Override
                        public void onPlayComplete(MediaPlayer mp) {
                            super.onPlayComplete(mp);
                            // Completion and error reset to idle and clear the recording
                            // highlight.
                            playingPosition = -1;
                            ((ResultSubsAdapter) adapter).clearRecordingPosition();
                            playingState = 0;
                        }

                        @Override
                        public void onPlayError(MediaPlayer mp, int what, int extra) {
                            super.onPlayError(mp, what, extra);
                            playingPosition = -1;
                            ((ResultSubsAdapter) adapter).clearRecordingPosition();
                            playingState = 0;
                        }
                    });
                }
            }
        });
    }

    /**
     * Category "4" report. It requests page pageNum of the recite result, which arrives in
     * showReciteWords. Unlike the other setups, it installs no empty or error retry handler, and
     * it hides the radar chart in favour of the divider.
     */
    private void setupWordReciteView() {
        titleView.setText("单词练习");
        showProgressDialog();
        presenter.loadReciteResult(categoryId, homeworkId, pageNum);

        radarView.setVisibility(View.GONE);
        dividerView.setVisibility(View.VISIBLE);

        adapter.setOnItemChildClickListener(new ItemAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(ItemViewHolder holder, View v, int pos) {
                // Converts the adapter position to a data index by removing the header offset.
                int position = pos - adapter.getHeaderCount();
                if (categoryId.equalsIgnoreCase("4")) {
                    List<LessonResultReciteWordsBean> list = adapter.getDataLists();
                    // Picks the question id of the tapped cell (know, spell or use word); any
                    // other child view leaves it as "".
                    String questionId = "";
                    if (v.getId() == R.id.rl_know_word_result) {
                        questionId = list.get(position).getKnowWordId();
                    } else if (v.getId() == R.id.rl_spell_word_result) {
                        questionId = list.get(position).getSpellWordId();
                    } else if (v.getId() == R.id.rl_user_word_result) {
                        questionId = list.get(position).getUseWordId();
                    }
                    // Opens the vocabulary preview route for that question in the current
                    // homework; this screen stays open underneath.
                    ARouter.getInstance().build("/words/FLVocabularyPreviewVC")
                            .withString("questionId", questionId)
                            .withString("homeworkId", homeworkId)
                            .navigation();
                }
            }
        });
    }


    /**
     * Returns ReciteWordsResultAdapter for "4", ResultSubsAdapter for "5", "7" and any unknown
     * category, and ReciteResultAdapter for "1", "2" and "3". The branches must mirror initView's
     * routing because the click handlers cast to these classes. Two branches also assign the
     * field, which initView then overwrites with the same object.
     */
    private ItemAdapter createAdapter() {
        if (categoryId.equalsIgnoreCase("4")) {
            return new ReciteWordsResultAdapter(recyclerView);
        } else if (!Judge.isEmpty(categoryId) && (categoryId.equalsIgnoreCase("5") || categoryId.equalsIgnoreCase("7"))) {
            adapter = new ResultSubsAdapter(recyclerView);
            return adapter;
        } else if (categoryId.equalsIgnoreCase("1") || categoryId.equalsIgnoreCase("2") || categoryId.equalsIgnoreCase("3")) {
            adapter = new ReciteResultAdapter(recyclerView);
            ((ReciteResultAdapter) adapter).setWordMode(categoryId.equalsIgnoreCase("2"));
            return adapter;
        } else {
            return new ResultSubsAdapter(recyclerView);
        }
    }

    @Override
    public void showHomeWork(HomeWorkBean homeWorkBean, List<HomeWorkBean> homeWorkBeans, int percent) {

    }

    /**
     * Presenter callback for categories "1", "2", "3", "5" and "7". Content is shown first, then
     * switched to the error view when the result or its answer list is empty. The score is shown
     * only when present, and the radar chart is always bound for a non-empty result.
     */
    @Override
    public void showResult(ResultBean list) {
        hideProgressDialog();
        MultiViewUtils.showContent(multiStateView);

        if (Judge.isEmpty(list) || Judge.isEmpty(list.getAnswer())) {
            ToastUtils.show("请求失败，请重试！");
            MultiViewUtils.showError(multiStateView);
            return;
        }

        if (!Judge.isEmpty(list.getScore())) {
            showScore((float) list.getScore());
        }

        bindRadarChart(list);

        // For "1", "2" and "3" the answers are the rows. For the other categories each answer's
        // subs are concatenated: answers with 2 and 3 subs give 5 rows.
        if (categoryId.equalsIgnoreCase("1") || categoryId.equalsIgnoreCase("2") || categoryId.equalsIgnoreCase("3")) {
            adapter.setDataLists(list.getAnswer());
        } else {
            List<LessonReadSubsBean> tempResultSubsBeanList = new ArrayList<>();
            for (int i = 0; i < list.getAnswer().size(); i++) {
                tempResultSubsBeanList.addAll(list.getAnswer().get(i).getSubs());
            }
            adapter.setDataLists(tempResultSubsBeanList);

            // Only the flattened branch can switch to the empty view; the first branch keeps
            // showing content even if rows are absent.
            if (adapter.getDataCount() == 0) {
                MultiViewUtils.showEmpty(multiStateView);
            } else {
                MultiViewUtils.showContent(multiStateView);
            }
        }

    }

    /**
     * Labels and values are paired by index, so the three labels and the three values must stay in
     * the same order: accuracy, fluency, completeness.
     */
    private void bindRadarChart(ResultBean list) {
        //雷达图
        List<String> listRadarStrList = new ArrayList<>();
        listRadarStrList.add("准确度");
        listRadarStrList.add("流利度");
        listRadarStrList.add("完成度");
        radarView.setOutterTexts(listRadarStrList);

        float accurate = 0.0f;
        float fluency = 0.0f;
        float complete = 0.0f;
        // Prefers the top-level dimension and otherwise uses the first answer's dimension. Scores
        // on a 0–100 scale become fractions: 85 gives 0.85. With neither present, all three axes
        // stay 0.
        if (!Judge.isEmpty(list.getDimension())) {
            accurate = (float) (list.getDimension().getAccurate()) / 100;
            fluency = (float) (list.getDimension().getFluency()) / 100;
            complete = (float) (list.getDimension().getComplete()) / 100;
        } else if (list.getAnswer().size() != 0 && list.getAnswer().get(0).getDimension() != null) {
            if (categoryId != "2" && categoryId != "3") {
                accurate = (float) (list.getAnswer().get(0).getDimension().getAccurate() / 100.0);
                fluency = (float) (list.getAnswer().get(0).getDimension().getFluency() / 100.0);
                complete = (float) (list.getAnswer().get(0).getDimension().getComplete() / 100.0);
            }
        }

        List<Float> dimPercentages = new ArrayList<>();
        dimPercentages.add(accurate);
        dimPercentages.add(fluency);
        dimPercentages.add(complete);
        radarView.setDimPercentages(dimPercentages);

        radarView.setPolygonShowDim(true);
        radarView.setColorPolygonStroke(ContextCompat.getColor(this, R.color.color_E7E7E7));
        radarView.setPolygonStrokeWidth(4);
        radarView.setColorVertexLinePaint(ContextCompat.getColor(this, R.color.color_E7E7E7));
        radarView.setColorVertexLineWidth(4);
        radarView.setPointTextTypeFaceZFCY();
    }

    @Override
    public void showLoadError(String msg) {

    }

    /**
     * Hides the dialog and shows the error view, whose retry handler exists only where a setup
     * method installed one.
     */
    @Override
    public void showSubmitError(String msg) {
        hideProgressDialog();
        ToastUtils.show("请求失败，请重试！" + msg);
        MultiViewUtils.showError(multiStateView);
    }

    /**
     * Callback for the category "4" request. On an empty list the progress dialog is hidden and
     * the state view is not changed.
     */
    @Override
    public void showReciteWords(List<LessonResultReciteWordsBean> list) {
        // On an empty list the progress dialog is hidden and the state view is not changed.
        hideProgressDialog();
        if (Judge.isEmpty(list)) {
            ToastUtils.info("请求失败，请重试！");
            return;
        }

        MultiViewUtils.showContent(multiStateView);

        // A score passed in the intent wins; only an empty or zero value is replaced by the value
        // computed from the rows.
        if (Judge.isEmpty(score) || score == 0) {
            score = calculateScore(list);
        }

        starScoreView.setScore(ScoreUtils.getStarsByScore(score));
        showScore(score);
        // addAll appends to the adapter, and only one page is ever requested, so rows appear once.
        adapter.addAll(list);
    }

    /**
     * Scores the share of examined checks that were answered right; each word has three checks
     * (know, spell, use). It also writes the score field as a side effect. For example, flags
     * know=1, spell=0, use=2 count 2 examined and 1 right, giving 50.
     */
    private float calculateScore(List<LessonResultReciteWordsBean> list) {
        if (Judge.isEmpty(list)) {
            return 0f;
        }
        score = 0;
        int totalSize = 0;
        int rightSize = 0;
        // flag 2: not examined, flag 1: right
        for (LessonResultReciteWordsBean item : list) {
            int knowFlag = item.getKnowWordFlag();
            if (knowFlag != 2) {
                totalSize++;
                if (knowFlag == 1) rightSize++;
            }
            int spellFlag = item.getSpellWordFlag();
            if (spellFlag != 2) {
                totalSize++;
                if (spellFlag == 1) rightSize++;
            }
            int useFlag = item.getUseWordFlag();
            if (useFlag != 2) {
                totalSize++;
                if (useFlag == 1) rightSize++;
            }
        }
        // Integer division truncates: 2 right of 3 gives 66, not 66.7. A list with nothing
        // examined scores 0 rather than dividing by zero.
        score = totalSize == 0 ? 0 : 100 * rightSize / totalSize;
        return score;
    }

    /**
     * Hides the dialog and shows a toast; the state view keeps its current state.
     */
    @Override
    public void showResultError(String msg) {
        hideProgressDialog();
        ToastUtils.info("请求失败！");
        LogUtil.error("ResultDetailActivity", "数据错误--- onReciteWordsDataListFailure");
    }

    /**
     * Sets stars from the score. When ScoreUtils.getScore gives less than 60 it shows an
     * encouragement text and hides the beyond-percent views; otherwise it shows them with
     * ScoreUtils' percent string.
     */
    private void showScore(float score) {
        if (!Judge.isEmpty(score)) {
            starScoreView.setScore(ScoreUtils.getStarsByScore(score));
            if (ScoreUtils.getScore(score) < 60) {
                scoreMessageView.setText("还要继续加油哦~");
                beyondLabelView.setVisibility(View.GONE);
                beyondPercentView.setVisibility(View.GONE);
            } else {
                scoreMessageView.setText("超过");
                beyondLabelView.setVisibility(View.VISIBLE);
                beyondPercentView.setVisibility(View.VISIBLE);
                beyondPercentView.setText(ScoreUtils.getBeyondPercentStr(score));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases MediaPlayerManager after the base teardown, ending the player that the row taps
        // drive.
        MediaPlayerManager.release();
    }
}
