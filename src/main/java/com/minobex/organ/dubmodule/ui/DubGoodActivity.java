/*
 * Shows one student's dubbed work for a question. After a network check, the presenter is asked
 * for the work by questionId and goodStuId, and the result arrives through showGoodOpus or
 * onGoodOpusError. showGoodOpus fills the student header, a cover whose centre button starts the
 * video, the script and its phrase lines, while the multi-state view switches between loading,
 * content, empty and error, and empty or error taps reload. The player view reports full-screen
 * start and stop, and the activity swaps margins, backgrounds and visibility between an
 * edge-to-edge player and the card layout.
 */
package com.minobex.organ.dubmodule.ui;

import android.content.res.Configuration;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.DateUtils;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.NetworkUtils;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.dubmodule.R;
import com.minobex.organ.dubmodule.bean.DubGoodOpusBean;
import com.minobex.organ.dubmodule.contract.IGoodOpusPresenter;
import com.minobex.organ.dubmodule.contract.IGoodOpusView;
import com.minobex.organ.dubmodule.presenter.GoodOpusPresenter;
import com.minobex.organ.dubmodule.util.TextFormatUtils;
import com.minobex.organ.dubmodule.view.CirclePointTextView;
import com.kennyc.view.MultiStateView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.TCNoTopPlayerView;

@Route(path = "/dub/excellent")
public class DubGoodActivity extends BaseActivity<IGoodOpusPresenter> implements IGoodOpusView,
        View.OnClickListener, TCNoTopPlayerView.OnPlayerViewCallback, MultiViewUtils.OnMultiClick {
    /**
     * Set from the "questionId" string extra by the injector; null when that extra is absent.
     */
    @Autowired(name = "questionId")
    public String questionId;
    /**
     * Set from the "goodStuId" int extra; stays 0 when the extra is missing, because the injector
     * passes the current value as the default.
     */
    @Autowired(name = "goodStuId")
    public int goodStuId;

    private RelativeLayout rootLayout;
    private XActionBar actionBar;
    private MultiStateView stateView;

    private ImageView headImage;
    private TextView nameText;
    private TextView classText;
    private RatingBar ratingBar;
    private TextView timeText;
    private TextView artTitleText;
    private TextView wordText;
    private TCNoTopPlayerView playerView;
    private NestedScrollView scrollView;
    private RelativeLayout contentContainer;
    private CardView playerCard;
    private LinearLayout sentenceContainer;
    private LinearLayout linearContentContainer;

    @Override
    protected void onPre() {
        MainActivityStatusBarUtil.fullScreen(this);
        MainActivityStatusBarUtil.changeStatusColor(this, true);
    }

    @Override
    public IGoodOpusPresenter getPresenter() {
        return new GoodOpusPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dub_good;
    }

    /**
     * Binds every view first, then styles the action bar with no background, a white title and a
     * close icon routed through onBackPressed. It registers the player and state-view callbacks
     * before the first load, so an empty or error page can already route taps back to this class.
     */
    @Override
    public void initView() {
        rootLayout = findViewById(R.id.id_root);
        actionBar = findViewById(R.id.xab);
        stateView = findViewById(R.id.state_view);

        scrollView = findViewById(R.id.nsv);
        playerCard = findViewById(R.id.cv_player);
        contentContainer = findViewById(R.id.rl_content_container);

        headImage = findViewById(R.id.iv_head);
        nameText = findViewById(R.id.tv_name);
        classText = findViewById(R.id.tv_class);
        ratingBar = findViewById(R.id.rb);
        timeText = findViewById(R.id.tv_time);
        playerView = findViewById(R.id.tnt_player_view);
        artTitleText = findViewById(R.id.tv_art_title);
        wordText = findViewById(R.id.tv_word);
        linearContentContainer = findViewById(R.id.ll_content_container);
        sentenceContainer = findViewById(R.id.ll_sentence_container);

        actionBar.changeBackground(null);
        actionBar.setTitleColor(ContextCompat.getColor(getContext(), R.color.white));
        actionBar.setLeftImage(ContextCompat.getDrawable(getContext(), R.mipmap.ic_close_white)
                , v -> onBackPressed());


        playerView.setPlayerViewCallback(this);
        headImage.setOnClickListener(this);

        // Registers this activity for the state view's empty and error taps, and both of those
        // taps call loadData again.
        MultiViewUtils.initMultiView(getContext(), stateView, this);

        loadData();
    }

    /**
     * When offline, it shows the network-error page and a toast and makes no request. Otherwise it
     * shows loading and asks the presenter for the work by questionId and goodStuId. It is called
     * from initView and from the empty and error retry taps.
     */
    private void loadData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            MultiViewUtils.showNetError(stateView);
            ToastUtils.show(getString(R.string.error_network));
            return;
        }
        MultiViewUtils.showLoading(stateView);
        presenter.loadGoodOpus(questionId, goodStuId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("DubGood onResume " + playerView.getPlayMode());
        // resume TCPlayer
        if (playerView.getPlayState() == 1) {
            // The player is resumed only when it reports play state 1; any other state is left as
            // it is.
            playerView.onResume();
        }
        // Play mode 2 is the mode that onBackPressed leaves by requesting mode 1, so returning to
        // the page in that mode hides the system bars again.
        if (playerView.getPlayMode() == 2) {
            MainActivityStatusBarUtil.hideAndFullScreen(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape hides the bars here; the return to portrait is handled by
        // onStopFullScreenPlay, which resets the status bar colour.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MainActivityStatusBarUtil.hideAndFullScreen(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused whenever the page leaves the foreground; onResume resumes it only
        // for play state 1.
        playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released and reset before the superclass teardown runs.
        playerView.release();
        playerView.resetPlayer();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // In play mode 2, back asks the player for mode 1 instead of closing the page; only in
        // other modes does back finish the activity. The action bar's close icon takes this same
        // path.
        if (playerView.getPlayMode() == 2) {
            playerView.requestPlayMode(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showGoodOpus(DubGoodOpusBean dubGoodOpusBean) {
        // A bean that Judge.isEmpty rejects shows the empty page, and tapping that page reloads.
        if (Judge.isEmpty(dubGoodOpusBean)) {
            MultiViewUtils.showEmpty(stateView);
            return;
        }
        MultiViewUtils.showContent(stateView);

        actionBar.setTitle(dubGoodOpusBean.getOrgName());

        // 个人信息
        nameText.setText(dubGoodOpusBean.getStuName());
        classText.setText(dubGoodOpusBean.getClassName());
        // The score is rounded to a whole number before ScoreUtils turns it into stars; for
        // example, 87.5 becomes 88.
        ratingBar.setRating(ScoreUtils.getStarsByScore(Math.round(dubGoodOpusBean.getScore())));
        // createTime is shown as year-month-day only, without the time of day.
        timeText.setText(DateUtils.formatDate(dubGoodOpusBean.getCreateTime(), "yyyy-MM-dd"));
        // An empty portrait falls back to the bundled head image, still drawn as a circle.
        if (!Judge.isEmpty(dubGoodOpusBean.getStudentHeadPortrait())) {
            ImageLoader2.getInstance().loadWithCircle(headImage, dubGoodOpusBean.getStudentHeadPortrait());
        } else {
            ImageLoader2.getInstance().loadWithCircle(headImage, R.mipmap.ic_head);
        }

        // 播放器区域
        ImageLoader2.getInstance().load(playerView.getControllerWindow().getBgView(), dubGoodOpusBean.getCoverPic());

        // The model carries only the video URL. Nothing plays until the centre start button on the
        // cover is tapped, and each tap hands the same model to playWithModel.
        SuperPlayerModel playerModel = new SuperPlayerModel();
        playerModel.url = dubGoodOpusBean.getVideoUrl();
        // 点击封面中间的开始按钮播放
        playerView.getControllerWindow().getCenterStart().setOnClickListener(v ->
                playerView.playWithModel(playerModel));
        artTitleText.setText(dubGoodOpusBean.getStuName() + "的作品");

        // highlightCommas returns markup that Html.fromHtml renders as styled text.
        wordText.setText(Html.fromHtml(TextFormatUtils.highlightCommas(dubGoodOpusBean.getWords())));

        if (!Judge.isEmpty(dubGoodOpusBean.getPhrases())) {
            // splitLines breaks the phrases text into lines, and each line becomes one
            // CirclePointTextView appended in order to the sentence container.
            String[] phrases = TextFormatUtils.splitLines(dubGoodOpusBean.getPhrases());
            for (String phrase : phrases) {
                CirclePointTextView textView = new CirclePointTextView(this);
                textView.setText(phrase);
                sentenceContainer.addView(textView);
            }
        }

    }


    @Override
    public void onGoodOpusError() {
        // Shows the error page; tapping it calls loadData through onErrorClick.
        MultiViewUtils.showError(stateView);
    }

    /**
     * Called by the player view when it enters full-screen play. The root turns black, and every
     * margin on the scroll view, content container and player card is zeroed. The content
     * background is removed, and the header, action bar and text content are hidden so only the
     * player is left. onStopFullScreenPlay undoes each of these changes, so any change here needs
     * its counterpart there.
     */
    @Override
    public void onStartFullScreenPlay() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        // These casts require the scroll view and content container to sit in FrameLayout parents
        // and the card in a RelativeLayout; any other parent type throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                scrollView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        scrollView.setLayoutParams(params);

        FrameLayout.LayoutParams nsvParam = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        nsvParam.setMargins(0, 0, 0, 0);
        contentContainer.setLayoutParams(nsvParam);
        contentContainer.setBackground(null);
        // 卡片布局
        RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) playerCard.getLayoutParams();
        flParams.setMargins(0, 0, 0, 0);
        playerCard.setLayoutParams(flParams);

        headImage.setVisibility(View.GONE);
        nameText.setVisibility(View.GONE);
        classText.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);

        actionBar.setVisibility(View.GONE);
        linearContentContainer.setVisibility(View.GONE);
    }

    /**
     * Restores the card layout. It puts back the root background and status bar colour and a 95dp
     * top offset on the scroll view. It also restores the 16/20/16/30dp margins and background on
     * the content container, 16dp side and top margins on the card, and the visibility of the
     * header, action bar and content.
     */
    @Override
    public void onStopFullScreenPlay() {
        LogUtil.log("DubGood onStopFullScreenPlay");
        rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_dub_good));
        MainActivityStatusBarUtil.changeStatusColor(this, true);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        params.setMargins(0, DensityUtils.dp(95f), 0, 0);
        scrollView.setLayoutParams(params);

        FrameLayout.LayoutParams nsvParam = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        nsvParam.setMargins(DensityUtils.dp(16), DensityUtils.dp(20), DensityUtils.dp(16),
                DensityUtils.dp(30));
        contentContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_excellent));
        contentContainer.setLayoutParams(nsvParam);
        // 卡片布局
        RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) playerCard.getLayoutParams();
        flParams.setMargins(DensityUtils.dp(16), DensityUtils.dp(16), DensityUtils.dp(16),
                0);
        playerCard.setLayoutParams(flParams);

        headImage.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        classText.setVisibility(View.VISIBLE);
        ratingBar.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);

        actionBar.setVisibility(View.VISIBLE);
        linearContentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Both retry paths go through loadData, which checks the network again before requesting.
     */
    @Override
    public void onEmptyClick() {
        loadData();
    }

    @Override
    public void onErrorClick() {
        loadData();
    }
}
