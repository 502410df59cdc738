/*
 * Shows one homework's task list under a header and above a bottom button. The header animates
 * completion progress or, at 100%, shows a star score and the user's avatar; the button starts,
 * continues or finishes the work. presenter.exitClass(homeworkId) runs at setup and on every
 * resume. updateTaskItem receives the homework, its items and its progress, fills the adapter,
 * refreshes the header and button, then calls loadClassDetail. showShareStatus copies one share
 * flag onto all stored items. Tapping an item routes to it, first requesting audio and storage
 * permissions unless its category is 11.
 */
package com.minobex.organ.classmodule;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.aicenter.xframe.utils.imageloader.ImageLoader;
import com.minobex.aicenter.xframe.utils.permission.PermissionManager;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.classmodule.adapter.TaskAdapter;
import com.minobex.organ.classmodule.bean.ShareStatusBean;
import com.minobex.organ.classmodule.contract.ClassPresenter;
import com.minobex.organ.classmodule.contract.TaskView;
import com.minobex.organ.classmodule.presenter.HomeworkPresenter;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.QuestionManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.route.Router;
import com.minobex.organ.commonlib.utils.HashMapUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.StarScoreView;

import java.util.List;

@Route(path = "/class/FLWorkFlowMainVC")
public class TaskDetailActivity extends BaseActivity<ClassPresenter> implements TaskView {

    /**
     * Set by the generated ARouter injector from the intent extra and passed to both exitClass and
     * loadClassDetail.
     */
    @Autowired
    public String homeworkId;
    private RelativeLayout titleBar;
    private RecyclerView recyclerView;
    private TaskAdapter adapter;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView percentText;
    private ImageView faceImage;
    private RelativeLayout starLayout;
    private StarScoreView starScoreView;
    private ImageView headImage;
    private TextView nextButton;
    private TextView homeworkNameText;
    /**
     * Progress from the last non-expired updateTaskItem, 0 before any load; updateBottomButton
     * treats 0 together with all items unstarted as a fresh homework.
     */
    private int percent;
    /**
     * Holds the list from the last updateTaskItem, empty or expired ones included, so
     * showShareStatus can set the share flag on its items and redraw the adapter.
     */
    private List<HomeWorkBean> homeworkList;
    /**
     * The first onResume follows initView before any data arrives, so only later resumes refresh
     * the button from the stored percent.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onPre() {
        MainActivityStatusBarUtil.fullScreen(this);
        MainActivityStatusBarUtil.changeStatusColor(this, false);
    }

    @Override
    public ClassPresenter getPresenter() {
        return new HomeworkPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.class_activity_task_detail;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.xab);
        nextButton = findViewById(R.id.bt_go);
        // onPre made the window full screen, so the title bar gets a top margin equal to the
        // status bar height; the cast requires the bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils.getStatusBarHeight(this);
        titleBar.setLayoutParams(params);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header is inflated without a parent and handed to the adapter, so its child views
        // are looked up on headerView, not on the activity.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.class_header_task_detail, null);
        progressLayout = headerView.findViewById(R.id.ll_progress);
        progressBar = headerView.findViewById(R.id.cpb);
        faceImage = headerView.findViewById(R.id.iv_face);
        percentText = headerView.findViewById(R.id.tv_percent1);
        starLayout = headerView.findViewById(R.id.rl_star);
        starScoreView = headerView.findViewById(R.id.ssv);
        headImage = headerView.findViewById(R.id.iv_head);

        homeworkNameText = headerView.findViewById(R.id.tv_hw);
        adapter = new TaskAdapter(recyclerView);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.class_footer_task_detail, null));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeWorkBean homeWorkBean = adapter.getItem(position);
                // Category 11 opens directly; the others need the recording permissions first
                if (homeWorkBean != null && homeWorkBean.getCategoryId() == 11) {
                    Router.routeResult(homeWorkBean);
                    StatisticsEventManager.onEvent(getContext(), "taskDetails_enter_click", HashMapUtil.getHashMapStr("state#homeworkId#categoryId", homeWorkBean.getCompleteStatus(), homeWorkBean.getHomeworkId(), homeWorkBean.getCategoryId()));
                } else {
                    // Every other category, and a null item, goes through the permission request
                    // before routing.
                    checkPermissionsAndEnter(position);
                }

            }
        });
        // The loading dialog stays up until updateTaskItem or showError hides it.
        presenter.exitClass(homeworkId);
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a return to this screen the button is re-evaluated at once from the old percent,
        // before the reload below answers.
        if (!isFirstResume) {
            updateBottomButton();
        }
        isFirstResume = false;
        // Runs on every resume, so returning from a task reloads the list and progress; on the
        // first resume it follows the request already made in initView.
        presenter.exitClass(homeworkId);
    }

    /**
     * Picks one of three states: percent 0 with every item unstarted shows "start learning", a
     * next question reported by QuestionManager shows "continue answering", and anything else
     * shows "done", which closes the screen. Both of the first two jump to the next question. Each
     * branch replaces the previous click listener.
     */
    private void updateBottomButton() {
        if (percent == 0 && adapter.isAllUnstarted()) {
            nextButton.setText("开始学习");
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsEventManager.onEvent(getContext(), "taskDetails_bottomBtn_click", HashMapUtil.getHashMapStr("title", nextButton.getText().toString()));
                    QuestionManager.getInstance().jumpNext(TaskDetailActivity.this);
                }
            });
        } else if (QuestionManager.getInstance().hasNext(0, "")) {
            nextButton.setText("继续答题");
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(v -> {
                StatisticsEventManager.onEvent(getContext(), "taskDetails_bottomBtn_click", HashMapUtil.getHashMapStr("title", nextButton.getText().toString()));
                QuestionManager.getInstance().jumpNext(TaskDetailActivity.this);
            });
        } else {
            // Visibility is not set in this branch, so the button keeps whatever a previous branch
            // or the layout gave it.
            nextButton.setText("完成");
            nextButton.setOnClickListener(v -> {
                StatisticsEventManager.onEvent(getContext(), "taskDetails_bottomBtn_click", HashMapUtil.getHashMapStr("title", nextButton.getText().toString()));
                finish();
            });
        }
    }

    private void checkPermissionsAndEnter(int position) {
        // Asks for audio recording and external storage read/write under request code 999; routing
        // only happens in onGranted.
        PermissionManager.getInstance().requestPermissions(this, 999, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                // The item is read again when the grant arrives, using the position captured at
                // tap time.
                HomeWorkBean homeWorkBean = adapter.getItem(position);
                Router.routeResult(homeWorkBean);
                StatisticsEventManager.onEvent(getContext(), "taskDetails_enter_click", HashMapUtil.getHashMapStr("state#homeworkId#categoryId", homeWorkBean.getCompleteStatus(), homeWorkBean.getHomeworkId(), homeWorkBean.getCategoryId()));
            }

            @Override
            public void onDenied() {
                // The dialog explains that the voice is recorded for read-along, reading aloud,
                // recitation and video dubbing.
                showDialog("由于需要在跟读、课文朗读、课文背诵、视频配音时采集您的声音，请允许通过以下权限", "", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Only audio is asked for again, and granting it does not open the
                            // item, so the user has to tap it again.
                            PermissionManager.getInstance().requestPermissions(TaskDetailActivity.this, 999, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionManager.PermissionCallback() {
                                @Override
                                public void onGranted() {

                                }

                                @Override
                                public void onDenied() {
                                    PermissionManager.getInstance().handlePermissionDenied();
                                }
                            });
                        }
                        // Runs for both buttons, so cancelling also closes the dialog without a
                        // new request.
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * At progress 100 the bar is swapped for the star view, scored by ScoreUtils from the homework
     * score, with the user's portrait or the default head image. Any lower value shows and
     * animates the bar. The button is refreshed last because it reads percent, which
     * updateTaskItem stores before calling here.
     */
    private void updateProgressState(int progress, int score) {
        if (progress == 100) {
            progressLayout.setVisibility(View.GONE);
            starLayout.setVisibility(View.VISIBLE);
            starScoreView.setScore(score);
            if (!Judge.isEmpty(UserManager.getInstance().getUser())) {
                ImageLoader.getInstance().loadWithCircle(headImage, UserManager.getInstance().getUser().getStudentHeadPortrait());
            } else {
                ImageLoader.getInstance().loadWithCircle(headImage, R.drawable.img_head);
            }
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            starLayout.setVisibility(View.GONE);
            animateProgress(progressBar, progress);
        }
        updateBottomButton();
    }

    /**
     * Moves the label and fills the bar over 1000 ms. With a 500 px bar, progress 40 moves the
     * label 200 px and progress 80 stops it at 300 px. If the bar has no width yet, the label
     * stays at 0.
     */
    private void animateProgress(ProgressBar view, int progress) {

        // The percent label follows the bar only up to 60% of its width
        if (progress <= 60) {
            percentText.animate().translationX(progress * 1f / 100 * view.getWidth()).setDuration(1000).start();
        } else {
            percentText.animate().translationX(view.getWidth() * 0.6f).setDuration(1000).start();
        }
        // Counts from 0 up to progress, so each load replays the fill from empty.
        ValueAnimator va = ValueAnimator
                .ofInt(0, progress).setDuration(1000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                view.setProgress(value);
                percentText.setText(value + " %");
                // The face image switches as the count passes 30 and 60, for example detail1 at
                // 25, detail3 at 45 and detail2 at 75.
                if (value < 30) {
                    faceImage.setBackgroundResource(R.mipmap.class_ic_progress_task_detail1);
                } else if (value < 60) {
                    faceImage.setBackgroundResource(R.mipmap.class_ic_progress_task_detail3);
                } else {
                    faceImage.setBackgroundResource(R.mipmap.class_ic_progress_task_detail2);
                }
            }
        });
        va.start();
    }

    @Override
    public void updateTaskItem(HomeWorkBean hw, List<HomeWorkBean> list, int progress) {
        hideProgressDialog();
        homeworkList = list;
        if (Judge.isEmpty(list)) {
            ToastUtils.showToast("作业为空");
            finish();
        } else {
            if (hw.getCompleteStatus() == 3) {
                ToastUtils.showToast("该作业已过期！");
            } else {
                adapter.clear();
                adapter.addAll(list);
                adapter.showContent();
                // Must be stored before updateProgressState, whose updateBottomButton reads it.
                percent = progress;
                updateProgressState(progress, ScoreUtils.getStarsByScore(hw.getScore()));
                homeworkNameText.setText(hw.getHomeworkName());
            }
            presenter.loadClassDetail(homeworkId);
        }

    }

    @Override
    public void showError(String msg) {
        hideProgressDialog();
        adapter.showError();
        ToastUtils.showErrorToast(msg);
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showShareStatus(ShareStatusBean shareStatusBean) {
        // Ignores share info that arrives before a non-empty list is stored.
        if (shareStatusBean == null || Judge.isEmpty(homeworkList)) {
            return;
        }
        boolean sharestatus = shareStatusBean.isStatus();
        for (int i = 0; i < homeworkList.size(); i++) {
            // Every item gets the same flag, since the response carries a single status for the
            // homework.
            homeworkList.get(i).setHasShare(sharestatus);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared permission manager and cancels any timer on the shared RxTimerUtil
        // when the screen goes away.
        PermissionManager.getInstance().release();
        RxTimerUtil.getInstance().cancel();
    }
}
