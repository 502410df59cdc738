/*
 * Shows APK download progress in a system notification. The notifier builds a new listener for
 * each download, and its constructor sets up a silent channel or builder and a random notification
 * id. onDownloadStart posts the first notification, progress calls update that same notification,
 * and completion or error removes it.
 */
package com.minobex.organ.commonlib.widget.update_widget;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.minobex.organ.commonlib.R;

import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;
import java.util.UUID;

/**
 * Apk更新下载监听
 */
public class NotificationDownloadCreator extends DownloadNotifier {

    /**
     * The constructor registers this channel id on Android O and later, and the builder must use
     * the same id there.
     */
    private static final String NotifyChannelId = "minobex_channel_id";

    @Override
    public DownloadCallback create(Update update, Activity activity) {
        return new NotificationProgressListener(activity);
    }


    private static class NotificationProgressListener implements DownloadCallback {

        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager;
        /**
         * Highest whole percentage shown so far; it starts at 0 and only rises.
         */
        int progress;
        int notificationId;

        NotificationProgressListener(Activity activity) {
            notificationManager = (NotificationManager) activity.getSystemService(
                    activity.NOTIFICATION_SERVICE);

            // From Android O a notification needs a channel, so sound, vibration and lights are
            // turned off on the channel here and not on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel channel = new NotificationChannel(NotifyChannelId, activity.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder = new NotificationCompat.Builder(activity, NotifyChannelId);
            } else {
                // Before Android O there are no channels, so the builder itself is silenced.
                notificationBuilder = new NotificationCompat.Builder(activity);
                notificationBuilder.setVibrate(new long[]{0});
                notificationBuilder.setSound(null);
                notificationBuilder.setDefaults(8);
            }

            // Starts a determinate bar at 0 out of 100, which matches the percentage scale used in
            // onDownloadProgress.
            notificationBuilder.setProgress(100, 0, false);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentText("下载中...");
            notificationBuilder.setPriority(1);
            // A random id keeps each download's notification separate, so two downloads do not
            // overwrite each other.
            notificationId = Math.abs(UUID.randomUUID().hashCode());
        }

        @Override
        public void onDownloadStart() {
            // Posts the notification built in the constructor, so the constructor must already
            // have run.
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        @Override
        public void onDownloadComplete(File file) {
            // Completion removes the notification outright rather than showing a finished state.
            notificationManager.cancel(notificationId);
        }

        @Override
        public void onDownloadProgress(long progress, long total) {
            // Converts bytes into a whole percentage, for example 512 of 2048 gives 0.25 * 100 =
            // 25.
            int currentProgress = (int) ((progress * 1.0f / total) * 100);
            // Posts only when the percentage rises, so there are at most about 100 updates, and
            // repeated or lower readings are skipped.
            if (this.progress < currentProgress) {
                this.progress = currentProgress;
                notificationBuilder.setProgress(100, this.progress, false);
                // Shows the text as, for example, 25/100.
                notificationBuilder.setContentText((this.progress + "/100"));
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }

        @Override
        public void onDownloadError(Throwable throwable) {
            notificationManager.cancel(notificationId);
        }
    }
}
