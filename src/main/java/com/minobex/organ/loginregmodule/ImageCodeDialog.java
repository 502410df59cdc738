/*
 * Shows a picture captcha in a plain Dialog and hands the typed answer back with the matching
 * encoded string. refreshImageCode opens the dialog and loads a picture. A successful load keeps
 * the encoded string in a field and in SPUtils, and confirm passes the input and that string to
 * the listener. A failed load or a user cancel reaches the cancel listener. destroy should be
 * called when the owner goes away, so the pending request is disposed.
 */
package com.minobex.organ.loginregmodule;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.net.HttpResultSubscriber;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.loginregmodule.bean.ImageCodeBean;
import com.minobex.organ.loginregmodule.model.LoginModel;

import io.reactivex.disposables.Disposable;

/**
 * 图形验证码弹窗: 服务端要求图形验证码时显示, 输入后回调答案与加密串。
 * 加密串同时存入 "image_code_encode_captha", 短信验证码请求从那里读取。
 */
public class ImageCodeDialog {

    public interface OnConfirmListener {
        void onConfirm(String code, String encodeCaptha);
    }

    /**
     * 图片加载失败或弹窗被取消
     */
    public interface OnCancelListener {
        void onCancel(View view);
    }

    private final Dialog dialog;
    private final ImageView imageView;
    private final EditText codeInput;
    private final OnCancelListener cancelListener;
    private final LoginModel model = new LoginModel();
    private Disposable request;
    private String encodeCaptha;

    /**
     * Only builds the dialog; nothing is shown until refreshImageCode is called.
     */
    public ImageCodeDialog(Activity activity, OnConfirmListener listener, OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        View view = LayoutInflater.from(activity).inflate(R.layout.login_dialog_image_code, null);
        imageView = view.findViewById(R.id.iv_code);
        codeInput = view.findViewById(R.id.et_code);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        // A back press or an outside tap cancels the dialog, which reaches the cancel listener;
        // dismiss() alone never fires it.
        dialog.setOnCancelListener(d -> cancel());
        imageView.setOnClickListener(v -> refreshImageCode());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // An empty answer is ignored and the dialog stays open. encodeCaptha is whatever the
            // last successful load stored, and it is still null if no load has succeeded.
            if (!Judge.isEmpty(codeInput.getText().toString())) {
                listener.onConfirm(codeInput.getText().toString(), encodeCaptha);
                dismissDialog();
            }
        });
    }

    /**
     * 显示弹窗并加载一张新的验证码图片
     */
    public void refreshImageCode() {
        // A new picture makes the old answer useless, so the input is cleared before loading.
        codeInput.setText("");
        if (!dialog.isShowing()) {
            dialog.show();
        }
        model.fetchImageCode().subscribe(new HttpResultSubscriber<ImageCodeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so destroy can dispose it; each refresh overwrites it with the newest
                // request.
                request = d;
            }

            @Override
            public void onSuccess(ImageCodeBean bean) {
                encodeCaptha = bean.getEncodeCaptha();
                SPUtils.save("image_code_encode_captha", encodeCaptha);
                byte[] img = Base64.decode(bean.getImg(), Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.showError(msg);
                dismissDialog();
                cancel();
            }
        });
    }

    private void cancel() {
        if (cancelListener != null) {
            cancelListener.onCancel(imageView);
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        if (request != null) {
            request.dispose();
        }
        dismissDialog();
    }
}
