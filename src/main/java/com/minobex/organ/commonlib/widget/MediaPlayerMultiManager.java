/*
 * Plays audio through one shared static MediaPlayer, either as a single source or as a list played
 * one entry after another. Paths starting with "http" are first checked with an HTTP request
 * inside an RxJava Observable composed with SchedulerUtils.IOToMain. realPlay then resets the
 * player, sets the source and prepares it asynchronously. The player's completion and error
 * listeners call dealMultiPlay, which moves the index on and re-enters the list play until the
 * list is used up. Mode flag, list, index and current callback live in static fields shared by all
 * calls, and pending URL checks are kept in a CompositeDisposable that release disposes.
 */
package com.minobex.organ.commonlib.widget;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MediaPlayerMultiManager {
    private static final String TAG = MediaPlayerMultiManager.class.getName();
    //全局唯一的播放器
    private static MediaPlayer mMediaPlayer;
    /**
     * Callback of the current playback. realPlay replaces it each time, and the listeners and
     * dealMultiPlay read it, so only the latest caller is notified.
     */
    private static OnPlayTimeCallBack mPlayerTimeCallBack;
    /**
     * Holds the caller's own list reference. stop and release clear it in place, which also
     * empties the caller's list.
     */
    private static List<String> mMultiPlayUrls; //保存需要连续播放的url
    /**
     * Entry at curPlayMultiPosition; read again when the asynchronous check runs and in realPlay.
     */
    private static String curMultiPlayUrl; //当前
    /**
     * Index into mMultiPlayUrls. dealMultiPlay increments it, and it returns to 0 at list end, on
     * stop, on release and on any single play.
     */
    private static int curPlayMultiPosition = 0; //默认索引为0，开始播放第一个
    /**
     * Selects which source realPlay uses, and whether completion reports onPlayComplete or
     * advances the list.
     */
    private static boolean isMultiPlay = false;
    /**
     * Created lazily by the first URL check; release disposes it and sets it to null, so a later
     * check creates a new one.
     */
    private static CompositeDisposable mCompositeDisposable;

    private static AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    private MediaPlayerMultiManager() {
    }

    /**
     * 创建播放器对象
     */
    public static MediaPlayer getInstance() {
        // The inner test repeats the outer one so that two threads that both pass the first test
        // still create only one player.
        if (mMediaPlayer == null) {
            synchronized (MediaPlayerMultiManager.class) {
                if (mMediaPlayer == null) {//二次检查，防止高并发下重复创建
                    mMediaPlayer = new MediaPlayer();
                }
            }
        }
        return mMediaPlayer;
    }

    /**
     * 播放单个音频
     */
    public static void play(final String path, final OnPlayTimeCallBack callBack) {
        //展示前的检查
        getInstance();
        // Leaving list mode makes realPlay use the path argument and makes completion report
        // onPlayComplete.
        isMultiPlay = false;
        curPlayMultiPosition = 0;
        //网络地址先检查是否可用
        if (!path.startsWith("http")) {
            //不是网络链接
            realPlay(path, callBack);
            return;
        }
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Any failure inside getUrlConnectionState yields 404, so only a real 200 response
                // leads to playback.
                int urlConnectionState = getUrlConnectionState(path);
                e.onNext(urlConnectionState == 200);
            }
        }).compose(SchedulerUtils.<Boolean>IOToMain()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    realPlay(path, callBack);
                } else {
                    // Nothing is played, and callBack must be non-null here because it is called
                    // without a check.
                    callBack.onPlayError(null, -1, -1);
                    LogUtil.log(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   path 有误" + path);

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onPlayError(null, -1, -1);
                LogUtil.log(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   throwable  " + throwable.toString());
            }
        });
        // The disposable is kept so that release can cancel a check whose result has not arrived
        // yet.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);

    }

    /**
     * Plays at once without a URL check; the callback only logs.
     */
    public static void play(final String path){
        //展示前的检查
        getInstance();
        isMultiPlay = false;
        curPlayMultiPosition = 0;
        //不需要回调时，传入只打印日志的回调
        realPlay(path, new OnPlayTimeCallBack() {
            @Override
            public void isPrepareToPlay(boolean sure,int curPlayPosition) {
                super.isPrepareToPlay(sure,curPlayPosition);
                LogUtil.log(TAG + " play(String path) -->  isPrepareToPlay = " + sure);
            }

            @Override
            public void onPlayComplete(MediaPlayer mediaPlayer) {
                super.onPlayComplete(mediaPlayer);
                LogUtil.log(TAG + " play(String path) --> onPlayComplete");
            }

            @Override
            public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
                super.onPlayError(mediaPlayer, what, extra);
                LogUtil.log(TAG + " play(String path) --> onPlayError");
            }
        });
    }

    /**
     * 连续播放
     */
    public static void play(final List<String> urls, final OnPlayTimeCallBack callBack) {
        // Compares by identity. Passing the same list object keeps the index, which lets
        // dealMultiPlay advance: with 3 entries, after the first ends the index is 1 and
        // play(sameList) plays entry 1. A different list object starts at 0.
        if (urls != mMultiPlayUrls) {
            curPlayMultiPosition = 0;
        }
        mMultiPlayUrls = urls; //保存当前播放的Url
        isMultiPlay = true; // 表示是连续播放状态，在音频播放完成时，判断是暂停还是播放下一个

        //取出当前索引的Url 进行播放
        curMultiPlayUrl = urls.get(curPlayMultiPosition);
        //网络audio处理，空地址也走检查
        if (Judge.isEmpty(curMultiPlayUrl) || curMultiPlayUrl.startsWith("http")) {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    // Reads the static field when the subscription runs, not a captured value.
                    int state = getUrlConnectionState(curMultiPlayUrl);
                    e.onNext(state == 200);
                }
            }).compose(SchedulerUtils.<Boolean>IOToMain()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        realPlay(curMultiPlayUrl, callBack);
                    } else {
                        callBack.onPlayError(null, -1, -1);
                        LogUtil.log(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   url 有误" + curMultiPlayUrl);
                        // realPlay never ran for this entry, so the callback is stored here first;
                        // otherwise dealMultiPlay and the next play would report to the previous
                        // caller.
                        mPlayerTimeCallBack = callBack;
                        dealMultiPlay();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    callBack.onPlayError(null, -1, -1);
                    LogUtil.log(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   " + throwable.toString());
                }
            });
            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }
            mCompositeDisposable.add(disposable);
        } else {
            // Local paths and "sound_" asset names play without a check.
            realPlay(curMultiPlayUrl, callBack);
        }

    }

    /**
     * 恢复播放
     */
    public static void resume() {
        if (mMediaPlayer != null && !isPlaying()) {
            mMediaPlayer.start();
        }
    }

    private static void realPlay(final String path, final OnPlayTimeCallBack callBack) {
        try {
            // Resetting returns an existing player to the idle state, where setDataSource is
            // accepted; a newly created player is already idle.
            if (mMediaPlayer == null) {
                getInstance();
            } else {
                mMediaPlayer.reset();
            }
            mPlayerTimeCallBack = null;
            mPlayerTimeCallBack = callBack;
            //请求音频焦点
            int i = GlobalAudioManager.requestFocusListener(null);
            if (i == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                LogUtil.log(TAG + "  realPlay  没有请求到焦点 ！");
                if (mPlayerTimeCallBack != null) {
                    mPlayerTimeCallBack.onPlayError(mMediaPlayer, -1, -1); //回调callback，使下面可以进行操作。
                }
            }
            //区分单个播放和连续播放
            if (!isMultiPlay || mMultiPlayUrls == null || mMultiPlayUrls.size() == 0) { //不是连续播放--->单个播放
                // Throwing here jumps to the catch block, which reports the error and calls
                // dealMultiPlay.
                if (TextUtils.isEmpty(path)) {
                    throw new IllegalAccessException(TAG + " #realPlay -->  播放源有误，请检查！");
                }
                // Asset names are opened as a descriptor with offset and length inside the app
                // package. The descriptor is closed once setDataSource has taken it.
                if (path.startsWith("sound_")) {// 音频是本地asset音频
                    AssetFileDescriptor fileDescriptor = AppContext.getAssets().openFd(path);
                    mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                } else {
                    mMediaPlayer.setDataSource(path);
                }

            } else { // 连续播放，一次播放一个
                // Reports the entry and its index before preparing, and again once it is prepared.
                mPlayerTimeCallBack.curMultiPlayAudioPosition(curMultiPlayUrl, curPlayMultiPosition);
                if (curMultiPlayUrl.startsWith("sound_")) {// 如果这个音频是本地asset
                    AssetFileDescriptor fileDescriptor = AppContext.getAssets().openFd(path);
                    mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                } else { //可能是本地磁盘路径。也可能是网络
                    mMediaPlayer.setDataSource(curMultiPlayUrl);
                }
            }

            // Tells the caller that loading has started, passing -1 because there is no index yet.
            if (mPlayerTimeCallBack != null) {
                mPlayerTimeCallBack.isPrepareToPlay(false, -1); //初始化播放器，表示还在准备播放
            }
            // Returns before preparation ends; the onPrepared listener below starts playback.
            mMediaPlayer.prepareAsync();

            //准备以后才能start
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //准备好之后就开始播放
                    mMediaPlayer.start();
                    if (mPlayerTimeCallBack != null) {
                        // In single mode this index is always 0, because single play resets it.
                        mPlayerTimeCallBack.isPrepareToPlay(true, curPlayMultiPosition); //准备好，开始播放。并返回当前播放到的索引。
                        if (isMultiPlay) {
                            mPlayerTimeCallBack.curMultiPlayAudioPosition(curMultiPlayUrl, curPlayMultiPosition); //连续播放，播放开始时返回一下当前播放音频。
                        }
                    }
                }
            });

            //播放结束
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mPlayerTimeCallBack != null) {
                        // List entries do not report onPlayComplete; the caller gets
                        // onPlayMultiComplete once, from dealMultiPlay.
                        if (!isMultiPlay) { //单个播放，直接返回MediaPlayer对象
                            mPlayerTimeCallBack.onPlayComplete(mp);
                        }
                    }
                    // Does nothing outside list mode.
                    dealMultiPlay(); // 检查是否连续播放音频？
                }
            });

            //播放出错
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {  //出错代表可能文件路径错误等
                    if (mPlayerTimeCallBack != null) {
                        mPlayerTimeCallBack.onPlayError(mp, what, extra);
                    }
                    dealMultiPlay();
                    // Because the error counts as handled, only this listener calls dealMultiPlay
                    // for a failed entry.
                    return true; //必须返回true，防止出错后，播放完成回调仍然会执行
                }
            });
        } catch (Exception e) {
            // Any setup exception, such as a bad source, an IO error or the empty-path throw, is
            // reported as -1/-1 and, in list mode, skips to the next entry.
            if (mPlayerTimeCallBack != null) {
                mPlayerTimeCallBack.onPlayError(mMediaPlayer != null ? mMediaPlayer : null, -1, -1);
            }
            dealMultiPlay();
            Log.e(TAG, " realPlay() 异常： " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 处理连续播放
     */
    private static void dealMultiPlay() {
        // Example with 3 entries: at index 2, completion makes it 3 >= 3, so the flag is cleared,
        // the index returns to 0 and onPlayMultiComplete fires. At index 0 it becomes 1, and play
        // plays entry 1.
        if (isMultiPlay && mMultiPlayUrls != null) {
            curPlayMultiPosition++;
            if (curPlayMultiPosition >= mMultiPlayUrls.size()) { //播放完毕
                isMultiPlay = false;
                curPlayMultiPosition = 0; //重置
                if (mPlayerTimeCallBack != null) {
                    mPlayerTimeCallBack.onPlayMultiComplete();
                }
            } else {  //播放下一个
                play(mMultiPlayUrls, mPlayerTimeCallBack);
            }
        }
    }


    /**
     * 重置
     */
    public static boolean reset() {
        // Returns false when there is no player or when reset throws. After a reset the player
        // needs a new source before it can play.
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            mMediaPlayer.reset();
        } catch (Exception e) {
            Log.e(TAG, " reset() 异常： " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * 销毁播放器并释放资源
     */
    public static boolean release() {
        // Listeners are cleared before reset and release so that no callback reaches the released
        // player. The field is set to null so getInstance creates a new player.
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            GlobalAudioManager.cancelFocus(); //释放焦点
            //先清除所有监听
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            //清空参数 释放资源
            curPlayMultiPosition = 0;
            isMultiPlay = false;
            if (mMultiPlayUrls != null) {
                mMultiPlayUrls.clear();
            }
            if (mPlayerTimeCallBack != null) {
                mPlayerTimeCallBack = null;
            }
            //取消未完成的url检查
            if (mCompositeDisposable != null) {
                // Cancels pending URL checks so their results do not start playback after release.
                mCompositeDisposable.dispose();
                mCompositeDisposable = null;
            }
        } catch (Exception e) {
            Log.e(TAG, " release() 异常： " + e.getMessage() + "   " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * 暂停
     */
    public static boolean pause() {
        // Returns false when there is no player or when MediaPlayer rejects pause in its current
        // state.
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            mMediaPlayer.pause();
        } catch (Exception e) {
            Log.e(TAG, " pause() 异常： " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 进度改变 seekTo
     */
    public static boolean seekTo(int progress) {
        // progress is a position in milliseconds, as MediaPlayer.seekTo expects.
        if (mMediaPlayer == null) {
            return false;
        }
        mMediaPlayer.seekTo(progress);
        return true;
    }

    /**
     * 停止播放或连续播放 stop
     */
    public static boolean stop() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            mMediaPlayer.stop();
            //停止播放时也需要清空多音频数据
            curPlayMultiPosition = 0; //从头开始播放
            isMultiPlay = false;
            if (mMultiPlayUrls != null) {
                mMultiPlayUrls.clear();
            }
        } catch (Exception e) {
            Log.e(TAG, " pause() stop： " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * 正在播放 当前音频是否正在播放
     */
    public static boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            // Any exception here, such as one thrown in a state where MediaPlayer rejects the
            // call, counts as not playing.
            return mMediaPlayer.isPlaying();
        } catch (Exception e) {
            Log.e(TAG, " isPlaying() 异常： " + e.toString());
            return false;
        }
    }


    //为播放中提供参数的回调
    public abstract static class OnPlayTimeCallBack {
        //准备播放时为false，准备好开始播放时为true
        public void isPrepareToPlay(boolean isPrepareSuccess, int curPlayPosition) {
        }

        /**
         * Called only in single mode, when playback ends normally.
         */
        public void onPlayComplete(MediaPlayer mp) {
        } //正常播放结束

        /**
         * Called once, after the last list entry has finished or failed.
         */
        public void onPlayMultiComplete() {
        } //连续播放结束 和单个播放的区别是，不要返回mp对象

        /**
         * what and extra come from MediaPlayer's error listener, or are -1/-1 for a failed URL
         * check, refused focus or a setup exception; mp may then be null.
         */
        public void onPlayError(MediaPlayer mp, int what, int extra) {
        }

        //当前播放的音频及其索引
        public void curMultiPlayAudioPosition(String audioUrl, int curAudioUrlPosition) {
        }
    }


    /**
     * 检查url连接是否有效，返回响应码
     */
    private static int getUrlConnectionState(String path) {
        // The 404 default remains when the URL or the connection fails, so callers treat any
        // exception as an invalid address.
        int connectionState = HttpURLConnection.HTTP_NOT_FOUND;
        try {
            URL url = new URL(path);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setUseCaches(false);
            con.setConnectTimeout(3000); //3 s
            con.connect();
            // Opening the connection and reading the status counts as the check; callers accept
            // only 200, so redirects and other codes count as failure.
            connectionState = con.getResponseCode();
            if (HttpURLConnection.HTTP_OK == connectionState) {
                return connectionState;
            }
        } catch (Exception e) {
            Log.e(TAG, " Media getUrlConnectionState error=" + e.getMessage());
        }
        return connectionState;
    }
}
