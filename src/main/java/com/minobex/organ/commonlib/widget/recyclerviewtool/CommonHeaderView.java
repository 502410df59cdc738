/*
 * Pull-to-refresh header view that inflates its own layout and follows OnHeaderListener stages.
 * Each stage sets the title text and either rotates the arrow or swaps the arrow for a progress
 * spinner. The arrow turns to 180 degrees once the pull passes the release point and back to 0
 * otherwise. The spinner shows only between refreshing and complete.
 */
package com.minobex.organ.commonlib.widget.recyclerviewtool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minobex.organ.commonlib.R;

public class CommonHeaderView extends FrameLayout implements OnHeaderListener {
    private ImageView mArrowView;
    private ProgressBar mProgressView;
    protected TextView mLastUpdateText;
    private TextView mTitleText;
    private View headerView;

    /**
     * Protected, so a subclass can replace these labels.
     */
    protected String mTextPulling = "下拉可以刷新";
    protected String mTextRefreshing = "正在刷新...";
    protected String mTextLoading = "正在加载...";
    protected String mTextRelease = "释放立即刷新";
    protected String mTextFinish = "刷新完成";
    protected String mTextUpdate = "上次更新 M-d HH:mm";

    public CommonHeaderView(Context context) {
        super(context);
        headerView = LayoutInflater.from(context).inflate(R.layout.refresh_common_header, this, true);
        mArrowView = headerView.findViewById(R.id.srl_classics_arrow);
        mProgressView = headerView.findViewById(R.id.srl_classics_progress);
        mTitleText = headerView.findViewById(R.id.srl_classics_title);
    }

    @Override
    public void onRefreshBefore(int scrollY, int refreshHeight, int headerHeight) {//下拉可以刷新
        mTitleText.setText(mTextPulling);
        // animate() turns the arrow from its current angle, so repeated calls at the same stage
        // leave it still.
        mArrowView.animate().rotation(0).setDuration(100).start();
    }

    @Override
    public void onRefreshAfter(int scrollY, int refreshHeight, int headerHeight) {//释放立即刷新
        mTitleText.setText(mTextRelease);
        mArrowView.animate().rotation(180).setDuration(100).start();
    }

    @Override
    public void onRefreshReady(int scrollY, int refreshHeight, int headerHeight) {//释放立即刷新
        mTitleText.setText(mTextRelease);
        mArrowView.animate().rotation(0).setDuration(100).start();
    }

    @Override
    public void onRefreshing(int scrollY, int refreshHeight, int headerHeight) {//正在刷新...
        // The arrow is hidden here and shown again only by onRefreshComplete.
        mProgressView.setVisibility(VISIBLE);
        mArrowView.setVisibility(GONE);
        mTitleText.setText(mTextRefreshing);
    }

    @Override
    public void onRefreshComplete(int scrollY, int refreshHeight, int headerHeight, boolean isRefreshSuccess) {//刷新完成
        mProgressView.setVisibility(GONE);
        mArrowView.setVisibility(VISIBLE);
        mTitleText.setText(mTextFinish);
    }

    /**
     * Cancel changes no view state, so the header keeps whatever the last stage set.
     */
    @Override
    public void onRefreshCancel(int scrollY, int refreshHeight, int headerHeight) {

    }
}
