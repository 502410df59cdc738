/*
 * Toast helpers. Every alias funnels into show. show hands the work to the main looper, so it can
 * be called from any thread. The shared toast field is touched only inside those posted runnables,
 * so replacing it needs no locking.
 */
package com.minobex.aicenter.xframe.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.minobex.aicenter.xframe.AppContext;

/**
 * Short toasts on the main thread; one toast at a time, a new one replaces the last.
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The last shown toast, kept so the next call can cancel it.
     */
    private static Toast toast;

    public static void show(final String msg) {
        // Null or empty text is dropped before anything is posted.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancelling first means rapid calls do not queue up; only the newest text
                    // stays visible.
                    toast.cancel();
                }
                // Built from AppContext.getContext() rather than an activity, so it can show with
                // no screen in front.
                toast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showErrorToast(String msg) {
        show(msg);
    }

    public static void error(String msg) {
        show(msg);
    }

    public static void showInfo(String msg) {
        show(msg);
    }

    public static void info(String msg) {
        show(msg);
    }

    public static void showSuccess(String msg) {
        show(msg);
    }

    public static void success(String msg) {
        show(msg);
    }

    public static void showWarning(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }
}
