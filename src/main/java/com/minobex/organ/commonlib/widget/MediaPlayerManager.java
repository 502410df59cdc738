/*
 * Wraps one shared MediaPlayer held in static fields, so every caller plays through the same
 * instance and the same current callback. A play request first checks a network address with an
 * HTTP probe run through an RxJava chain. realPlay then resets the player, asks for audio focus,
 * sets the source from assets or a path, and prepares asynchronously, starting playback once
 * prepared. The listeners read the stored callback when they fire, so each new play call redirects
 * later events to the newer callback. release tears everything down, and the next play recreates
 * the player.
 */
package com.minobex.organ.commonlib.widget;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.oss.OssLogManager;
import com.minobex.organ.commonlib.utils.scheduler.SchedulerUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayerManager {

    private static final String TAG = MediaPlayerManager.class.getName();

    /**
     * Created lazily by getInstance and set back to null by release; each public method checks it
     * for null before use.
     */
    private static MediaPlayer mMediaPlayer;

    /**
     * Callback of the most recent realPlay call; listeners read it at event time, so a late event
     * from an earlier play goes to the newest callback.
     */
    private static OnPlayTimeCallBack mPlayerTimeCallBack;

    private static AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * Holds pending URL probes from play so release can dispose them; it is dropped after dispose
     * because a disposed CompositeDisposable would dispose anything added later.
     */
    private static CompositeDisposable mCompositeDisposable;

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private MediaPlayerManager() {
    }

    public static MediaPlayer getInstance() {

        if (mMediaPlayer == null) {
            synchronized (MediaPlayerManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a player.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
            }
        }

        return mMediaPlayer;
    }

    public static void play(String urls, OnPlayTimeCallBack callBack) {
        if (mMediaPlayer == null) {
            getInstance();
        }

        final String path = urls;
        //判断音频地址是本地路径还是网络路径
        if (!path.startsWith("http")) {
            realPlay(path, callBack);
            return;
        }
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Emits true only when the server answered 200; any other code, including the
                // probe's default 404, gives false.
                boolean result = (getUrlConnectionState(path) == HttpURLConnection.HTTP_OK);
                emitter.onNext(result);
            }
        })
                .compose(SchedulerUtils.IOToMain())
                .subscribe(aBoolean -> {
                    if ((Boolean) aBoolean) {
                        realPlay(path, callBack);
                    } else {
                        // A failed probe and a thrown error both report onPlayError(null, -1, -1),
                        // so callers cannot tell them apart by the arguments.
                        if (callBack != null) {
                            callBack.onPlayError(null, -1, -1);
                        }
                        LogUtil.log(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   path \u6709\u8bef" + path);
                    }
                }, throwable -> {
                    if (callBack != null) {
                        callBack.onPlayError(null, -1, -1);
                    }
                    LogUtil.log(TAG + " play(List<String> urls, @Nullable OnPlayTimeCallBack callBack)   throwable  " + throwable.toString());
                });
        // Added after subscribing, so release can still cancel the handler if the probe has not
        // finished.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public static void play(String urls) {
        if (mMediaPlayer == null) {
            getInstance();
        }
        // Plays without the HTTP probe; this callback only logs events and also uploads errors.
        realPlay(urls, new OnPlayTimeCallBack() {
            @Override
            public void onPlayComplete(MediaPlayer mediaPlayer) {
                LogUtil.log(TAG + " play(String path) --> onPlayComplete");
            }

            @Override
            public void isPrepareToPlay(boolean isPrepare, int currentPlayIndex) {
                LogUtil.log(TAG + " play(String path) -->  isPrepareToPlay = " + isPrepare);
            }

            @Override
            public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtil.log(TAG + " play(String path) --> onPlayError what = " + what + ",extra = " + extra);
                OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().setMsg("MediaPlayer onPlayError what = " + what + " , extra = " + extra).buildLogGroup());
            }
        });
    }

    public static void resume() {
        // start is called only when a player exists and is not already playing.
        if (mMediaPlayer != null && !isPlaying()) {
            mMediaPlayer.start();
        }
    }

    private static void realPlay(String urls, OnPlayTimeCallBack callBack) {
        //开始播放时，重置播放类
        try {
            if (mMediaPlayer == null) {
                getInstance();
            } else {
                // Stopping and resetting return the player to its idle state, which setDataSource
                // requires when the player was used before.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
            }
            mPlayerTimeCallBack = null;
            mPlayerTimeCallBack = callBack;
            // A failed focus request reports onPlayError but does not return, so the source is
            // still set and prepared and the caller may later also see a prepare event.
            if (GlobalAudioManager.requestFocusListener(null) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                LogUtil.log(TAG + "  realPlay  \u6ca1\u6709\u8bf7\u6c42\u5230\u7126\u70b9 \uff01");
                if (mPlayerTimeCallBack != null) {
                    mPlayerTimeCallBack.onPlayError(mMediaPlayer, -1, -1);
                }
            }
            //判断音频地址是本地路径还是网络路径
            if (TextUtils.isEmpty(urls)) {
                // An empty path is turned into an exception so it lands in the catch below and
                // reaches onPlayError with -1, -1.
                throw new IllegalAccessException(TAG + " #realPlay -->  \u64ad\u653e\u6e90\u6709\u8bef\uff0c\u8bf7\u68c0\u67e5\uff01");
            }
            // Names starting with "sound_" are read from the app's assets; offset and length are
            // passed because an asset descriptor can point into a larger file.
            if (urls.startsWith("sound_")) {
                AssetFileDescriptor afd = AppContext.getAssets().openFd(urls);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                mMediaPlayer.setDataSource(urls);
            }
            if (mPlayerTimeCallBack != null) {
                // Signals that preparation has begun; -1 is always passed as the index from this
                // class.
                mPlayerTimeCallBack.isPrepareToPlay(false, -1);
            }
            //异步准备
            mMediaPlayer.prepareAsync();
            // The prepared listener starts playback first and only then reports
            // isPrepareToPlay(true, -1).
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    if (mPlayerTimeCallBack != null) {
                        mPlayerTimeCallBack.isPrepareToPlay(true, -1);
                    }
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mPlayerTimeCallBack != null) {
                        mPlayerTimeCallBack.onPlayComplete(mp);
                    }
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mMediaPlayer, int what, int extra) {
                    if (mPlayerTimeCallBack != null) {
                        mPlayerTimeCallBack.onPlayError(mMediaPlayer, what, extra);
                    }

                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            if (mPlayerTimeCallBack != null) {
                // Passes whatever player is current, which can be null, with -1 for both codes.
                mPlayerTimeCallBack.onPlayError(mMediaPlayer != null ? mMediaPlayer : null, -1, -1);
            }
            Log.e(TAG, " realPlay() \u5f02\u5e38\uff1a " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 重置播放器，内部调用了 MediaPlayer#reset()
     */
    public static boolean reset() {

        if (mMediaPlayer == null) {
            // False means either no player existed or reset threw.
            return false;
        }

        try {
            mMediaPlayer.reset();
        } catch (Exception e) {
            Log.e(TAG, " reset() \u5f02\u5e38\uff1a " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * 释放 MediaPlayer。调用MediaPlayer#reset()、MediaPlayer#release()。
     */
    public static boolean release() {

        if (mMediaPlayer == null) {
            return false;
        }

        try {
            // Listeners are cleared before reset and release so no late event reaches the old
            // callback.
            GlobalAudioManager.cancelFocus();
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            // Nulled so the next play or getInstance builds a fresh player, since a released
            // MediaPlayer cannot be reused.
            mMediaPlayer = null;
            //释放后，把该接口置为null
            if (mPlayerTimeCallBack != null) {
                mPlayerTimeCallBack = null;
            }
            if (mCompositeDisposable != null) {
                // Disposing cancels pending probes so their results cannot start playback on a new
                // player after release.
                mCompositeDisposable.dispose();
                mCompositeDisposable = null;
            }
        } catch (Exception e) {
            Log.e(TAG, " release() \u5f02\u5e38\uff1a " + e.getMessage() + "   " + e.toString());
            return false;
        }

        return true;
    }

    public static boolean pause() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            mMediaPlayer.pause();
        } catch (Exception e) {
            Log.e(TAG, " pause() \u5f02\u5e38\uff1a " + e.getMessage());
            return false;
        }

        return true;
    }

    public static boolean seekTo(int position) {
        if (mMediaPlayer == null) {
            return false;
        }

        // Returns true whenever a player exists, whatever the seek itself does.
        mMediaPlayer.seekTo(position);
        return true;
    }

    public static boolean stop() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            mMediaPlayer.stop();
        } catch (Exception e) {
            Log.e(TAG, " pause() stop\uff1a " + e.toString());
            return false;
        }
        return true;
    }

    public static boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        try {
            return mMediaPlayer.isPlaying();
        } catch (Exception e) {
            Log.e(TAG, " isPlaying() \u5f02\u5e38\uff1a " + e.toString());
            return false;
        }
    }

    /**
     * Every method has an empty body, so subclasses override only the events they need.
     */
    static abstract public class OnPlayTimeCallBack {

        public void onPlayComplete(MediaPlayer mediaPlayer) {
        }

        public void isPrepareToPlay(boolean isPrepare, int currentPlayIndex) {
        }

        public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
        }
    }

    private static int getUrlConnectionState(String strNewUrl) {
        // 404 is returned when opening or connecting throws before any response code is read, for
        // example a connect that takes longer than 3000 ms.
        int nState = 404;
        try {
            URL url = new URL(strNewUrl);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setUseCaches(false);
            urlConn.setConnectTimeout(3000);
            urlConn.connect();
            nState = urlConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == nState) {
                return nState;
            }
        } catch (Exception e) {
            Log.e(TAG, " Media " + "getUrlConnectionState error=" + e.getMessage());
        }
        return nState;
    }
}
