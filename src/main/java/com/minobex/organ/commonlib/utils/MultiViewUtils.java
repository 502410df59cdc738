/*
 * Configures a MultiStateView's loading, empty and error pages and switches between its states.
 * initMultiViewWithType inflates the three layouts and installs them on the view. It fills the
 * empty and error pages with an image and message chosen by an int type, and routes taps on those
 * pages to an OnMultiClick. The show methods then only change the view state. The exceptions are
 * showError and showNetError, which first rewrite the error page's image and text and so expect an
 * error view to be installed already, as initMultiViewWithType does.
 */
package com.minobex.organ.commonlib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minobex.organ.commonlib.R;
import com.kennyc.view.MultiStateView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

/**
 * @Description:空页面事件处理
 */
public class MultiViewUtils {

    /**
     * Marks int parameters that take one of the type constants below; it has no members and does
     * not check the value.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface MultiType {
    }

    /**
     * Empty types are 1 to 3 and error types 4 and 5, so a value from one group passed as the
     * other matches no branch and leaves the layout's own image and text.
     */
    public static final int EmptyAlert = 0x01;
    public static final int EmptyBook = 0x02;
    public static final int EmptyTv = 0x03;
    public static final int ErrorLoadData = 0x05;
    public static final int ErrorNetwork = 0x04;


    public static void initMultiView(Context context, MultiStateView mMultiView, OnMultiClick click) {
        // Defaults to the alert empty page and the load-data error page.
        initMultiViewWithType(context,EmptyAlert,ErrorLoadData, mMultiView,click);
    }

    public static void initMultiViewWithType(Context context,@MultiViewUtils.MultiType int emptyType,@MultiViewUtils.MultiType int errorType,
                                             MultiStateView mMultiView, OnMultiClick click){
        // When the context is null, the method returns before touching mMultiView.
        WeakReference<Context> mContext = new WeakReference<>(context);
        if (mContext.get() == null) {
            return;
        }
        View loadingView = LayoutInflater.from(mContext.get()).inflate(R.layout.layout_loading,null);
        // The false argument installs the page without switching to that state.
        mMultiView.setViewForState(loadingView, MultiStateView.ViewState.LOADING, false);

        View emptyView = LayoutInflater.from(mContext.get()).inflate(R.layout.layout_empty,null);
        mMultiView.setViewForState(emptyView, MultiStateView.ViewState.EMPTY, false);
        ImageView mIvEmpty = emptyView.findViewById(R.id.iv_empty_multi);
        TextView mTvEmpty = emptyView.findViewById(R.id.tv_empty_multi);
        if (emptyType == EmptyAlert) {
            mIvEmpty.setImageResource(R.mipmap.ic_empty_alert);
            mTvEmpty.setText(context.getString(R.string.no_msg) );
        } else if (emptyType == EmptyBook) {
            mIvEmpty.setImageResource(R.mipmap.ic_empty_book);
            mTvEmpty.setText(context.getString(R.string.no_task_msg));
        }else if (emptyType == EmptyTv) {
            mIvEmpty.setImageResource(R.mipmap.ic_empty_tv);
            mTvEmpty.setText(context.getString(R.string.no_good_work_msg));
        }
        // The whole empty page takes the tap, so a touch anywhere on it calls onEmptyClick; with
        // no callback, no listener is attached.
        if (emptyView != null && click != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onEmptyClick();
                }
            });
        }
        View errorView = LayoutInflater.from(mContext.get()).inflate(R.layout.layout_error,null);
        mMultiView.setViewForState(errorView, MultiStateView.ViewState.ERROR, false);
        ImageView mIvError = errorView.findViewById(R.id.iv_error_multi);
        TextView mTvError = errorView.findViewById(R.id.tv_error_multi);
        if(errorType == ErrorNetwork){
            mIvError.setImageResource(R.mipmap.ic_error_network);
            mTvError.setText(context.getString(R.string.error_network));
        } else if(errorType == ErrorLoadData){
            mTvError.setText(context.getString(R.string.error_load_data));
        }
        if(errorView != null && click != null){
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onErrorClick();
                }
            });
        }
    }
    public static void showLoading(MultiStateView mMultiView) {
        mMultiView.setViewState(MultiStateView.ViewState.LOADING);
    }

    public static void showEmpty(MultiStateView mMultiView) {
        mMultiView.setViewState(MultiStateView.ViewState.EMPTY);
    }


    /**
     * Whatever errorType was chosen at init, this puts the network-error image with the load-data
     * message on the page before showing it.
     */
    public static void showError(MultiStateView mMultiView) {
        View errorView =  mMultiView.getView(MultiStateView.ViewState.ERROR);
        ImageView mIvError = errorView.findViewById(R.id.iv_error_multi);
        TextView mTvError = errorView.findViewById(R.id.tv_error_multi);
       if(mIvError!=null)mIvError.setImageResource(R.mipmap.ic_error_network);
       if(mTvError != null)mTvError.setText(R.string.error_load_data);
        mMultiView.setViewState(MultiStateView.ViewState.ERROR);
    }
    /**
     * Same as showError but with the network message, so one installed error page serves both
     * cases.
     */
    public static void showNetError(MultiStateView mMultiView) {
        View errorView =  mMultiView.getView(MultiStateView.ViewState.ERROR);
        ImageView mIvError = errorView.findViewById(R.id.iv_error_multi);
        TextView mTvError = errorView.findViewById(R.id.tv_error_multi);
        if(mIvError!=null)mIvError.setImageResource(R.mipmap.ic_error_network);
        if(mTvError != null)mTvError.setText(R.string.error_network);
        mMultiView.setViewState(MultiStateView.ViewState.ERROR);
    }

    public static void showContent(MultiStateView mMultiView) {
        mMultiView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * Tap callbacks for the empty and error pages, attached during initMultiViewWithType.
     */
    public interface OnMultiClick {
        void onEmptyClick();

        void onErrorClick();
    }
}
