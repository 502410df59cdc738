/*
 * Abstract base activity that ties a presenter, per-screen transition animations, optional
 * EventBus registration, page statistics, Umeng session calls, dialogs and soft-keyboard helpers
 * into the frame activity lifecycle. initData runs onPre, takes the presenter from getPresenter,
 * reads the ActivityAnim code the launcher put into the intent, then registers with EventBus,
 * injects ARouter fields and starts page statistics. onDestroy reverses those steps and dismisses
 * the dialogs it still holds. Launching with an anim code writes that code into the intent, so a
 * started BaseActivity plays the matching exit transition in finish.
 */
package com.minobex.organ.commonlib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.base.FrameActivity;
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

/**
 * P is the presenter type; a subclass that returns one from getPresenter has it detached in
 * onDestroy.
 */
public abstract class BaseActivity<P extends BaseContract.IPresenter> extends FrameActivity implements ActivityHelper {

    /**
     * Assigned once in initData from getPresenter, so it stays null unless a subclass overrides
     * that method; onDestroy detaches it only when it is non-empty.
     */
    public P presenter;

    /**
     * Loading dialog built on first use by showProgressDialog and reused afterwards; it is
     * dismissed and set to null in onDestroy.
     */
    public CommonDialog mLoadingDialog;
    /**
     * Set by each showDialog call to a newly built dialog, replacing the previous reference.
     */
    public DialogOkCancel mDialog;
    /**
     * Set by showMsgConfirm, which dismisses a still-showing previous dialog before replacing it.
     */
    public DialogOkCancel dialogOkCancel;

    /**
     * Spinner dialog created on first use by showProgressDialogForImage and reused afterwards.
     */
    protected ProgressDialog mProgressDialog;

    /**
     * Looked up from the system service on the first keyboard call, then cached.
     */
    private InputMethodManager mInputMethodManager;

    /**
     * tip : 是否注册事件分发，需要在某个界面接收EventBus传递的数据时把它设为true，
     * 下面会注册/解除(使用EventBus默认实例)
     */
    public boolean isRegisterEventBus = false;

    /**
     * Transition code this activity was launched with, read from the intent in initData; it is
     * DEFAULT when the extra is absent. finish uses it to pick the exit animation.
     */
    private int mActivityAnim;


    @Override
    public void startActivity(Intent intent, @ActivityAnim int anim) {
        // The code travels in the intent so the target activity knows which exit transition to
        // play when it finishes.
        intent.putExtra(KEY_ACTIVITY_ANIM, anim);
        startActivity(intent);
        // overridePendingTransition only affects the transition that was just requested, so it has
        // to come after the start call.
        attachTranslateInAnimation(anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @ActivityAnim int anim) {
        intent.putExtra(KEY_ACTIVITY_ANIM, anim);
        startActivityForResult(intent, requestCode);
        attachTranslateInAnimation(anim);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, as overridePendingTransition requires.
        // It uses the code this activity was started with; for example, a launch with VERTICAL
        // gives the vertical exit slide.
        attachTranslateOutAnimation(mActivityAnim);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Enter mapping: the new activity plays the translate or alpha "in" resource while this one
     * plays activity_enter_alpha_anim. DEFAULT and unknown codes leave the system transition
     * untouched.
     */
    public void attachTranslateInAnimation(@ActivityAnim int anim) {
        switch (anim) {
            case ActivityAnim.DEFAULT:
                break;
            case ActivityAnim.HORIZONTAL:
                overridePendingTransition(R.anim.activity_in_translate_horizontal_anim,
                        R.anim.activity_enter_alpha_anim);
                break;
            case ActivityAnim.VERTICAL:
                overridePendingTransition(R.anim.activity_in_translate_vertical_anim,
                        R.anim.activity_enter_alpha_anim);
                break;
            case ActivityAnim.ALPHA:
                overridePendingTransition(R.anim.activity_in_alpha_anim,
                        R.anim.activity_enter_alpha_anim);
                break;
            case ActivityAnim.NONE:
                // Passing zero for both resources turns the animation off for this transition.
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Exit mapping used by finish: the activity underneath plays activity_exit_alpha_anim while
     * this one plays the translate or alpha exit resource that matches its launch code.
     */
    public void attachTranslateOutAnimation(@ActivityAnim int anim) {
        switch (anim) {
            case ActivityAnim.DEFAULT:
                break;
            case ActivityAnim.HORIZONTAL:
                overridePendingTransition(R.anim.activity_exit_alpha_anim,
                        R.anim.activity_exit_translate_horizontal_anim);
                break;
            case ActivityAnim.VERTICAL:
                overridePendingTransition(R.anim.activity_exit_alpha_anim,
                        R.anim.activity_exit_translate_vertical_anim);
                break;
            case ActivityAnim.ALPHA:
                overridePendingTransition(R.anim.activity_exit_alpha_anim,
                        R.anim.activity_out_alpha_anim);
                break;
            case ActivityAnim.NONE:
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @ColorInt
    public int getColorRes(@ColorRes int resId) {
        return getResources().getColor(resId);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // onPre runs before anything else, so a subclass can set flags such as isRegisterEventBus
        // there before they are read below.
        onPre();
        presenter = getPresenter();
        // Reads the code written by startActivity(intent, anim); for example, HORIZONTAL (1) makes
        // finish play the horizontal exit slide.
        mActivityAnim = getIntent().getIntExtra(KEY_ACTIVITY_ANIM, ActivityAnim.DEFAULT);

        // The isRegistered check prevents a second registration of the same instance.
        if (isRegisterEventBus && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        ARouter.getInstance().inject(this);
        // Page statistics run only when a subclass returns a non-empty getPageId; onDestroy uses
        // the same check to end the page.
        if (!Judge.isEmpty(getPageId())) {
            StatisticsManager.onPageStart(getPageId());
        }
    }

    protected abstract void onPre();

    public P getPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Reverses initData: it ends page statistics and detaches the presenter. It then dismisses
        // and nulls mLoadingDialog, mDialog and dialogOkCancel so they do not stay attached to the
        // destroyed activity.
        super.onDestroy();

        if (!Judge.isEmpty(getPageId())) {
            StatisticsManager.onPageEnd(getPageId());
        }
        if (!Judge.isEmpty(presenter)) {
            presenter.detach();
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

        // Unregisters only if this instance is registered, mirroring the check made in initData.
        if (isRegisterEventBus && EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /****************************************加载中框**************************************************/
    public void showProgressDialog() {
        // Defaults are the text 加载中.... and an automatic dismiss after 10 one-second ticks.
        showProgressDialog("加载中....", 10);
    }

    public void showProgressDialog(String text) {
        showProgressDialog(text, 10);
    }

    public void showProgressDialog(int time) {
        showProgressDialog("加载中....", time);
    }

    public void showProgressDialog(String text, int time) {
        // The dialog is created once as non-cancelable and reused, so the back key does not close
        // it.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.getLoadingCommonDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        // The label changes only if the layout has tv_dialog_loading and text is non-empty;
        // otherwise the previous label stays.
        TextView tv = mLoadingDialog.findViewById(R.id.tv_dialog_loading);
        if (tv != null) {
            if (!Judge.isEmpty(text)) {
                tv.setText(text);
            }
        }
        // A countdown starts only when the dialog was not already showing, so repeated calls while
        // it is visible just update the text.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
            RxTimerUtil.getInstance().countDown(1000, time, new WeakRefRxTimer(this) {
                @Override
                public void next(long number) {
                    // Dismisses on the tick whose number equals time - 1 (tick 9 with the default
                    // of 10), unless the activity is already finishing or hideProgressDialog
                    // closed the dialog first.
                    if (number == time - 1 && !isFinishing()) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /****************************************确认/取消框***********************************************/
    public void showDialog(String message, String sure, String cancle, DialogInterface.OnClickListener onClickListener) {

        // Each call builds a new dialog. The negative button only dismisses it, while the positive
        // button runs the caller's listener.
        mDialog = new DialogOkCancel.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(sure, onClickListener)
                .setNegativeButton(cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field at click time, so it dismisses whatever mDialog holds
                        // when the button is pressed.
                        mDialog.dismiss();
                    }
                }).create();
        mDialog.show();

    }

    public void showDialog(String title, String message, String sure, String cancle, DialogInterface.OnClickListener onClickListener) {

        // Same as the message-only variant, with a title added.
        mDialog = new DialogOkCancel.Builder(getContext())
                .setTitle(title)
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

        // A previous hint dialog that is still visible is closed before the field is overwritten.
        if (dialogOkCancel != null && dialogOkCancel.isShowing()) {
            dialogOkCancel.dismiss();
        }
        dialogOkCancel = DialogUtils.getCommonHintDialog(getContext(), title, leftClick, leftString, rightClick, rightString);
        dialogOkCancel.show();
    }

    /****************************************进度弹框*************************************************/
    public void showProgressDialogForImage() {
        // Built once and reused. The dialog is not cancelable by the back key or an outside touch,
        // so it stays up until hideProgressDialog is called. requestWindowFeature is applied
        // before the first show.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }

        // The message is reset on every call.
        mProgressDialog.setMessage("图片上传中");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭框
     */
    public void hideProgressDialog() {
        // The two dialogs are checked separately because either may be null or hidden. The fields
        // are kept, so the dialogs can be shown again.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**************************************软键盘 控制*************************************************/
    //关闭软键盘
    public void hintSoftInput(View view) {
        // The view's window token selects the window whose soft keyboard is hidden.
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //显示软键盘
    public void showSoftInput(View view) {
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The view is made focusable and focused first, because showSoftInput works on the view
        // that has focus.
        view.setFocusable(true);
        view.requestFocus();
        mInputMethodManager.showSoftInput(view, 0);
    }

    @Override
    public abstract int getLayoutId();

    @Override
    public abstract void initView();

    /**
     * Empty by default, which turns off page statistics in initData and onDestroy.
     */
    public String getPageId() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
