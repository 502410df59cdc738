/*
 * Static factories for the app's CommonDialog and DialogOkCancel dialogs: loading, confirm, hint,
 * agreement, toast-style, download progress and update. Most hint-style dialogs go through
 * hintDialog, which fills the shared hint layout with a title, a text and two button labels. The
 * hint, progress and update dialogs take 80% of the screen width, while the others keep their
 * layout's size. Each factory returns the dialog without showing it, so the caller shows it.
 */
package com.minobex.organ.commonlib.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.R;
import com.minobex.organ.commonlib.widget.DialogOkCancel;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;

/**
 * The app's ready-made dialogs. Buttons only call the listeners given; dismissing is up to the
 * caller.
 */
public class DialogUtils {

    /**
     * Uses the loading layout at its own size; whether it can be cancelled is not set here.
     */
    public static CommonDialog getLoadingCommonDialog(Context context) {
        return new CommonDialog.Builder(context).setContentView(R.layout.commonlib_dialog_loading).create();
    }

    /**
     * Two-button confirm dialog: the left string becomes the negative button and the right string
     * the positive one, each with its DialogInterface listener.
     */
    public static DialogOkCancel getCommonHintDialog(Context context, String title, DialogInterface.OnClickListener leftClick, String leftString,
                                                     DialogInterface.OnClickListener rightClick, String rightString) {
        return new DialogOkCancel.Builder(context).setTitle(title)
                .setNegativeButton(leftString, leftClick)
                .setPositiveButton(rightString, rightClick).create();
    }

    /**
     * Title, text and up to two buttons; a button without a listener is hidden.
     */
    private static CommonDialog hintDialog(Context context, String title, String content, String left, View.OnClickListener leftClick,
                                           String right, View.OnClickListener rightClick) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context).setContentView(R.layout.commonlib_dialog_hint)
                .setWidthAndHeight((int) (DensityUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setText(R.id.dialog_title, title).setText(R.id.dialog_content, content)
                .setText(R.id.dialog_cancel, left).setText(R.id.dialog_ok, right);
        CommonDialog dialog = builder.create();
        // GONE rather than INVISIBLE, so a hidden button leaves no empty slot.
        dialog.getViewById(R.id.dialog_cancel).setVisibility(leftClick == null ? View.GONE : View.VISIBLE);
        dialog.getViewById(R.id.dialog_ok).setVisibility(rightClick == null ? View.GONE : View.VISIBLE);
        if (leftClick != null) builder.setOnClickListener(R.id.dialog_cancel, leftClick);
        if (rightClick != null) builder.setOnClickListener(R.id.dialog_ok, rightClick);
        return dialog;
    }

    /**
     * @param notAgain "不再提示"
     * @param ok       "我知道了"
     */
    public static CommonDialog getWarmHintDialog(Context context, View.OnClickListener notAgain, View.OnClickListener ok) {
        // Passing null for notAgain leaves just the OK button.
        return hintDialog(context, "温馨提示", "请在安静的环境中作答，录音时靠近手机，大声清晰地朗读。", "不再提示", notAgain, "我知道了", ok);
    }

    public static CommonDialog getTipDialog(Context context, View.OnClickListener ok) {
        // Left label and listener are both null, so only the OK button shows.
        return hintDialog(context, "提示", "你的账号暂时无法登录，请联系你的老师。", null, null, "我知道了", ok);
    }

    public static CommonDialog accountExpireDialog(Context context, View.OnClickListener ok) {
        // As in getTipDialog, there is a single OK button, which shows only when ok is non-null.
        return hintDialog(context, "账号到期", "体验账号到期后将无法登录，请联系你的老师开通正式账号。", null, null, "我知道了", ok);
    }

    public static CommonDialog getCleanCacheDialog(Context context, View.OnClickListener ok, View.OnClickListener cancel) {
        // The confirm listener is the second parameter but goes to the right-hand button, and
        // cancel goes to the left one.
        return hintDialog(context, "清除缓存", "确定要清除缓存吗？", "取消", cancel, "确定", ok);
    }

    /**
     * Privacy and licence agreement; the two links open the documents.
     */
    public static CommonDialog privacyDialog(Context context, View.OnClickListener auth, View.OnClickListener privacy,
                                             View.OnClickListener agree, View.OnClickListener disagree) {
        CommonDialog dialog = hintDialog(context, "用户协议与隐私政策", "请你阅读并同意《用户协议》与《隐私政策》后开始使用。", "不同意", disagree, "同意", agree);
        // Not cancelable, so neither back nor a tap outside can close it without a choice.
        dialog.setCancelable(false);
        View authView = dialog.getViewById(R.id.dialog_link1);
        View privacyView = dialog.getViewById(R.id.dialog_link2);
        // The link views are shown only for this dialog; other hintDialog users keep the
        // visibility the layout gives them.
        authView.setVisibility(View.VISIBLE);
        privacyView.setVisibility(View.VISIBLE);
        // Set directly on the views; a null auth or privacy just leaves that link without a click
        // action.
        authView.setOnClickListener(auth);
        privacyView.setOnClickListener(privacy);
        return dialog;
    }

    /**
     * Image and text that close by themselves through showAutoDismiss.
     */
    private static CommonDialog toastDialog(Context context, int image, String text) {
        CommonDialog dialog = new CommonDialog.Builder(context).setContentView(R.layout.commonlib_dialog_toast)
                .setText(R.id.tv_toast_dialog, text).create();
        dialog.<android.widget.ImageView>getViewById(R.id.iv_toast_dialog).setImageResource(image);
        return dialog;
    }

    /**
     * The score and voice hints share toastDialog and differ only in icon and text.
     */
    public static CommonDialog getScoreLowHintDialog(Context context) {
        return toastDialog(context, R.mipmap.ic_score_low, "分数有点低，再读一遍吧");
    }

    public static CommonDialog getLowVoiceHintDialog(Context context) {
        return toastDialog(context, R.mipmap.ic_voice_low, "声音太小了，请大声朗读");
    }

    /**
     * Download progress: progress bar pb_loading and text tv_des.
     */
    public static CommonDialog progressDialog(Context context) {
        // Not cancelable, so the user can't close it during the download; the caller fills
        // pb_loading and tv_des and dismisses it.
        return new CommonDialog.Builder(context).setContentView(R.layout.commonlib_dialog_progress)
                .setWidthAndHeight((int) (DensityUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(false).create();
    }

    /**
     * New version found: version, update text, close icon and the upgrade / cancel buttons.
     */
    public static CommonDialog getCheckUpdateDialog(Context context, String content, View.OnClickListener ok, View.OnClickListener cancel) {
        // Unlike hintDialog, both buttons stay visible whatever listeners are passed.
        return new CommonDialog.Builder(context).setContentView(R.layout.commonlib_dialog_check_update)
                .setWidthAndHeight((int) (DensityUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setText(R.id.tv_content_update_hint_dialog, content)
                .setOnClickListener(R.id.btn_update_now, ok)
                .setOnClickListener(R.id.btn_update_cancel, cancel).create();
    }

    /**
     * Download progress (pb_install_dialog) and the install button (btn_install_now); it can't be
     * cancelled.
     */
    public static CommonDialog getUpdateInstallDialog(Context context, View.OnClickListener install, View.OnClickListener close) {
        // Not cancelable, so only its own buttons or the caller can close it.
        CommonDialog.Builder builder = new CommonDialog.Builder(context).setContentView(R.layout.commonlib_dialog_update_install)
                .setWidthAndHeight((int) (DensityUtils.getScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(false);
        // A null listener is skipped, leaving that view without a click action.
        if (install != null) builder.setOnClickListener(R.id.btn_install_now, install);
        if (close != null) builder.setOnClickListener(R.id.iv_close_install_dialog, close);
        return builder.create();
    }
}
