/*
 * Abstract base fragment that mirrors the activity base. initData takes the presenter from
 * getPresenter. onCreateView inflates getLayoutId (falling back to the superclass for ids of zero
 * or less), registers with EventBus and starts page statistics, and onDestroyView and onDestroy
 * undo these. Starting an activity with an ActivityAnim code writes the code into the intent and
 * asks the host activity to override its pending transition; finish goes to the host only when the
 * host implements ActivityHelper. It also provides loading, progress and confirm dialogs, each
 * reused through a field and dismissed in onDestroy.
 */
package com.minobex.organ.commonlib.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.minobex.aicenter.xframe.base.FrameFragment;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.manager.StatisticsManager;
import com.minobex.organ.commonlib.mvp.BaseContract;
import com.minobex.organ.commonlib.utils.DialogUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.WeakRefRxTimer;
import com.minobex.organ.commonlib.widget.DialogOkCancel;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends BaseContract.IPresenter> extends FrameFragment implements ActivityHelper {

    /**
     * Set in initData and detached in onDestroyView; dialogs and statistics are cleaned up later,
     * in onDestroy.
     */
    public P presenter;

    public CommonDialog mLoadingDialog;

    protected ProgressDialog mProgressDialog;

    /**
     * Root view from onCreateView, handed to initView(View); it is null until onCreateView runs.
     */
    public View view = null;

    public DialogOkCancel mDialog;
    public DialogOkCancel dialogOkCancel;

    /**
     * Does nothing by default; an override receives the helper and any targets passed in.
     */
    public void open(ActivityHelper helper, Object... targets) {
    }

    /**
     * tip : 是否注册事件分发，需要在某个界面接收EventBus传递的数据时把它设为true，
     * 下面会注册/解除(使用EventBus默认实例)
     */
    public boolean isRegisterEventBus = false;


    @Override
    public void startActivity(Intent intent, @ActivityAnim int anim) {
        // Written into the intent so a started BaseActivity picks the matching exit transition in
        // its own finish.
        intent.putExtra(ActivityHelper.KEY_ACTIVITY_ANIM, anim);
        startActivity(intent);
        // Goes through getActivity, so the fragment must be attached when this is called.
        attachTranslateInAnimation(anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @ActivityAnim int anim) {
        intent.putExtra(ActivityHelper.KEY_ACTIVITY_ANIM, anim);
        startActivityForResult(intent, requestCode);
        attachTranslateInAnimation(anim);
    }

    @Override
    public void finish() {
        // Finishes the host only when it implements ActivityHelper, so a BaseActivity host also
        // plays its exit transition; any other host is left running.
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityHelper) {
            activity.finish();
        }
    }

    /**
     * Same enter mapping as the activity version, applied to the host activity.
     */
    public void attachTranslateInAnimation(@ActivityAnim int anim) {
        switch (anim) {
            case ActivityAnim.DEFAULT:
                break;
            case ActivityAnim.HORIZONTAL:
                getActivity().overridePendingTransition(R.anim.activity_in_translate_horizontal_anim,
                        R.anim.activity_enter_alpha_anim);
                break;
            case ActivityAnim.VERTICAL:
                getActivity().overridePendingTransition(R.anim.activity_in_translate_vertical_anim,
                        R.anim.activity_enter_alpha_anim);
                break;
            case ActivityAnim.ALPHA:
                getActivity().overridePendingTransition(R.anim.activity_in_alpha_anim,
                        R.anim.activity_enter_alpha_anim);
                break;
            case ActivityAnim.NONE:
                getActivity().overridePendingTransition(0, 0);
                break;
            default:
                break;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the presenter is set here; EventBus and page statistics are handled in
        // onCreateView.
        presenter = getPresenter();
    }

    public P getPresenter() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A positive layout id is inflated without attaching it to the container, as a fragment's
        // view must be; zero or a negative id falls back to the superclass view.
        if (getLayoutId() > 0) {
            view = inflater.inflate(getLayoutId(), container, false);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        // onCreateView can run again when the view is recreated, and the isRegistered check keeps
        // that from registering twice; unregistering happens only in onDestroy.
        if (isRegisterEventBus && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Page start is recorded here, and the matching end is in onDestroy.
        if (!Judge.isEmpty(getPageId())) {
            StatisticsManager.onPageStart(getPageId());
        }
        return view;
    }

    @Override
    public void initView() {
        // Connects the frame's no-argument initView to the subclass version that takes the
        // inflated root.
        initView(view);
    }

    public abstract void initView(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached together with the view, before onDestroy clears the dialogs.
        if (!Judge.isEmpty(presenter)) {
            presenter.detach();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!Judge.isEmpty(getPageId())) {
            StatisticsManager.onPageEnd(getPageId());
        }
        // All four dialog fields are dismissed and nulled, so later show calls build fresh
        // dialogs.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (dialogOkCancel != null) {
            dialogOkCancel.dismiss();
            dialogOkCancel = null;
        }
        if (isRegisterEventBus && EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void showProgressDialog() {
        // The loading dialog is reused, but every call starts a new 10-tick countdown, even when
        // the dialog is already showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.getLoadingCommonDialog(getContext());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        RxTimerUtil.getInstance().countDown(1000, 10, new WeakRefRxTimer(this) {
            @Override
            protected void next(long number) {
                // Tick 9 is count minus one for the 10 requested above, the same rule as the
                // activity's time - 1; nothing is dismissed if the fragment is detached.
                if (number == 9 && !isDetached()) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * tip：图片上传中的加载框
     */
    public void showProgressDialogForImage() {
        // Same spinner setup as showProgressDialogWithMsg; both share mProgressDialog, so the
        // message from the most recent call is the one shown.
        if (mProgressDialog == null) {

            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.setMessage("图片上传中");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void showProgressDialogWithMsg(String msg) {
        // Builds the same shared spinner, but shows the caller's message instead of the fixed
        // upload text.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Hides both dialogs but keeps the fields, so they can be shown again without being
        // rebuilt.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //控制物理返回键
    public void onBackPressed() {

    }

    public boolean OverrideBackPressed() {
        return false;
    }

    public void showDialog(String message, String sure, String cancle, DialogInterface.OnClickListener onClickListener) {

        // A new dialog is built on each call, and the negative button dismisses whatever mDialog
        // holds at click time.
        mDialog = new DialogOkCancel.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(sure, onClickListener)
                .setNegativeButton(cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.dismiss();
                    }
                }).create();
        mDialog.show();

    }

    public void showMsgConfirm(String title, String leftString, DialogInterface.OnClickListener leftClick, String rightString, DialogInterface.OnClickListener rightClick) {

        // A previous hint dialog that is still visible is closed before the field is replaced.
        if (dialogOkCancel != null && dialogOkCancel.isShowing()) {
            dialogOkCancel.dismiss();
        }
        dialogOkCancel = DialogUtils.getCommonHintDialog(getContext(), title, leftClick, leftString, rightClick, rightString);
        dialogOkCancel.show();
    }

    public boolean canSwipeClose() {
        return true;
    }

    @Override
    public abstract int getLayoutId();

    /**
     * An empty id turns off the statistics calls in onCreateView and onDestroy.
     */
    public String getPageId() {
        return "";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the host context to Umeng, paired with onPause below.
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

}
