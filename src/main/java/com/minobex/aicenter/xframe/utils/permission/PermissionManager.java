/*
 * Singleton that holds at most one pending runtime-permission request. requestPermissions stores
 * the request code and callback, and onRequestPermissionsResult matches and consumes them. A new
 * request replaces an unanswered one. The requesting screen is held weakly, and showSettingsDialog
 * and goToSettings reuse it later, so they only work after a request and before release.
 */
package com.minobex.aicenter.xframe.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * Runtime permissions: asks for what is not granted yet and reports the answer, which
 * FrameActivity forwards from onRequestPermissionsResult. After a refusal it can offer the app's
 * settings page.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    /**
     * Empty until the first request, so the dialog and settings methods do nothing before then.
     */
    private WeakReference<Context> contextRef = new WeakReference<>(null);
    private int requestCode;
    /**
     * Set only when a system prompt is actually shown, and cleared once answered, so a repeated
     * result is ignored.
     */
    private Callback callback;
    private AlertDialog dialog;

    public interface Callback {
        void dispatchGranted();

        void dispatchDenied();
    }

    /**
     * Lets a caller implement onGranted and onDenied; the default dispatch methods forward to
     * them.
     */
    public interface PermissionCallback extends Callback {
        void onGranted();

        void onDenied();

        @Override
        default void dispatchGranted() {
            onGranted();
        }

        @Override
        default void dispatchDenied() {
            onDenied();
        }
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Context context, int requestCode, String[] permissions, Callback callback) {
        // Remembered even when nothing is requested, so a later showSettingsDialog still has this
        // screen.
        contextRef = new WeakReference<>(context);
        for (String permission : permissions) {
            // If any permission is missing, context must be an Activity because of the cast below.
            // The whole array is then requested again, not only the missing ones.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                this.requestCode = requestCode;
                this.callback = callback;
                ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                return;
            }
        }
        // All granted, or an empty array: the callback runs synchronously, and nothing is left
        // pending.
        callback.dispatchGranted();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Callback cb = callback;
        // A result with another code is ignored, and the pending callback stays in place. For
        // example, if request 100 is pending and result 101 arrives, nothing happens.
        if (cb == null || requestCode != this.requestCode) {
            return;
        }
        // Cleared before dispatching, so a callback that starts a new request keeps that new
        // pending callback.
        callback = null;
        // An empty result means the request was interrupted, which is no grant.
        if (grantResults.length == 0) {
            cb.dispatchDenied();
            return;
        }
        // Every entry must be granted; a single refusal reports denied for the whole request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                cb.dispatchDenied();
                return;
            }
        }
        cb.dispatchGranted();
    }

    /** Explains the refusal and offers the app's settings page. */
    public void showSettingsDialog() {
        Context context = contextRef.get();
        // Skipped when the screen is gone or finishing, because a dialog cannot be shown on it.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Closes any earlier dialog first, so at most one is on screen.
        dismissRationale();
        dialog = new AlertDialog.Builder(context)
                .setMessage("缺少必要权限，请到设置中开启")
                .setPositiveButton("去设置", (d, which) -> goToSettings())
                .setNegativeButton("取消", null)
                .show();
    }

    public void handleDenied() {
        showSettingsDialog();
    }

    public void handlePermissionDenied() {
        showSettingsDialog();
    }

    public void goToSettings() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // The package URI targets this app's own details page in system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openAppSettings() {
        goToSettings();
    }

    public void dismissRationale() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reset even when the dialog was already closed, so no stale reference remains.
        dialog = null;
    }

    /** Drops the pending request and the screen it came from. */
    public void release() {
        dismissRationale();
        // The stored requestCode stays, but with no callback a late result is ignored.
        callback = null;
        contextRef = new WeakReference<>(null);
    }

    public void destroy() {
        release();
    }
}
