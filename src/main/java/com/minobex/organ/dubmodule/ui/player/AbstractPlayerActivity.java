/*
 * Base activity for screens that pair a player view with a subclass-supplied layout, wrapped in a
 * multi-state view for loading, empty, error and content states. initView wires the player
 * callback, sets up the state view and inflates getChildLayoutId() into the child container before
 * calling initChildView. The lifecycle callbacks forward pause, resume and destroy to the player,
 * and the full-screen callbacks hide or show the child container. playUrl reuses the single model
 * object created in onPre, so each call replaces its URL and plays again.
 */
package com.minobex.organ.dubmodule.ui.player;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.dubmodule.R;
import com.kennyc.view.MultiStateView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.TCSimplePlayerView;

public abstract class AbstractPlayerActivity<P extends BaseContract.IPresenter> extends BaseActivity<P> implements TCSimplePlayerView.OnPlayerViewCallback, MultiViewUtils.OnMultiClick {

    /**
     * Created once in onPre; playUrl changes its url field and replays it instead of building a
     * new model.
     */
    private SuperPlayerModel model;
    private MultiStateView multiStateView;
    private FrameLayout child_container;
    protected TCSimplePlayerView playerView;

    @Override
    protected void onPre() {
        StatusBarUtils.setTransparent(this, true);
        model = new SuperPlayerModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_abs_player;
    }

    @Override
    public void initView() {
        multiStateView = findViewById(R.id.state_view);
        playerView = findViewById(R.id.tspv_player_view);
        child_container = findViewById(R.id.fl_child_container);
        playerView.setPlayerViewCallback(this);

        MultiViewUtils.initMultiView(getContext(), multiStateView, this);
        // With a non-null root, LayoutInflater attaches the inflated layout to child_container and
        // returns that root, so the subclass views exist by the time initChildView runs.
        View childView = LayoutInflater.from(this).inflate(getChildLayoutId(), child_container);
        if (!Judge.isEmpty(childView))
            initChildView();
        else
            new Resources.NotFoundException("******Resource ID Not Found*******");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause pauses the player every time, but resume is forwarded only when the play state
        // is 1.
        if (playerView.getPlayState() == 1) {
            playerView.onResume();
        }
        // play mode 2 is full screen
        if (playerView.getPlayMode() == 2) {
            MainActivityStatusBarUtil.hideAndFullScreen(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape triggers full-screen hiding here; leaving full screen restores the
        // transparent status bar in onStopFullScreenPlay.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MainActivityStatusBarUtil.hideAndFullScreen(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
        playerView.resetPlayer();
    }

    @Override
    public void onBackPressed() {
        // In play mode 2 the first back press asks the player for mode 1 and is consumed; only a
        // later press reaches the default back handling.
        if (playerView.getPlayMode() == 2) {
            playerView.requestPlayMode(1);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onStartFullScreenPlay() {
        // Hides the subclass layout so the player can take the screen; onStopFullScreenPlay shows
        // it again.
        child_container.setVisibility(View.GONE);
    }

    @Override
    public void onStopFullScreenPlay() {
        StatusBarUtils.setTransparent(this, true);
        child_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickBack() {
        playerView.resetPlayer();
        finish();
    }

    public void playUrl(String url) {
        // Both the model and the URL must be non-empty; otherwise nothing plays, and a toast
        // appears only in debug builds.
        if (!Judge.isEmpty(model) && !Judge.isEmpty(url)) {
            model.url = url;
            playerView.playWithModel(model);

        } else if (GlobalConfig.isDebug)
            ToastUtils.show(getString(R.string.dub_player_url_empty));
    }

    public abstract int getChildLayoutId();

    public abstract void initChildView();

    public void showLoading() {
        // Each show method does nothing while multiStateView is still null, that is, before
        // initView has assigned it.
        if (!Judge.isEmpty(multiStateView))
            MultiViewUtils.showLoading(multiStateView);
    }

    public void showEmpty() {
        if (!Judge.isEmpty(multiStateView))
            MultiViewUtils.showEmpty(multiStateView);
    }

    public void showContent() {
        if (!Judge.isEmpty(multiStateView))
            MultiViewUtils.showContent(multiStateView);
    }

    public void showNetError() {
        if (!Judge.isEmpty(multiStateView))
            MultiViewUtils.showNetError(multiStateView);
    }

    public void showError() {
        if (!Judge.isEmpty(multiStateView))
            MultiViewUtils.showError(multiStateView);
    }

}
