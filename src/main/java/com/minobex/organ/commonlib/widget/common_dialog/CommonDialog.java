package com.minobex.organ.commonlib.widget.common_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.minobex.organ.commonlib.R;

/**
 * Dialog around one inflated layout; the Builder sets its size, cancel behaviour and click
 * handlers by view id.
 */
public class CommonDialog extends Dialog {
    /**
     * How long showAutoDismiss keeps the dialog up, in milliseconds.
     */
    private static final long AUTO_DISMISS_TIME = 2000;
    public View mView;

    public CommonDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) mView.findViewById(id);
    }

    /**
     * Shows the dialog and dismisses it by itself after AUTO_DISMISS_TIME.
     */
    public void showAutoDismiss() {
        show();
        mView.postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
        }, AUTO_DISMISS_TIME);
    }

    public interface OnDialogClickListener {
        void onClick(CommonDialog dialog, View view);
    }

    public static class Builder {
        private final CommonDialog dialog;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            dialog = new CommonDialog(context);
        }

        public Builder setContentView(int layoutId) {
            dialog.mView = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null);
            dialog.setContentView(dialog.mView);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            ((TextView) dialog.getViewById(viewId)).setText(text);
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            dialog.getViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public Builder setClickListener(int viewId, OnDialogClickListener listener) {
            dialog.getViewById(viewId).setOnClickListener(v -> listener.onClick(dialog, v));
            return this;
        }

        public CommonDialog create() {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(width, height);
            return dialog;
        }
    }
}
