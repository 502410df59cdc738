/*
 * Runs the dubbing screen. It lists each subtitle line of dubInfo, plays a line's audio alongside
 * a muted silent video, records the student through RecordManager, and sends each recording
 * through the presenter for scoring and submission. Playback steps go through named
 * DubTimerManager timers, and HostTimerCallback subclasses act when a timer completes or is
 * cancelled; several steps cancel the current timer before starting their own. Results come back
 * through the IDubSubmitView methods, which store the answer on the line and mark its position
 * finished. Once every line is finished, the preview button appears. Preview downloads missing
 * recordings, merges audio and video with FFmpeg on the device and opens the publish page, and
 * falls back to a polled server merge when any local step fails.
 */
package com.minobex.organ.dubmodule.ui;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.aicenter.xframe.utils.permission.PermissionManager;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.ResultServiceHelper;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.LeadManager;
import com.minobex.organ.commonlib.manager.StatisticsEventManager;
import com.minobex.organ.commonlib.manager.record.RecordManager;
import com.minobex.organ.commonlib.oss.OssLogManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.commonlib.utils.WeakRefRxTimer;
import com.minobex.organ.commonlib.widget.ColorTextView;
import com.minobex.organ.commonlib.widget.DialogOkCancel;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;
import com.minobex.organ.dubmodule.Paths;
import com.minobex.organ.dubmodule.R;
import com.minobex.organ.dubmodule.bean.DubConfigBean;
import com.minobex.organ.dubmodule.bean.DubInfoBean;
import com.minobex.organ.dubmodule.bean.DubMergeResultBean;
import com.minobex.organ.dubmodule.bean.DubScoreResultBean;
import com.minobex.organ.dubmodule.bean.DubStuAnswerBean;
import com.minobex.organ.dubmodule.bean.DubSubsBean;
import com.minobex.organ.dubmodule.bean.DubUploadBean;
import com.minobex.organ.dubmodule.bean.DubVideoBean;
import com.minobex.organ.dubmodule.bean.DubZipBean;
import com.minobex.organ.dubmodule.contract.IDubSubmitPresenter;
import com.minobex.organ.dubmodule.contract.IDubSubmitView;
import com.minobex.organ.dubmodule.list.DubListAdapter;
import com.minobex.organ.dubmodule.listener.DownloadProgressListener;
import com.minobex.organ.dubmodule.listener.DownloadStateListener;
import com.minobex.organ.dubmodule.manager.DubDownloadManager;
import com.minobex.organ.dubmodule.manager.DubLinearLayoutManager;
import com.minobex.organ.dubmodule.manager.DubTimerManager;
import com.minobex.organ.dubmodule.presenter.DubSubmitPresenter;
import com.minobex.organ.dubmodule.util.FileNameUtils;
import com.minobex.organ.dubmodule.util.TimeUtils;
import com.minobex.organ.dubmodule.view.OriRecordPlayView;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.microshow.rxffmpeg.FFmpegUtils;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Dubbing recording page.
 */
@Route(path = "/dub/record")
public class DubRecordActivity extends BaseActivity<IDubSubmitPresenter>
        implements IDubSubmitView, View.OnClickListener, DubListAdapter.OriRecordPlayListener {

    /**
     * Created in onPre so that initView can attach it to videoView; the playback steps below
     * pause, stop, mute or seek this one player.
     */
    TXVodPlayer player;
    /**
     * Package-visible because RecordPermissionCallback and RecordTimerCallback use it directly to
     * toggle the recording flag.
     */
    DubListAdapter adapter;
    private TXCloudVideoView videoView;
    private ImageView backArrow;
    private RecyclerView contentRecycler;
    private ImageView replayButton;
    private FrameLayout previewContainer;
    private TextView previewButton;

    private DubLinearLayoutManager layoutManager;
    /**
     * Set to dubInfo.getSubs() in setupSubsState and left null when dubInfo has no lines, which is
     * why several methods check it with Judge.isEmpty first.
     */
    private List<DubSubsBean> subsList;
    private DialogOkCancel dialog;
    /**
     * First silent-video URL from the config. It is streamed when no cached copy exists, and it is
     * sent as "url" in the server merge request.
     */
    private String noSoundVideoUrl;
    /**
     * Rebuilt on each local merge with one .mp3 path per line, in line order.
     */
    private List<String> audioPathList;
    /**
     * finishedPositions holds the indexes of lines with an answer and decides when the preview
     * area appears; failedPositions holds the positions passed to onSubmitSuccess in this session,
     * and downloadAnswers skips those lines.
     */
    private Set finishedPositions, failedPositions;

    /**
     * Line being recorded, set in onStartRecord; showUploadResult and onSubmitSuccess look up the
     * line at this index.
     */
    private int currentPos;

    /**
     * Line last selected in the list; onResume restarts playback from it.
     */
    private int playingPos;
    String questionId;
    /**
     * Number of merge polls made by onMergePending; it is capped at 10 and set back to 0 when the
     * cap is reached.
     */
    private int retryCount;
    /**
     * zipBean and scoreJson are kept from showUploadResult so that onSubmitSuccess can build the
     * line's answer once the presenter reports success.
     */
    private DubZipBean zipBean;
    private String scoreJson;

    /**
     * Set when the server reports a failed merge; later merge requests then carry retryTag 1.
     */
    private boolean mergeFailed;
    /**
     * Set in onPause and cleared when onResume restarts playback, so the onResume that follows
     * creation does nothing.
     */
    private boolean needResume;

    @Autowired(name = "dubInfo")
    public DubInfoBean dubInfo;

    @Override
    public IDubSubmitPresenter getPresenter() {
        return new DubSubmitPresenter(this);
    }

    @Override
    protected void onPre() {
        StatusBarUtils.setStatusBarMode(this, true);
        // The player, the sets and the list are created here because initView configures the
        // player and updateFinishedState, called from initView, adds to finishedPositions.
        player = new TXVodPlayer(this);
        finishedPositions = new HashSet<>();
        failedPositions = new HashSet<>();
        audioPathList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dub_recording;
    }

    @Override
    public void initView() {
        backArrow = findViewById(R.id.iv_back_arrow);
        videoView = findViewById(R.id.tcv_video_view);
        contentRecycler = findViewById(R.id.rv_content);
        replayButton = findViewById(R.id.iv_replay);
        previewContainer = findViewById(R.id.id_fl_preview);
        previewButton = findViewById(R.id.tv_record_preview);

        replayButton.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        layoutManager = new DubLinearLayoutManager(getContext());
        contentRecycler.setLayoutManager(layoutManager);
        adapter = new DubListAdapter(contentRecycler);
        contentRecycler.setAdapter(adapter);
        player.setRenderMode(1);
        player.setPlayerView(videoView);
        adapter.setListener(this);

        // Has to run after player, adapter and previewContainer are set above, because it may
        // start the entry timer and show the preview area.
        setupSubsState();

        LeadManager.getInstance().showLead(getContext(), 4, 5);
    }

    private void setupSubsState() {

        if (!Judge.isEmpty(dubInfo.getSubs())) {
            subsList = dubInfo.getSubs();
            questionId = dubInfo.getQuestionId();
            subsList.get(0).setShowOrpv(true);
            updateFinishedState(false);
            adapter.setDataLists(subsList);
        }

        DubConfigBean configBean = dubInfo.getConfig();
        if (!Judge.isEmpty(configBean) && !Judge.isEmpty(subsList)) {
            String videoUrl = configBean.getVideoUrl();
            List<DubVideoBean> videoNoSoundList = configBean.getVideoWithoutSoundVideoUrlList();
            if (!Judge.isEmpty(videoNoSoundList)) {
                noSoundVideoUrl = pickFirstVideoUrl(videoNoSoundList);
            }
            // play the first line together with the silent video
            int startDelayMs = 500;
            int perDelayMs = startDelayMs + subsList.get(0).getAudioDurationSeconds();
            int countTimes = 1000;
            DubTimerManager.getInstance().startTimer("enter_timer", perDelayMs, countTimes, new HostTimerCallback(this) {
                @Override
                protected void onFinish2() {
                    player.setMute(true);
                    startNoSoundPlayback();
                    RxTimerUtil.getInstance().timer(200, new WeakRefRxTimer(this) {

                        @Override
                        public void next(long number) {
                            adapter.setItemPlaying(true);
                            MediaPlayerManager.play(subsList.get(0).getAudioUrl());
                        }
                    });

                }

                @Override
                protected void onCancel2() {
                    // On cancel, clears the playing flag, stops the line audio and pauses the
                    // video, undoing what onFinish2 starts.
                    adapter.setItemPlaying(false);
                    MediaPlayerManager.stop();
                    player.pause();
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back_arrow) {
            onBackPressed();
        } else if (viewId == R.id.tv_record_preview) {
            if (adapter.getRecording()) {
                ToastUtils.show("正在录音中");
            } else {
                // Stops both players and cancels any pending timer so that no timer callback
                // restarts playback during the merge.
                if (player.isPlaying()) player.stopPlay(true);
                if (MediaPlayerManager.isPlaying()) MediaPlayerManager.stop();
                DubTimerManager.getInstance().cancelCurrent();
                showProgressDialog(getString(R.string.dub_record_uploading), 180);
                // Runs asynchronously; the progress dialog is hidden either on the local success
                // path or by the server-merge callbacks.
                mergeLocally();
                logEvent("lesson_dub_preview");
            }
        }
    }

    @Override
    public void onBackPressed() {
        logEvent("lesson_dub_exit_back");
        // Back only opens a dialog and does not call super.onBackPressed, so the page closes only
        // through finish() in the negative button.
        dialog = new DialogOkCancel.Builder(getContext())
                .setMessage(getString(R.string.dub_dialog_msg))
                .setPositiveButton(getString(R.string.dub_dialog_positive), (dialogInterface, which) -> dialog.dismiss())
                .setNegativeButton(getString(R.string.dub_dialog_negative), (dialogInterface, which) -> {
                    logEvent("lesson_dub_exit_save");
                    dialog.dismiss();
                    finish();
                })
                .create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subsList check guards the index below; playingPos stays 0 until a line is selected.
        if (needResume && !Judge.isEmpty(subsList)) {
            int startDelayMs = 500;
            int perDelayMs = startDelayMs + subsList.get(playingPos).getAudioDurationSeconds();
            int countTimes = 1000;

            // Reuses the entry timer's name. Here the line audio starts first, and 200 later the
            // video starts from getStartTimeAt(playingPos), the summed durations of the earlier
            // lines.
            DubTimerManager.getInstance().startTimer("enter_timer", perDelayMs, countTimes, new HostTimerCallback(this) {
                @Override
                protected void onFinish2() {
                    MediaPlayerManager.play(subsList.get(playingPos).getAudioUrl());
                    adapter.setItemPlaying(true);
                    RxTimerUtil.getInstance().timer(200, new WeakRefRxTimer(this) {

                        @Override
                        public void next(long number) {
                            player.setStartTime(getStartTimeAt(playingPos));
                            startNoSoundPlayback();
                        }
                    });

                }

                @Override
                protected void onCancel2() {
                    adapter.setItemPlaying(false);
                    MediaPlayerManager.stop();
                    player.pause();
                }
            });
            // Cleared only inside this branch, so needResume stays true while subsList is empty.
            needResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needResume = true;
        player.pause();
        // When the page is closing, audio is released here already; onDestroy releases it again.
        if (isFinishing()){
            MediaPlayerManager.release();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the video rather than pausing it once the page is hidden; onResume starts it again
        // through startNoSoundPlayback.
        player.stopPlay(true);
    }

    @Override
    protected void onDestroy() {
        // Stops this page's work in the shared singletons (timers, downloads, audio, the recorder
        // and its callback, the permission manager) before super.onDestroy.
        player.stopPlay(true);
        DubTimerManager.getInstance().cancelAll();
        DubDownloadManager.getInstance().cancelAllDownloads();
        MediaPlayerManager.release();
        RecordManager.getInstance().stopRecord();
        RecordManager.getInstance().removeCallBack();
        PermissionManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void showUploadResult(int pos, DubZipBean zipBean, String json) {
        this.zipBean = zipBean;
        scoreJson = json;
        if (zipBean.getScoreResultBean().getErrId() != 0) {
            OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getSkEgnModule(
                    dubInfo.getCategoryId(),
                    dubInfo.getHomeworkId(),
                    dubInfo.getQuestionId(),
                    String.valueOf(zipBean.getScoreResultBean().getErrId())
            ));
        }
        DubScoreResultBean.ResultBean resultBean = zipBean.getScoreResultBean().getResult();
        DubUploadBean uploadBean = zipBean.getUploadBean();
        DubStuAnswerBean stuAnsBean = new DubStuAnswerBean();

        List<String> subAnswerList = new ArrayList<>();

        int score = resultBean.getOverall();
        stuAnsBean.setStuUri(uploadBean.getUrl());
        stuAnsBean.setScore(score);
        subAnswerList.add(json);

        Map<String, Integer> dimensionMap = new HashMap<>(3);

        dimensionMap.put("fluency", resultBean.getFluency());
        dimensionMap.put("complete", resultBean.getIntegrity());
        dimensionMap.put("accurate", resultBean.getRhythm());

        // Uses currentPos, the line whose recording started last.
        DubSubsBean currEvalBean = dubInfo.getSubs().get(currentPos);
        ResultServiceHelper.getInstance().setStuId(UserManager.getInstance().getUser().getStuId())
                .setQuestionId(currEvalBean.getQuestionId())
                .setHomeworkId(dubInfo.getHomeworkId())
                .setVideoId(uploadBean.getVideoId())
                .setAudioUrl(uploadBean.getUrl())
                .setScore(String.valueOf(score))
                .setDimensionMap(dimensionMap)
                .setAnswers(subAnswerList);

        // The outcome comes back through onSubmitSuccess or onSubmitError.
        presenter.submitDub(pos);
    }

    @Override
    public void onScoreEmpty() {
        hideProgressDialog();
        // dialog is the back-press dialog; it is dismissed if it is still open and the page is not
        // finishing.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
        adapter.notifyDataSetChanged();
        ToastUtils.show("配音测评失败，请重新配音");

    }

    @Override
    public void onSubmitSuccess(int pos) {
        hideProgressDialog();
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
        failedPositions.add(pos);
        updateFinishedState(true);

        if (!Judge.isEmpty(subsList)) {
            DubSubsBean subsBean = subsList.get(currentPos);
            DubStuAnswerBean stuAnswerBean;

            List<String> subList;
            int score = 0;
            DubScoreResultBean.ResultBean result = zipBean.getScoreResultBean().getResult();
            if (!Judge.isEmpty(result)) {
                score = result.getOverall();
            }

            if (Judge.isEmpty(subsBean.getStuAnswer())) {
                stuAnswerBean = new DubStuAnswerBean();
                subList = new ArrayList<>();
            } else {
                stuAnswerBean = subsBean.getStuAnswer();
                subList = stuAnswerBean.getAnswer();
            }

            stuAnswerBean.setStuUri(zipBean.getUploadBean().getUrl());
            stuAnswerBean.setScore(score);
            if (!Judge.isEmpty(subList)) {
                subList.clear();
            }
            subList.add(scoreJson);
            stuAnswerBean.setAnswer(subList);
            subsBean.setStuAnswer(stuAnswerBean);

            adapter.notifyDataSetChanged();

            Map map = new HashMap<>(3);
            map.put("homeworkId", dubInfo.getHomeworkId());
            map.put("categoryId", dubInfo.getCategoryId());
            map.put("questionId", subsBean.getQuestionId());
            map.put("starsNumeber", ScoreUtils.getStarsByScore(score));
            StatisticsEventManager.onEvent(this, "lesson_dub_star", map);
        }

    }

    @Override
    public void onSubmitError() {
        hideProgressDialog();
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
        adapter.notifyDataSetChanged();
        // The toast text differs between debug and release builds.
        if (GlobalConfig.isDebug) {
            ToastUtils.show("配音测评失败，请重新配音");
        } else {
            ToastUtils.show("作业提交失败，请重新配音");
        }
    }


    @Override
    public void showMergeResult(DubMergeResultBean resultBean) {
        hideProgressDialog();
        // Cancels the polling timer started by onMergePending; the publish page opens only when
        // the server returned a video URL.
        RxTimerUtil.getInstance().cancel();
        if (!Judge.isEmpty(resultBean.getVideoUrl())) {
            openPublishPage(resultBean.getVideoUrl(), true);
        }
    }

    @Override
    public void onMergeFailed() {
        hideProgressDialog();
        mergeFailed = true;
        RxTimerUtil.getInstance().cancel();
        ToastUtils.show("音频合成失败，请重试");
    }

    // asks the server for the merge again every 3 seconds, at most 10 times
    @Override
    public void onMergePending() {
        if (retryCount < 10) {
            retryCount++;
            RxTimerUtil.getInstance().timer(3000, new WeakRefRxTimer(this) {
                @Override
                public void next(long number) {
                    submitMergeRequest();
                }
            });

        } else {
            hideProgressDialog();
            // Reset so that a later preview gets a fresh 10 polls.
            retryCount = 0;
            RxTimerUtil.getInstance().cancel();
            ToastUtils.show("音频合成失败，请重试");
        }
    }

    @Override
    public void onItemSelected(float startTime, OriRecordPlayView orpv, int duration, int pos) {
        logSubsEvent(dubInfo.getSubs().get(pos), "lesson_dub_open");
        playingPos = pos;
        layoutManager.smoothScrollTo(pos);
        DubTimerManager.getInstance().cancelCurrent();
        DubTimerManager.getInstance().startTimer("item_timer", duration + 500, 1000, new HostTimerCallback(this) {
            @Override
            public void onFinish2() {
                MediaPlayerManager.play(dubInfo.getSubs().get(pos).getAudioUrl());
                seekAndPlay(true, startTime);
                adapter.setItemPlaying(true);
            }

            @Override
            public void onCancel2() {
                player.pause();
                MediaPlayerManager.stop();
                adapter.setItemPlaying(true);
            }
        });
    }

    @Override
    public void onOriginalSound(OriRecordPlayView orpv, float startTime, int duration, int pos, boolean isOriPlaying) {
        if (isOriPlaying) {
            orpv.stopOriginal();
            player.pause();
            DubTimerManager.getInstance().cancelCurrent();
        } else {
            logSubsEvent(dubInfo.getSubs().get(pos), "lesson_dub_sound");
            DubTimerManager.getInstance().startTimer("original_timer", duration + 500, 1000, new HostTimerCallback(this) {

                @Override
                protected void onFinish2() {
                    orpv.playOriginal(subsList.get(pos).getAudioUrl());
                    seekAndPlay(true, startTime);
                }

                @Override
                protected void onCancel2() {
                    orpv.stopOriginal();
                    player.pause();
                    adapter.setOriPlaying(false);
                }
            });
        }
    }

    @Override
    public void onStartRecord(float startTime, DubSubsBean subsBean, OriRecordPlayView orpv, ProgressBar pb, ColorTextView ctv, int pos) {
        currentPos = pos;
        PermissionManager.getInstance().requestPermissions(getContext(),
                999,
                new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new RecordPermissionCallback(this, this, orpv, subsBean, startTime, pb, pos)
        );
    }

    @Override
    public void onPlayRecord(float startTime, DubSubsBean subsBean, OriRecordPlayView orpv, boolean isPlaying) {
        if (isPlaying) {
            orpv.resetRecord();
            MediaPlayerManager.stop();
            player.pause();
            DubTimerManager.getInstance().cancelCurrent();
        } else {
            logSubsEvent(subsBean, "lesson_dub_playback");
            DubTimerManager.getInstance().startTimer("play_timer", subsBean.getAudioDurationSeconds() + 500, 1000, new HostTimerCallback(this) {
                @Override
                public void onFinish2() {
                    seekAndPlay(false, startTime);
                    orpv.playRecord(subsBean.getStuAnswer().getStuUri());
                }

                @Override
                public void onCancel2() {

                    adapter.setRecordPlaying(false);
                    orpv.stopRecord();
                    player.pause();
                }
            });
        }
    }

    /**
     * With false, scans every line and adds the index of each one that has a student answer; with
     * true, adds only currentPos, and the Set makes repeats harmless. The preview area is shown
     * once the count is nonzero and equals the line count, for example 3 of 3, and nothing here
     * hides it again.
     */
    private void updateFinishedState(boolean isDubSubmit) {
        if (!isDubSubmit) {
            for (int i = 0; i < subsList.size(); i++) {
                if (!Judge.isEmpty(subsList.get(i).getStuAnswer()))
                    finishedPositions.add(i);
            }
        } else {
            finishedPositions.add(currentPos);
        }
        if (finishedPositions.size() > 0 && finishedPositions.size() == subsList.size()) {
            previewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the timers and from RecordTimerCallback; it resumes the video already loaded in
     * the player from startTime rather than starting a new one.
     */
    public void seekAndPlay(boolean isMute, float startTime) {
        player.setMute(isMute);
        player.seek(startTime);
        player.resume();
    }


    /**
     * Downloads the recorded answers that were not submitted in this session.
     *
     * @param callback
     */
    private void downloadAnswers(DownloadProgressListener callback) {
        // Maps file names to URLs for lines that have an answer with a URI and are not in
        // failedPositions; each name comes from FileNameUtils.buildName(questionId, index). When
        // there is nothing to fetch, the callback gets COMPLETED at once, so mergeLocally goes on
        // the same way.
        Map<String, String> nameAndUrlMap = new HashMap<>();
        for (int i = 0; i < subsList.size(); i++) {
            DubStuAnswerBean answerBean = subsList.get(i).getStuAnswer();
            if (!Judge.isEmpty(answerBean) && !failedPositions.contains(i)) {
                String url = answerBean.getStuUri();
                if (!Judge.isEmpty(url)) {
                    String fileName = FileNameUtils.buildName(questionId, String.valueOf(i));
                    nameAndUrlMap.put(fileName, url);
                }
            }
        }

        if (nameAndUrlMap.size() == 0) {
            callback.onTaskEnd(EndCause.COMPLETED);
        } else {
            DubDownloadManager.getInstance().downloadAudios(nameAndUrlMap, callback);
        }
    }

    /**
     * Merges the recorded audio and the silent video on the device;
     * falls back to the server merge when anything fails.
     */
    private void mergeLocally() {
        // Downloads, then merges every line's .mp3 into one audio file, then combines it with the
        // cached silent video. Each failure path, including a download that does not end COMPLETED
        // and any exception thrown directly in this callback, uploads a log and falls back to
        // submitMergeRequest.
        downloadAnswers(new DownloadProgressListener() {
            @Override
            public void onTaskEnd(EndCause cause) {
                try {
                    LogUtil.info("DubDownloadManager cause" + cause);
                    if (cause == EndCause.COMPLETED) {
                        if (!Judge.isEmpty(audioPathList))
                            audioPathList.clear();
                        // Paths are built by index for every line, not just the downloaded ones,
                        // so each line's .mp3 has to be present locally for the audio merge to
                        // succeed.
                        for (int i = 0; i < dubInfo.getSubs().size(); i++) {
                            String audioName = FileNameUtils.buildNameWithType(questionId, String.valueOf(i), ".mp3");
                            audioPathList.add(FileNameUtils.getDubFilePath(audioName));
                        }
                        File file = new File(Paths.MERGE_DIR);
                        if (!file.exists())
                            file.mkdirs();
                        String mp3OutPath = FileNameUtils.getAudioMergePath();
                        LogUtil.info("FFmpegUtils start: "+System.currentTimeMillis());
                        FFmpegUtils.mergeAudio(audioPathList, mp3OutPath, new RxFFmpegSubscriber() {
                            @Override
                            public void onFinish() {
                                // Reads the silent video from the same cache path that
                                // startNoSoundPlayback checks.
                                String videoPath = FileNameUtils.getCacheFilePath(FileNameUtils.buildName(questionId, "no_sound.mp4"));
                                String mp4OutPath = FileNameUtils.getVideoMergePath();

                                FFmpegUtils.mergeVideoAndAudio(videoPath, mp3OutPath, mp4OutPath, new RxFFmpegSubscriber() {
                                    @Override
                                    public void onFinish() {
                                        LogUtil.debug("FFmpegUtils onFinish VideoAndAudio : " +
                                                System.currentTimeMillis());
                                        hideProgressDialog();
                                        // serverSucc false tells the publish page that videoUrl is
                                        // a locally merged file path.
                                        openPublishPage(mp4OutPath, false);
                                    }

                                    @Override
                                    public void onProgress(int progress, long progressTime) {
                                        LogUtil.debug("FFmpegUtils local VideoAndAudio onProgress" + progress);
                                    }

                                    @Override
                                    public void onCancel() {
                                        LogUtil.debug("FFmpegUtils local VideoAndAudio onCancel ");
                                    }

                                    @Override
                                    public void onError(String message) {
                                        LogUtil.debug("FFmpegUtils local VideoAndAudio onError :" + message);
                                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule(
                                                "本地音视频合成失败",
                                                true,
                                                message));
                                        submitMergeRequest();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, long progressTime) {
                                LogUtil.debug("FFmpegUtils local audio  onProgress" + progress);
                            }

                            @Override
                            public void onCancel() {
                                LogUtil.debug("FFmpegUtils local audio onCancel");
                            }

                            @Override
                            public void onError(String message) {
                                LogUtil.debug("FFmpegUtils local audio onError" + message);
                                OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule(
                                        "本地音频合成失败",
                                        true,
                                        message));
                                submitMergeRequest();
                            }
                        });

                    } else {
                        LogUtil.info("DubDownloadManager 下载失败走服务端");
                        OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule(
                                "本地音频下载失败",
                                true,
                                "下载失败本地无法合成，需服务端进行合成"));
                        submitMergeRequest();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule(
                            "本地合成工具发生异常",
                            true,
                            e.getMessage()
                    ));
                    submitMergeRequest();
                }
            }
        });
    }

    private void submitMergeRequest() {
        // Sends questionId, stuId and the silent-video URL as JSON; the reply arrives through
        // showMergeResult, onMergeFailed or onMergePending.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", dubInfo.getQuestionId());
        jsonObject.put("stuId", UserManager.getInstance().getUser().getStuId());
        jsonObject.put("url", noSoundVideoUrl);

        if (mergeFailed)
            jsonObject.put("retryTag", 1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , jsonObject.toString());
        presenter.mergeDub(body);
    }

    private void startNoSoundPlayback() {
        String noSoundName = FileNameUtils.buildName(questionId, "no_sound.mp4");
        // Prefers the cached copy of the silent video and falls back to streaming noSoundVideoUrl.
        if (DubDownloadManager.fileExists(noSoundName)) {
            player.startPlay(FileNameUtils.getCacheFilePath(noSoundName));
        } else {
            player.startPlay(noSoundVideoUrl);
        }
    }

    /**
     * @param pos
     * @return start time of the line at pos within the video
     */
    private float getStartTimeAt(int pos) {
        // Sums the durations of the lines before pos and passes the sum to TimeUtils.msToSeconds;
        // pos 2 with durations 2000 and 3000 gives 5000 before conversion, and pos 0 converts 0.
        int startTime = 0;
        for (int i = 0; i < pos; i++) {
            if (!Judge.isEmpty(subsList))
                startTime += subsList.get(i).getAudioDurationSeconds();
        }
        return TimeUtils.msToSeconds(startTime);
    }

    private void openPublishPage(String mp4OutPath, boolean serverSucc) {
        // Every line must carry a student answer, because each score is read. The average is
        // rounded: scores 80 and 81 total 161, and 161 / 2 = 80.5 rounds to 81.
        int totalScore = 0;
        int size = dubInfo.getSubs().size();
        for (int i = 0; i < size; i++) {
            totalScore += dubInfo.getSubs().get(i).getStuAnswer().getScore();
        }
        int avgScore = Math.round((float) totalScore / size);
        ARouter.getInstance().build("/dub/publish")
                .withInt("dubScore", avgScore)
                .withString("videoUrl", mp4OutPath)
                .withString("questionId", dubInfo.getQuestionId())
                .withString("categoryId", String.valueOf(dubInfo.getCategoryId()))
                .withString("homeworkId", dubInfo.getHomeworkId())
                .withString("title", dubInfo.getConfig().getTitle())
                .withBoolean("serverSucc", serverSucc)
                .navigation();
    }

    @Override
    public String getPageId() {
        return "dubbing_video";
    }

    final void logSubsEvent(DubSubsBean subsBean, String eventId) {
        Map map = new HashMap<>(3);
        map.put("homeworkId", dubInfo.getHomeworkId());
        map.put("categoryId", dubInfo.getCategoryId());
        map.put("questionId", subsBean.getQuestionId());
        StatisticsEventManager.onEvent(this, eventId, map);
    }

    private void logEvent(String eventId) {
        Map map = new HashMap<>(3);
        map.put("homeworkId", dubInfo.getHomeworkId());
        map.put("categoryId", dubInfo.getCategoryId());
        map.put("questionId", dubInfo.getQuestionId());
        StatisticsEventManager.onEvent(this, eventId, map);
    }

    private String pickFirstVideoUrl(List<DubVideoBean> videoList) {
        // Returns an empty string when the list or its first URL is empty.
        String fluentUrl = "";
        if (Judge.isNotEmpty(videoList) && Judge.isNotEmpty(videoList.get(0).getVideoUrl())) {
            fluentUrl = videoList.get(0).getVideoUrl();
        }
        return fluentUrl;
    }

    /**
     * Forwards permission results only while the activity can still be reached through the weak
     * reference, so a pending request does not hold the page or act on it after it has been
     * collected.
     */
    abstract static class HostPermissionCallback implements PermissionManager.Callback {

        private WeakReference<DubRecordActivity> hostRef;

        public HostPermissionCallback(DubRecordActivity host) {
            hostRef = new WeakReference<>(host);
        }

        @Override
        public void dispatchGranted() {
            if (hostRef == null) return;
            DubRecordActivity host = hostRef.get();
            if (host != null)
                onGranted();
        }

        @Override
        public void dispatchDenied() {
            if (hostRef == null) return;
            DubRecordActivity host = hostRef.get();
            if (host != null)
                onDenied();
        }

        protected abstract void onGranted();

        protected abstract void onDenied();
    }

    /**
     * Adapts DownloadStateListener for the timers: onComplete calls onFinish2, onProgress2 calls
     * onTick and onStart calls onCancel2, each skipped once the activity has been collected.
     */
    abstract static class HostTimerCallback extends DownloadStateListener {

        private WeakReference<DubRecordActivity> hostRef;

        public HostTimerCallback(DubRecordActivity host) {
            hostRef = new WeakReference<>(host);
        }

        @Override
        public void onComplete() {
            if (hostRef == null) return;
            DubRecordActivity host = hostRef.get();
            if (host != null) {
                onFinish2();
            }
        }

        @Override
        public void onProgress2(long millisUntilFinished) {
            if (hostRef == null) return;
            DubRecordActivity host = hostRef.get();
            if (host != null)
                onTick(millisUntilFinished);
        }

        @Override
        public void onStart() {
            if (hostRef == null) return;
            DubRecordActivity host = hostRef.get();
            if (host != null)
                onCancel2();
        }

        /**
         * Empty by default; RecordTimerCallback overrides it to drive the progress bar.
         */
        protected void onTick(long millisUytilFinished) {
            //Optional Hook Method
        }

        // called when the timer is cancelled
        protected abstract void onCancel2();

        // called when the timer finishes
        protected abstract void onFinish2();
    }

}
