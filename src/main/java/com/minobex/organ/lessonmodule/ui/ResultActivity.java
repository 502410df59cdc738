/*
 * Shows a homework result report: a header with the student's avatar, a star score, a pass hint
 * with a beyond-percentage and a three-axis radar, above a list of either classify rows or
 * question rows. The categoryId extra picks the title and the adapter type. For "1", "5" or "7" it
 * also picks a list setup, which wires retry and row taps to /lesson/result_detail and asks the
 * HomeworkPresenter to load the homework. The presenter answers through showHomeWork. For "1" that
 * method sums categories 1–3 in showCategoryScores; otherwise it takes the matching classify's
 * questions, averages their scores and dimensions, and fills the header and the adapter. Load
 * failures reach showLoadError, which switches the MultiStateView to its error state.
 */
package com.minobex.organ.lessonmodule.ui;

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
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.bean.HomeworkClassifyBean;
import com.minobex.organ.commonlib.bean.QuestionBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.SimplePolygonView;
import com.minobex.organ.commonlib.widget.StarScoreView;
import com.minobex.organ.lessonmodule.R;
import com.minobex.organ.lessonmodule.adapter.HomeworkClassifyAdapter;
import com.minobex.organ.lessonmodule.adapter.QuestionAdapter;
import com.minobex.organ.lessonmodule.bean.LessonResultReciteWordsBean;
import com.minobex.organ.lessonmodule.bean.ResultBean;
import com.minobex.organ.lessonmodule.contract.LessonResultView;
import com.minobex.organ.lessonmodule.presenter.HomeworkPresenter;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/lesson/FLWorkReportMainVC")
public class ResultActivity extends BaseActivity<HomeworkPresenter> implements LessonResultView {

    private TextView titleText;
    private TextView finishResultView;
    private RecyclerView recyclerView;
    private StarScoreView starScoreView;
    private TextView percentView;
    private TextView hintView;
    private TextView beyondPercentView;

    private SimplePolygonView polygonView;

    private MultiStateView multiStateView;

    /**
     * Set by createAdapter from categoryId: a HomeworkClassifyAdapter for "1" to "3", otherwise a
     * QuestionAdapter. The row-click handlers rely on that type.
     */
    private ItemAdapter adapter;

    /**
     * Set by showHomeWork to the first classify entry whose category id matches categoryId.
     */
    private HomeworkClassifyBean currentClassify;

    /**
     * Questions of currentClassify; the sentence-view click handler indexes this list by adapter
     * position minus the header count.
     */
    private List<QuestionBean> questions;

    private RelativeLayout  titleBarLayout;

    /**
     * After initView runs, the three injected ids hold "" rather than null, because initTitle and
     * createAdapter switch on categoryId.
     */
    @Autowired(name = "homeworkId")
    public String homeworkId;
    @Autowired(name = "categoryId")
    public String categoryId;
    @Autowired(name = "questionId")
    public String questionId;


    @Override
    public HomeworkPresenter getPresenter() {
        return new HomeworkPresenter(this);
    }

    @Override
    protected void onPre() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initView() {

        // Switching on a null String throws NullPointerException, so every value Judge.isEmpty
        // flags becomes "" before initTitle and createAdapter run.
        if (Judge.isEmpty(categoryId)) { categoryId = ""; }
        if (Judge.isEmpty(homeworkId)) { homeworkId = ""; }
        if (Judge.isEmpty(questionId)) { questionId = ""; }

        titleBarLayout = findViewById(R.id.xab);
        // Offsets the title bar by the status bar height. The cast assumes the bar's parent is a
        // RelativeLayout and throws ClassCastException otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
        layoutParams.topMargin= StatusBarUtils.getStatusBarHeight(this);
        titleBarLayout.setLayoutParams(layoutParams);
        MainActivityStatusBarUtil.fullScreen(this);
        titleText = findViewById(R.id.tv_title);
        finishResultView = findViewById(R.id.tv_finish_result);
        // initTitle writes into titleText, so it must run after titleText is looked up.
        initTitle();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultActivity.this.finish();
            }
        });
        // The finish button and the back arrow both just close this screen.
        finishResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultActivity.this.finish();
            }
        });
        multiStateView = findViewById(R.id.multi_result);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Header and footer are inflated with no parent and handed to the adapter. The header's
        // star, percent, hint and radar views are kept in fields and filled later by showHomeWork
        // or showCategoryScores.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_result, null);
        starScoreView = headerView.findViewById(R.id.ssv);
        percentView = headerView.findViewById(R.id.tv_percent);
        hintView = headerView.findViewById(R.id.tv_percent1);
        beyondPercentView = headerView.findViewById(R.id.tv_percent2);


        //初始化头像
        ImageView ivHead = headerView.findViewById(R.id.iv_head);
        ImageLoader2.getInstance().loadWithCircle(ivHead,
                UserManager.getInstance().getUser().getStudentHeadPortrait());

        polygonView = headerView.findViewById(R.id.spv);
        // createAdapter assigns the field itself and also returns it, so the assignment here is
        // redundant but harmless.
        adapter = createAdapter();

        adapter.addHeaderView(headerView);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_result, null);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);

        // Only "5" and "7" (question list) and "1" (classify summary) start a load. Any other id,
        // including "2" and "3", never calls the presenter, and the list keeps only its header and
        // footer.
        if (!Judge.isEmpty(categoryId) && (categoryId.equalsIgnoreCase("5") || categoryId.equalsIgnoreCase("7"))) {
            initSentenceView();
        } else if ("1".equalsIgnoreCase(categoryId)) {
            initWordReadView();
        }

    }

    /**
     * Setup for category "1". A retry from the empty or error state reloads the same homework, and
     * a row tap opens the detail screen for that row's category.
     */
    private void initWordReadView() {
        MultiViewUtils.initMultiView(this, multiStateView, new MultiViewUtils.OnMultiClick() {
            @Override
            public void onEmptyClick() {
                showProgressDialog();
                presenter.loadHomework(homeworkId);
            }

            @Override
            public void onErrorClick() {
                showProgressDialog();
                presenter.loadHomework(homeworkId);
            }
        });
        adapter.setOnItemChildClickListener(new ItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ItemViewHolder holder, View childView, int position) {
                // Adapter positions count the header rows, so the header count is subtracted to
                // get the data index; with one header, position 1 maps to item 0.
                int pos = position - adapter.getHeaderCount();
                HomeworkClassifyBean classifyBean = ((HomeworkClassifyAdapter) adapter).getItem(pos);
                // A null item means there is no row data, so the tap is only logged and ignored.
                if (classifyBean == null) {
                    LogUtil.print("ResultActivity", "数据错误--- initFollowPractice");
                    return;
                }
                // The detail screen receives the tapped row's own category id, not this screen's
                // "1", so it opens that sub-category.
                ARouter.getInstance().build("/lesson/result_detail")
                        .withString("categoryId", "" + classifyBean.getCategoryId())
                        .withString("homeworkId", homeworkId)
                        .navigation();
            }
        });
        showProgressDialog();
        presenter.loadHomework(homeworkId);
    }

    /**
     * Setup for categories "5" and "7". Retry behaves as in initWordReadView, but a row tap opens
     * the detail for a single question.
     */
    private void initSentenceView() {
        MultiViewUtils.initMultiView(this, multiStateView, new MultiViewUtils.OnMultiClick() {
            @Override
            public void onEmptyClick() {
                showProgressDialog();
                presenter.loadHomework(homeworkId);
            }

            @Override
            public void onErrorClick() {
                showProgressDialog();
                presenter.loadHomework(homeworkId);
            }
        });

        adapter.setOnItemChildClickListener(new ItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ItemViewHolder holder, View childView, int position) {
                int pos = position - adapter.getHeaderCount();
                // A null list or a null question shows an error toast instead of navigating.
                if (questions == null || questions.get(pos) == null) {
                    ToastUtils.error("数据错误！");
                    return;
                }

                // Passes this screen's category together with the tapped question's id, so the
                // detail screen shows that one question.
                ARouter.getInstance().build("/lesson/result_detail")
                        .withString("categoryId", categoryId)
                        .withString("homeworkId", homeworkId)
                        .withString("questionId", questions.get(pos).getQuestionId())
                        .navigation();
            }
        });
        showProgressDialog();
        presenter.loadHomework(homeworkId);
    }

    private void initTitle() {

        // The initial value stays for any id not listed below, including the empty string set by
        // initView.
        String tempStr = "句子跟读";
        switch (categoryId) {
            case "1":
                tempStr = "跟读报告";
                break;
            case "2":
                tempStr = "单词跟读";
                break;
            case "3":
                tempStr = "句子跟读";
                break;
            case "5":
                tempStr = "课文朗读";
                break;
            case "7":
                tempStr = "课文背诵";
                break;
            default:
                break;
        }

        titleText.setText(tempStr);
    }


    private ItemAdapter createAdapter() {


        // Ids "1" to "3" list classify entries and every other id lists questions.
        // initWordReadView casts the adapter to HomeworkClassifyAdapter on that basis.
        switch (categoryId) {
            case "1":
                adapter = new HomeworkClassifyAdapter(recyclerView);
                break;
            case "2":
                adapter = new HomeworkClassifyAdapter(recyclerView);
                break;
            case "3":
                adapter = new HomeworkClassifyAdapter(recyclerView);
                break;
            case "5":
                adapter = new QuestionAdapter(recyclerView);
                break;
            case "7":
                adapter = new QuestionAdapter(recyclerView);
                break;
            default:
                adapter = new QuestionAdapter(recyclerView);
                break;
        }
        return adapter;
    }

    @Override
    public void showResult(ResultBean list) {
        hideProgressDialog();
        if (Judge.isEmpty(list)) {
            ToastUtils.info("暂无数据");
            return;
        }

        adapter.addAll(list.getAnswer());

    }

    @Override
    public void showResultError(String msg) {

    }

    @Override
    public void showSubmitError(String msg) {
        hideProgressDialog();
        ToastUtils.info("请求失败");
    }

    @Override
    public void showReciteWords(List<LessonResultReciteWordsBean> list) {

    }

    @Override
    public void showHomeWork(HomeWorkBean homeWork, List<HomeWorkBean> homeWorkList, int percent) {
        hideProgressDialog();
        // Once homeWork is non-null, its classify list is read without a null check, so the
        // presenter must supply a list, even an empty one.
        if (homeWork == null || homeWork.getHomeworkClassifyLists().size() == 0) {
            ToastUtils.error("暂无数据");
            MultiViewUtils.showEmpty(multiStateView);
            return;
        }

        // Category "1" is a summary over categories 1 to 3, so it takes the separate aggregate
        // path and skips the single-classify lookup below.
        if ("1".equalsIgnoreCase(categoryId)) {
            showCategoryScores(homeWork, homeWorkList, percent);
            return;
        }

        // Category ids are compared as strings by prefixing "" to the integer, and the first match
        // wins.
        for (int i = 0; i < homeWork.getHomeworkClassifyLists().size(); i++) {
            if (categoryId.equalsIgnoreCase("" + homeWork.getHomeworkClassifyLists().get(i).getCategoryId())) {
                currentClassify = homeWork.getHomeworkClassifyLists().get(i);
                break;
            }
        }

        if (currentClassify == null) {
            MultiViewUtils.showEmpty(multiStateView);
            return;
        }
        questions = currentClassify.getQuestions();

        if (Judge.isEmpty(questions)) {
            MultiViewUtils.showEmpty(multiStateView);
            return;
        }
        // Only questions with a dimension add to score and to the three totals, but every total is
        // then divided by the full question count. For example, scores 80 and 60, where only the
        // first has a dimension, give 80 / 2 = 40.
        float score = 0.0f;
        double accurate = 0, fluency = 0, complete = 0;
        List<Float> dimPercentages = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            if (!Judge.isEmpty(questions.get(i).getDimension())) {
                accurate = accurate + questions.get(i).getDimension().getAccurate();
                fluency = fluency + questions.get(i).getDimension().getFluency();
                complete = complete + questions.get(i).getDimension().getComplete();
                score = score + questions.get(i).getScore();
            }
        }

        score = score / questions.size();

        List<String> listRadar = new ArrayList<>();
        listRadar.add("准确度");
        listRadar.add("流利度");
        listRadar.add("完成度");

        // The axis labels are accuracy, fluency and completeness, in the same order as the three
        // values added to dimPercentages.
        polygonView.setOutterTexts(listRadar);

        // Each dimension total is averaged over the questions and divided by 100 to give a 0–1
        // share for its radar axis; accuracies 90 and 70 over two questions give 80 / 100 = 0.8.
        dimPercentages.add((float) (accurate / (questions.size()) / 100));
        dimPercentages.add((float) (fluency / (questions.size()) / 100));
        dimPercentages.add((float) (complete / (questions.size()) / 100));

        polygonView.setDimPercentages(dimPercentages);
        polygonView.setPolygonShowDim(true);
        polygonView.setColorPolygonStroke(ContextCompat.getColor(this, R.color.color_E7E7E7));
        polygonView.setPolygonStrokeWidth(4);
        polygonView.setColorVertexLinePaint(ContextCompat.getColor(this, R.color.color_E7E7E7));
        polygonView.setColorVertexLineWidth(4);
        polygonView.setPointTextTypeFaceZFCY();
        starScoreView.setScore(ScoreUtils.getStarsByScore(score));
        // A score below 60 by ScoreUtils.getScore hides both percentage views and shows an
        // encouragement. Otherwise both views are shown and percentView gets the text from
        // getBeyondPercentStr.
        if (ScoreUtils.getScore(score) < 60) {
            hintView.setText("还要继续加油哦~");
            beyondPercentView.setVisibility(View.GONE);
            percentView.setVisibility(View.GONE);
        } else {
            hintView.setText("超过");
            beyondPercentView.setVisibility(View.VISIBLE);
            percentView.setVisibility(View.VISIBLE);
            percentView.setText(ScoreUtils.getBeyondPercentStr(score));
        }

        adapter.setDataLists(currentClassify.getQuestions());
        MultiViewUtils.showContent(multiStateView);
    }

    /**
     * 汇总分类 1、2、3 的成绩
     */
    private void showCategoryScores(HomeWorkBean wordResult, List<HomeWorkBean> result, int percent) {
        // Keeps only classify entries with category 1, 2 or 3, in their original order.
        List<HomeworkClassifyBean> classifyBeans = new ArrayList<>();
        for (int i = 0; i < wordResult.getHomeworkClassifyLists().size(); i++) {
            String categoryId1 = "" + wordResult.getHomeworkClassifyLists().get(i).getCategoryId();
            if (categoryId1.equalsIgnoreCase("1") || categoryId1.equalsIgnoreCase("2") || categoryId1.equalsIgnoreCase("3")) {
                classifyBeans.add(wordResult.getHomeworkClassifyLists().get(i));
            }
        }


        if (Judge.isEmpty(classifyBeans)) {
            MultiViewUtils.showEmpty(multiStateView);
            return;
        }
        float score = 0.0f;
        double accurate = 0, fluency = 0, complete = 0, added = 0;
        List<Float> dimPercentages = new ArrayList<>();
        for (int i = 0; i < classifyBeans.size(); i++) {
            // Every kept entry adds to score, but category 1 is left out of the dimension totals
            // and of added; scores 90, 80 and 70 average to 80 even though only two entries feed
            // the radar.
            score += classifyBeans.get(i).getScore();
            if (!Judge.isEmpty(classifyBeans.get(i).getDimension()) && classifyBeans.get(i).getCategoryId() != Integer.valueOf("1").intValue()) {
                accurate = accurate + classifyBeans.get(i).getDimension().getAccurate();
                fluency = fluency + classifyBeans.get(i).getDimension().getFluency();
                complete = complete + classifyBeans.get(i).getDimension().getComplete();
                added++;
            }
        }

        // classifyBeans is non-empty at this point, so this average never divides by zero.
        score = score / classifyBeans.size();

        List<String> listRadar = new ArrayList<>();
        listRadar.add("准确度");
        listRadar.add("流利度");
        listRadar.add("完成度");
        polygonView.setOutterTexts(listRadar);

        // Each dimension is averaged over the categories 2 and 3 that were added (none gives 0) and
        // scaled from 0–100 to 0–1 for the radar.
        double scale = 100 * Math.max(added, 1);
        dimPercentages.add((float) (accurate / scale));
        dimPercentages.add((float) (fluency / scale));
        dimPercentages.add((float) (complete / scale));

        polygonView.setDimPercentages(dimPercentages);
        polygonView.setPolygonShowDim(true);
        polygonView.setColorPolygonStroke(ContextCompat.getColor(this, R.color.color_E7E7E7));
        polygonView.setPolygonStrokeWidth(4);
        polygonView.setColorVertexLinePaint(ContextCompat.getColor(this, R.color.color_E7E7E7));
        polygonView.setColorVertexLineWidth(4);
        polygonView.setPointTextTypeFaceZFCY();
        // When Judge.isEmpty reports the average as empty, the stars, hint and percentage views
        // are not updated and keep their previous state.
        if (!Judge.isEmpty(score)) {
            starScoreView.setScore(ScoreUtils.getStarsByScore(score));
            if (ScoreUtils.getScore(score) < 60) {
                hintView.setText("还要继续加油哦~");
                beyondPercentView.setVisibility(View.GONE);
                percentView.setVisibility(View.GONE);
            } else {
                hintView.setText("超过");
                beyondPercentView.setVisibility(View.VISIBLE);
                percentView.setVisibility(View.VISIBLE);
                percentView.setText(ScoreUtils.getBeyondPercentStr(score));
            }
        }

        // These are the same entries that HomeworkClassifyAdapter.getItem returns to the tap
        // handler in initWordReadView.
        adapter.setDataLists(classifyBeans);
        MultiViewUtils.showContent(multiStateView);
    }

    @Override
    public void showLoadError(String info) {
        hideProgressDialog();

        ToastUtils.error(info);
        MultiViewUtils.showError(multiStateView);
    }
}
