package com.minobex.organ.dubmodule.manager;

import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.dubmodule.Paths;
import com.minobex.organ.dubmodule.listener.DownloadProgressListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.e_2;
import com.liulishuo.okdownload.g_2;
import com.liulishuo.okdownload.h.e.a_2;
import com.liulishuo.okdownload.h.l.b_2;

import java.io.File;
import java.util.Map;

public class DubDownloadManager {

    private static volatile DubDownloadManager instance;


    private DownloadTask downloadTask;


    public DubDownloadManager() {
        // The local status is unused beyond construction.
        g_2.a_2 status = g_2.a_2.UNKNOWN;
    }

    /**
     * Double-checked locking on a volatile field ensures a single instance across threads.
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

    public static boolean fileExists(String fileName) {
        // Only the video directory is checked, never the audio directory.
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
            // The directory must exist before the task writes into it.
            dir.mkdirs();
        }
        // If the file already exists nothing happens, and the listener receives no callbacks.
        if (!fileExists(fileName)) {
            // All video downloads share one temporary name, so two concurrent downloads would
            // write the same file.
            DownloadTask.Builder taskB = new DownloadTask.Builder(url, Paths.VIDEO_DIR, "no_sound.mp4");    //先以统一的临时文件名下载，完成后再重命名
            taskB.b(1);
            downloadTask = taskB.a();
            // downloadTask holds only the latest task; cancelDownload affects that one alone.
            downloadTask.k(new com.liulishuo.okdownload.h.l.a_2() {
                @Override
                public void e(DownloadTask task, com.liulishuo.okdownload.h.l.c.a_2.b_2 model) {
                    LogUtil.log("DubDownloadManager taskStart");
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void c(DownloadTask task, com.liulishuo.okdownload.h.e.b_2 cause) {
                }

                @Override
                public void i(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                }

                @Override
                public void l(DownloadTask task, long currentOffset, long totalLength) {
                    LogUtil.log("DubDownloadManager progress");
                    if (listener != null) {
                        listener.onProgress(task, currentOffset, totalLength);
                    }
                }

                @Override
                public void j(DownloadTask task, a_2 cause, Exception realCause, com.liulishuo.okdownload.h.l.c.a_2.b_2 model) {
                    LogUtil.log("DubDownloadManager taskEnd:" + cause.name());
                    //文件重命名
                    if (cause.equals(a_2.COMPLETED)) {
                        // The renameTo result is ignored, so a failed rename still reports
                        // completion.
                        task.m().renameTo(new File(Paths.VIDEO_DIR, fileName));
                    }
                    if (listener != null) {
                        listener.onTaskEnd(cause);
                    }
                }
            });
        }
    }

    public void downloadAudios(Map<String, String> audios, final DownloadProgressListener listener) {
        // An empty or null map starts nothing and never calls the listener.
        if (!Judge.isEmpty(audios)) {
            int segnum = audios.size();
            DownloadTask[] segTasks = new DownloadTask[segnum]; //要批量下载的片段个数
            int index = 0;
            for (Map.Entry<String, String> entry : audios.entrySet()) {
                // Keys become file names, so two entries cannot collide, but a key containing a
                // path separator would change the target directory.
                String fileName = entry.getKey() + ".mp3";
                String url = entry.getValue();
                DownloadTask.Builder taskB = new DownloadTask.Builder(url, Paths.AUDIO_DIR, fileName);
                taskB.b(1);
                DownloadTask task = taskB.a();
                segTasks[index++] = task;
            }
            DownloadTask.l(segTasks, (new b_2() {
                // These counters are shared by every task in the batch and are read when each task
                // ends.
                int finishedCount = 0;
                a_2 status = a_2.COMPLETED;

                @Override
                public void b(DownloadTask task) {
                    LogUtil.log("DubDownloadManager taskStart");
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void a(DownloadTask task, a_2 taskEndCause, Exception realCause) {
                    finishedCount++;
                    //一旦出现一个出错的就单独记录
                    if (taskEndCause != a_2.COMPLETED) {
                        // Once any task fails, status stays ERROR for the whole batch, even if
                        // later tasks complete.
                        status = a_2.ERROR;
                    }
                    LogUtil.log("DubDownloadManager taskEnd" + finishedCount + taskEndCause.name());

                    // onTaskEnd fires once, only after every task has ended; onStart fires once
                    // per task.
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
            downloadTask.i();
        }
    }

    public void cancelAllDownloads() {
        // This cancels every task in the downloader, including tasks not started here.
        e_2.k().e().b();
    }

}
