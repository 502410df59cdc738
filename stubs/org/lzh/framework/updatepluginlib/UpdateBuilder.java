package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.InstallNotifier;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served): runs one update
 * flow: GET the check URL, parse, ask the checker, show the check dialog, download the apk with
 * progress, check the file and show the install dialog. Network work runs on a thread; every
 * callback runs on the main thread.
 */
public class UpdateBuilder {
    private static WeakReference<Activity> top = new WeakReference<>(null);
    private static Application watched;
    private final UpdateConfig config = UpdateConfig.getConfig();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Always uses the global config; the library also offers create(UpdateConfig) for a separate
     * one.
     */
    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateConfig getConfig() {
        return config;
    }

    /** The activity last resumed, which hosts the dialogs. */
    public static Activity topActivity() {
        return top.get();
    }

    static void watchActivities() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == watched) return;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) {
                    top = new WeakReference<>(a);
                }

                public void onActivityStarted(Activity a) {
                }

                public void onActivityResumed(Activity a) {
                    top = new WeakReference<>(a);
                }

                public void onActivityPaused(Activity a) {
                }

                public void onActivityStopped(Activity a) {
                }

                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                public void onActivityDestroyed(Activity a) {
                    if (top.get() == a) top = new WeakReference<>(null);
                }
            });
            watched = app;
        } catch (Exception ignored) {
        }
    }

    public void check() {
        CheckCallback callback = config.getCheckCallback();
        callback.onCheckStart();
        new Thread(() -> {
            try {
                Update update = config.getUpdateParser().parse(request(config.getCheckEntity()));
                main.post(() -> onChecked(update));
            } catch (Throwable t) {
                main.post(() -> callback.onCheckError(t));
            }
        }).start();
    }

    /**
     * The check runs on a bare thread over HttpURLConnection, where the library runs a
     * configurable check worker.
     */
    private String request(CheckEntity entity) throws Exception {
        StringBuilder url = new StringBuilder(entity.getUrl());
        if (entity.getParams() != null) {
            char sep = url.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : entity.getParams().entrySet()) {
                url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            conn.setRequestMethod(entity.getMethod());
            if (entity.getHeaders() != null) {
                for (Map.Entry<String, String> e : entity.getHeaders().entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (conn.getResponseCode() >= 300) {
                throw new RuntimeException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(conn.getInputStream(), out, null, 0);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private void onChecked(Update update) {
        CheckCallback callback = config.getCheckCallback();
        try {
            if (!update.isForced() && !config.getUpdateChecker().check(update)) {
                callback.noUpdate();
                return;
            }
        } catch (Exception e) {
            callback.onCheckError(e);
            return;
        }
        callback.hasUpdate(update);
        CheckNotifier notifier = config.getCheckNotifier();
        notifier.attach(this, update);
        Activity activity = topActivity();
        if (activity != null && config.getUpdateStrategy().isShowUpdateDialog(update)) {
            Dialog dialog = notifier.create(activity);
            if (dialog != null) dialog.show();
        } else {
            download(update);
        }
    }

    /** Downloads the apk into the app's cache, unless the file checker finds it complete. */
    public void download(Update update) {
        Activity activity = topActivity();
        // The apk path is fixed here; the library takes it from the configured file creator.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "update_" + update.getVersionName() + ".apk");
        if (config.getFileChecker().checkBeforeDownload(update, file)) {
            install(update, file);
            return;
        }
        List<DownloadCallback> callbacks = new ArrayList<>();
        callbacks.add(config.getDownloadCallback());
        if (config.getUpdateStrategy().isShowDownloadDialog() && config.getDownloadNotifier() != null) {
            callbacks.add(config.getDownloadNotifier().create(update, activity));
        }
        for (DownloadCallback c : callbacks) c.onDownloadStart();
        new Thread(() -> {
            try {
                // The download uses HttpURLConnection directly; the library lets a download worker
                // be configured instead.
                HttpURLConnection conn = (HttpURLConnection) new URL(update.getUpdateUrl()).openConnection();
                long total = conn.getContentLengthLong();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(conn.getInputStream(), out, callbacks, total);
                } finally {
                    conn.disconnect();
                }
                main.post(() -> {
                    for (DownloadCallback c : callbacks) c.onDownloadComplete(file);
                    install(update, file);
                });
            } catch (Throwable t) {
                main.post(() -> {
                    for (DownloadCallback c : callbacks) c.onDownloadError(t);
                });
            }
        }).start();
    }

    private void copy(InputStream in, OutputStream out, List<DownloadCallback> callbacks, long total) throws Exception {
        byte[] buf = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            done += n;
            if (callbacks != null) {
                long current = done;
                main.post(() -> {
                    for (DownloadCallback c : callbacks) c.onDownloadProgress(current, total);
                });
            }
        }
        in.close();
    }

    private void install(Update update, File file) {
        try {
            config.getFileChecker().checkBeforeInstall(update, file);
        } catch (Exception e) {
            config.getDownloadCallback().onDownloadError(e);
            return;
        }
        InstallNotifier notifier = config.getInstallNotifier();
        notifier.attach(this, update, file);
        Activity activity = topActivity();
        if (activity == null || config.getUpdateStrategy().isAutoInstall()) {
            notifier.sendToInstall();
        } else {
            Dialog dialog = notifier.create(activity);
            if (dialog != null) dialog.show();
        }
    }
}
