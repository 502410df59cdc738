/*
 * Downloads one dub video into VIDEO_DIR and batches of audio clips into AUDIO_DIR through
 * OkDownload, and passes start, progress and end events to a DownloadProgressListener. A video is
 * written under a shared temporary name and renamed to the requested name only when it completes.
 * Because of this, fileExists reports true only for finished videos. The video path keeps its last
 * task in a field so cancelDownload can stop it. Audio batch tasks are not kept, so
 * cancelAllDownloads is how this class stops them.
 */
package com.minobex.organ.dubmodule.manager;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.dubmodule.Paths;
import com.minobex.organ.dubmodule.listener.DownloadProgressListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.Map;

public class DubDownloadManager {

    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads never see a
     * partly built instance.
     */
    private static volatile DubDownloadManager instance;


    /**
     * Holds only the most recent video task. Each downloadVideo call that starts a download
     * overwrites it, so cancelDownload reaches just the latest video.
     */
    private DownloadTask downloadTask;


    public DubDownloadManager() {
        StatusUtil.Status status = StatusUtil.Status.UNKNOWN;
    }

    /**
     * The lock is taken only while instance is still null. The second null check stops two racing
     * threads from each creating an instance.
     */
    public static DubDownloadManager getInstance() {
        if (instance == null) {
            synchronized (DubDownloadManager.class) {
                if (instance == null) {
                    instance = new DubDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks only in VIDEO_DIR under the final name, never in AUDIO_DIR. It cannot see the
     * temporary name either, so an interrupted video counts as absent.
     */
    public static boolean fileExists(String fileName) {
        File file = new File(Paths.VIDEO_DIR, fileName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 下载dub视频文件封装
     */
    public void downloadVideo(String url, final String fileName, final DownloadProgressListener listener) {
        File dir = new File(Paths.VIDEO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // When the video already exists, nothing is enqueued and the listener gets no callback at
        // all. A caller waiting for onTaskEnd must check fileExists itself.
        if (!fileExists(fileName)) {
            // Every video download uses this one temporary file in VIDEO_DIR. The file gets
            // fileName only after it completes.
            DownloadTask.Builder taskB = new DownloadTask.Builder(url, Paths.VIDEO_DIR, "no_sound.mp4");    //先以统一的临时文件名下载，完成后再重命名
            taskB.setConnectionCount(1);
            downloadTask = taskB.build();
            downloadTask.enqueue(new DownloadListener1() {
                @Override
                public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                    LogUtil.log("DubDownloadManager taskStart");
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void retry(DownloadTask task, ResumeFailedCause cause) {
                }

                @Override
                public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                }

                @Override
                public void progress(DownloadTask task, long currentOffset, long totalLength) {
                    LogUtil.log("DubDownloadManager progress");
                    if (listener != null) {
                        listener.onProgress(task, currentOffset, totalLength);
                    }
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                    LogUtil.log("DubDownloadManager taskEnd:" + cause.name());
                    //文件重命名
                    if (cause.equals(EndCause.COMPLETED)) {
                        // Rename happens only on COMPLETED and before the listener is told. So
                        // onTaskEnd(COMPLETED) sees the file under fileName. Canceled or failed
                        // downloads leave the temporary file behind.
                        task.getFile().renameTo(new File(Paths.VIDEO_DIR, fileName));
                    }
                    if (listener != null) {
                        listener.onTaskEnd(cause);
                    }
                }
            });
        }
    }

    /**
     * Each map key becomes "<key>.mp3" in AUDIO_DIR, and its value is the URL. Existing clips are
     * not skipped. A null or empty map starts nothing and fires no callbacks.
     */
    public void downloadAudios(Map<String, String> audios, final DownloadProgressListener listener) {
        if (!Judge.isEmpty(audios)) {
            int segnum = audios.size();
            DownloadTask[] segTasks = new DownloadTask[segnum]; //要批量下载的片段个数
            int index = 0;
            for (Map.Entry<String, String> entry : audios.entrySet()) {
                String fileName = entry.getKey() + ".mp3";
                String url = entry.getValue();
                DownloadTask.Builder taskB = new DownloadTask.Builder(url, Paths.AUDIO_DIR, fileName);
                taskB.setConnectionCount(1);
                DownloadTask task = taskB.build();
                segTasks[index++] = task;
            }
            // One listener instance serves the whole batch, so its fields below count across all
            // clips rather than per task.
            DownloadTask.enqueue(segTasks, (new DownloadListener2() {
                int finishedCount = 0;
                // Starts as COMPLETED and turns to ERROR once any clip ends with another cause,
                // CANCELED included. For example, with 3 clips where the second is canceled, the
                // final report is ERROR.
                EndCause status = EndCause.COMPLETED;

                @Override
                public void taskStart(DownloadTask task) {
                    LogUtil.log("DubDownloadManager taskStart");
                    if (listener != null) {
                        // Called once per clip, so a batch of 3 calls onStart three times.
                        listener.onStart();
                    }
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause taskEndCause, Exception realCause) {
                    finishedCount++;
                    //一旦出现一个出错的就单独记录
                    if (taskEndCause != EndCause.COMPLETED) {
                        status = EndCause.ERROR;
                    }
                    LogUtil.log("DubDownloadManager taskEnd" + finishedCount + taskEndCause.name());

                    // The listener hears a single onTaskEnd, after the last of the segnum clips
                    // ends in any order.
                    if (finishedCount == segnum) {
                        if (listener != null) {
                            listener.onTaskEnd(status);
                        }
                    }
                }
            }));
        }
    }

    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public void cancelAllDownloads() {
        // Cancels every task in OkDownload's dispatcher, not only those started here.
        OkDownload.with().downloadDispatcher().cancelAll();
    }

}
