/*
 * Previews a dubbing question before recording. After a network check, the presenter is asked for
 * the dub list by categoryId, homeworkId and needAnswer. showDubList takes the first entry, plays
 * its voiced video, shows the title, script and phrase lines, and starts downloading the silent
 * video in advance. Tapping start logs an event and sets dubRequested: a cached silent file opens
 * the record page at once, and otherwise a progress dialog waits for DownloadCallback, which opens
 * that page once the download completes. A failed download sets downloadFailed so the next tap
 * retries, and the download is cancelled when the page is destroyed.
 */
package com.minobex.organ.dubmodule.ui;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.NetworkUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.utils.DialogUtils;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.commonlib.widget.common_dialog.CommonDialog;
import com.minobex.organ.dubmodule.R;
import com.minobex.organ.dubmodule.bean.DubConfigBean;
import com.minobex.organ.dubmodule.bean.DubInfoBean;
import com.minobex.organ.dubmodule.bean.DubSubsBean;
import com.minobex.organ.dubmodule.bean.DubVideoBean;
import com.minobex.organ.dubmodule.contract.IDubListPresenter;
import com.minobex.organ.dubmodule.contract.IDubListView;
import com.minobex.organ.dubmodule.listener.DownloadProgressListener;
import com.minobex.organ.dubmodule.manager.DubDownloadManager;
import com.minobex.organ.dubmodule.presenter.DubListPresenter;
import com.minobex.organ.dubmodule.ui.player.AbstractPlayerActivity;
import com.minobex.organ.dubmodule.util.FileNameUtils;
import com.minobex.organ.dubmodule.util.TextFormatUtils;
import com.minobex.organ.dubmodule.view.CirclePointTextView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/dub/FLVideoDubMainVC")
public class DubPreviewActivity extends AbstractPlayerActivity<IDubListPresenter> implements
        IDubListView, View.OnClickListener, MultiViewUtils.OnMultiClick {
    @Autowired(name = "categoryId")
    public int categoryId;
    @Autowired(name = "homeworkId")
    public String homeworkId;
    /**
     * Defaults to 1; the injector replaces it only when the intent carries a needAnswer extra. It
     * is passed to the presenter unchanged.
     */
    @Autowired(name = "needAnswer")
    public int needAnswer = 1;

    private TextView titleText;
    private TextView wordText;
    private LinearLayout sentenceContainer;

    private TextView startDubButton;

    /**
     * First entry of the loaded list; null until showDubList succeeds, and onClick ignores the
     * start button while it is null.
     */
    private DubInfoBean dubInfo;
    /**
     * Silent video URL chosen in showDubList; when it is empty, a start tap without a cached file
     * only shows a warning.
     */
    private String noSoundVideoUrl;
    /**
     * Created on the first start tap that must wait for the download and reused after that;
     * DownloadCallback reads it to show progress.
     */
    private CommonDialog progressDialog;
    private String videoUrl;
    /**
     * Set by a start tap and never cleared. The callback opens the record page after completion
     * only while this is true, so a prefetch that finishes without a tap stays on this page.
     */
    private boolean dubRequested;
    /**
     * True after a download ends with any cause other than COMPLETED; the next start tap then
     * starts a new download, and a later completion clears it.
     */
    private boolean downloadFailed;

    @Override
    public IDubListPresenter getPresenter() {
        return new DubListPresenter(this);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_dub_preview;
    }

    @Override
    public void initChildView() {
        titleText = findViewById(R.id.tv_title);
        wordText = findViewById(R.id.tv_word);
        sentenceContainer = findViewById(R.id.ll_sentence_container);

        startDubButton = findViewById(R.id.tv_start_dub);
        startDubButton.setOnClickListener(this);

        loadDubInfo();
    }

    /**
     * When offline, it shows the network-error page and a toast and skips the request; otherwise
     * it shows loading and requests the list. Retry taps from the empty and error pages come back
     * here.
     */
    private void loadDubInfo() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showNetError();
            ToastUtils.show(getString(R.string.error_network));
            return;
        }
        showLoading();
        presenter.loadDubList(categoryId, homeworkId, needAnswer);
    }

    @Override
    public void onClick(View v) {
        // Taps arriving before showDubList has set dubInfo are ignored.
        if (v.getId() == R.id.tv_start_dub && dubInfo != null) {
            //埋点
            Map<String, Object> param = new HashMap<>(3);
            param.put("homeworkId", dubInfo.getHomeworkId());
            param.put("categoryId", dubInfo.getCategoryId());
            param.put("questionId", dubInfo.getQuestionId());
            StatisticsEventManager.onEvent(this, "lesson_dub_preview_continue", param);

            // Set before the cache check so that, if the download is still running, its completion
            // callback does the navigation.
            dubRequested = true;
            // Built from questionId and the same suffix that downloadNoSoundVideo passes to the
            // download manager.
            String fileName = FileNameUtils.buildName(dubInfo.getQuestionId(), "no_sound.mp4");
            // 有缓存，直接进入
            if (DubDownloadManager.fileExists(fileName)) {
                // The whole DubInfoBean goes along as a serializable extra, and this page is
                // finished, so back from recording does not return to the preview.
                ARouter.getInstance().build("/dub/record")
                        .withSerializable("dubInfo", dubInfo)
                        .navigation();
                finish();
            } else {
                if (Judge.isEmpty(noSoundVideoUrl)) {
                    ToastUtils.showWarning("视频资源地址为空,请退出页面重试");
                    return;
                }
                // 配音资源正在下载中
                if (progressDialog == null) {
                    progressDialog = DialogUtils.progressDialog(this);
                }
                // While a download is running, the dialog just waits for DownloadCallback to
                // dismiss it; only after a failure does a tap restart the download.
                progressDialog.show();
                // 下载失败，重试
                if (downloadFailed) {
                    downloadNoSoundVideo();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DownloadCallback holds only a weak reference, so a callback arriving after the activity
        // is collected does nothing.
        DubDownloadManager.getInstance().cancelDownload();
    }

    @Override
    public void showDubList(List<DubInfoBean> dubList) {
        if (Judge.isEmpty(dubList)) {
            showEmpty();
            return;
        }
        showContent();
        // Only the first entry is used, and any further entries are ignored.
        dubInfo = dubList.get(0);
        // 设置配音题目基本信息
        DubConfigBean configBean = dubInfo.getConfig();
        if (!Judge.isEmpty(configBean)) {
            List<DubVideoBean> videoUrlList = configBean.getVideoUrlList();
            // The list's first URL wins over the single videoUrl field; if that entry's URL is
            // empty, pickFirstVideoUrl returns an empty string instead of falling back.
            if (!Judge.isEmpty((videoUrlList))) {
                videoUrl = pickFirstVideoUrl(videoUrlList);
            } else {
                videoUrl = configBean.getVideoUrl();
            }
            // 播放有声原视频
            playUrl(videoUrl);
            titleText.setText(configBean.getTitle());
            wordText.setText(Html.fromHtml(TextFormatUtils.highlightCommas(configBean.getWords())));

            if (!Judge.isEmpty(configBean.getPhrases())) {
                String[] phrases = TextFormatUtils.splitLines(configBean.getPhrases());
                for (String phrase : phrases) {
                    CirclePointTextView textView = new CirclePointTextView(this);
                    textView.setText(phrase);
                    sentenceContainer.addView(textView);
                }
            }

            // The silent video follows the same rule as the voiced one: the first list entry if
            // the list is non-empty, otherwise the single URL field.
            List<DubVideoBean> videoNoSoundVideoUrlList = configBean.getVideoWithoutSoundVideoUrlList();
            if (!Judge.isEmpty(videoNoSoundVideoUrlList)) {
                noSoundVideoUrl = pickFirstVideoUrl(videoNoSoundVideoUrlList);
            } else {
                noSoundVideoUrl = configBean.getVideoWithoutSoundUrl();
            }
            // 提前预下载无声视频
            if (!Judge.isEmpty(noSoundVideoUrl)) {
                downloadNoSoundVideo();
            }
        }

        // 上次是否已经配音
        List<DubSubsBean> subs = dubInfo.getSubs();
        // The label reads continue when any sub has a non-empty student answer; for example, with
        // three subs where only the second has an answer, the loop breaks at i = 1. With no subs
        // at all, the label is left untouched.
        boolean hasAnswer = false;
        if (!Judge.isEmpty(subs)) {
            for (int i = 0; i < subs.size(); i++) {
                if (!Judge.isEmpty(subs.get(i).getStuAnswer())) {
                    hasAnswer = true;
                    break;
                }
            }
            if (hasAnswer) {
                startDubButton.setText(getString(R.string.dub_continue_dub));
            } else {
                startDubButton.setText(getString(R.string.dub_start_dub));
            }
        }
    }

    @Override
    public void onDubListError() {
        showError();
    }

    @Override
    public void onEmptyClick() {
        loadDubInfo();
    }

    @Override
    public void onErrorClick() {
        loadDubInfo();
    }

    @Override
    public String getPageId() {
        return "dubbing_preview";
    }

    /**
     * Needs dubInfo to be set, so it only runs after showDubList; each attempt gets its own
     * DownloadCallback.
     */
    private void downloadNoSoundVideo() {
        DubDownloadManager.getInstance().downloadVideo(noSoundVideoUrl,
                FileNameUtils.buildName(dubInfo.getQuestionId(), "no_sound.mp4"),
                new DownloadCallback(this));
    }

    /**
     * Static and holding a weak reference, so a running download does not keep the activity alive;
     * each callback does nothing once the activity is gone.
     */
    private static class DownloadCallback extends DownloadProgressListener {
        private WeakReference<DubPreviewActivity> activityRef;

        public DownloadCallback(DubPreviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(DownloadTask task, long currentOffset, long totalLength) {
            DubPreviewActivity host = activityRef.get();
            if (host != null) {
                // The percentage is computed in float and then truncated; for example, 512 of 2048
                // gives 0.25 × 100 = 25. With a totalLength of 0, the int cast yields 0 or
                // Integer.MAX_VALUE.
                int progress = (int) ((currentOffset / (float) totalLength) * 100);
                // Progress updates that arrive before a start tap has created the dialog are
                // dropped.
                if (host.progressDialog != null) {
                    ProgressBar bar = host.progressDialog.getViewById(R.id.pb_loading);
                    TextView tvProgress = host.progressDialog.getViewById(R.id.tv_des);
                    bar.setProgress(progress);
                    tvProgress.setText(host.getString(R.string.dub_source_loading) + progress + "%");
                }
            }

        }

        @Override
        public void onTaskEnd(EndCause cause) {
            DubPreviewActivity host = activityRef.get();
            if (host != null) {
                if (host.progressDialog != null && !host.isFinishing()) {
                    host.progressDialog.dismiss();
                }
                // Any end cause other than COMPLETED marks a failure so the next start tap
                // retries.
                if (!cause.equals(EndCause.COMPLETED)) {
                    host.downloadFailed = true;
                } else {
                    // Navigates only if start was tapped; a prefetch that finishes first leaves
                    // the file cached for onClick's fast path.
                    if (host.dubRequested) {
                        ARouter.getInstance().build("/dub/record")
                                .withSerializable("dubInfo", host.dubInfo)
                                .navigation();
                        host.finish();
                    }
                    host.downloadFailed = false;
                }

            }

        }
    }

    private String pickFirstVideoUrl(List<DubVideoBean> videoList) {
        // Returns the first entry's URL, or an empty string when the list or that URL is empty;
        // later entries are never checked.
        String fluentUrl = "";
        if (Judge.isNotEmpty(videoList)) {
            if (Judge.isNotEmpty(videoList.get(0).getVideoUrl())) {
                fluentUrl = videoList.get(0).getVideoUrl();
            }
        }
        return fluentUrl;
    }
}
