/*
 * Switches the device's shared audio routing and manages audio focus through static methods on one
 * lazily fetched AudioManager. setReceiver and changeToHeadset move audio into communication mode
 * with the speaker off, and restoreNormal returns to normal mode with the speaker on.
 * requestFocusListener creates one focus-change callback and, on API 26 and later, one
 * AudioFocusRequest, both kept in static fields. cancelFocus must run after a request because it
 * abandons focus through those same stored objects.
 */
package com.minobex.organ.commonlib.widget;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.log.LogUtil;

public class GlobalAudioManager {
    private static final String TAG = "GlobalAudioManager";
    /**
     * Fetched from the application context on first use by whichever method runs first. Every
     * method repeats the fetch and returns its failure value if the service is still null.
     */
    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private static AudioFocusRequest mAudioFocusRequest;

    public interface AudioListener {
        void getFocus();

        void lostFocus(String reason, int focusChange);
    }

    /**
     * Doubles the music stream volume, capped at its maximum. With a maximum of 15, volume 6
     * becomes 12 and volume 9 becomes 15, since 18 is at least 15. The last argument 0 means no
     * volume UI is shown.
     */
    public static boolean setReceiver() {
        if (audioManager == null)
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return false;
        // Communication mode is used from API 21 on and in-call mode below it. changeToHeadset
        // makes the same choice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        audioManager.setSpeakerphoneOn(false); //关闭扬声器外放

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume * 2 >= streamMaxVolume ? streamMaxVolume : volume * 2, 0);
        return true;
    }

    /**
     * 关闭蓝牙，切换到听筒
     */
    public static boolean changeToHeadset() {
        // Beyond the mode switch, this also stops Bluetooth SCO and turns its routing off, so
        // audio goes to the earpiece or a wired headset.
        if (audioManager == null)
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        return true;
    }

    //恢复手机设置
    public static boolean restoreNormal() {
        // Returns false only when the audio service cannot be obtained. Otherwise it resets the
        // mode and turns the speaker back on.
        if (audioManager == null)
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return false;
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        return true;
    }

    /**
     * Returns the AudioManager request result, or 0 when no AudioManager is available. On API 26
     * and later the result can also be the delayed-grant value, because the request accepts
     * delayed focus.
     */
    public static int requestFocusListener(AudioListener audioListener) {
        int requestFocusResult = 0;
        if (audioManager == null)
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return requestFocusResult;
        // The callback is built on the first call only, so it keeps the audioListener passed then.
        // The same instance is reused by every later request and by cancelFocus on older APIs.
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // All three loss kinds, including the one that allows ducking, are reported as
                    // lostFocus with the raw focusChange value. All three gain kinds call
                    // getFocus.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:  //暂时失去音频焦点, 但可以在较低音量下继续播放
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去音频焦点
                        case AudioManager.AUDIOFOCUS_LOSS:  //  失去焦点
                            LogUtil.debug(TAG + " requestFocusListener  : 暂停操作  focusChange = " + focusChange);
                            if (audioListener != null)
                                audioListener.lostFocus("失去焦点", focusChange);
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            LogUtil.debug(TAG + " requestFocusListener : 播放操作 focusChange = " + focusChange);
                            if (audioListener != null)
                                audioListener.getFocus();
                            break;
                        default:
                            LogUtil.debug(TAG + " requestFocusListener " + " : default" + " focusChange = " + focusChange);
                            break;
                    }
                }
            };
        }
        // A new request object replaces the stored one on each call, and cancelFocus abandons only
        // the most recently stored request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                    .setAcceptsDelayedFocusGain(true)
                    .setAudioAttributes(audioAttributes).build();
            requestFocusResult = audioManager.requestAudioFocus(mAudioFocusRequest);
        } else {
            // Before API 26 the request asks for transient focus on the music stream, while the
            // newer path asks for permanent focus.
            requestFocusResult = audioManager.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        return requestFocusResult;
    }

    /**
     * Returns false when the service is missing or when nothing was requested first, and true
     * after asking the system to abandon focus.
     */
    public static boolean cancelFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            LogUtil.debug(TAG + " " + "  cancelFocus()" + "   audioManager == null ");
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, focus can only be abandoned through the request object stored
            // by requestFocusListener, so calling this first returns false.
            if (mAudioFocusRequest == null) {
                LogUtil.debug(TAG + " " + "  cancelFocus()" + "    mAudioFocusRequest == null ");
                return false;
            }
            audioManager.abandonAudioFocusRequest(mAudioFocusRequest);
        } else {
            if (mAudioFocusChangeListener == null) {
                return false;
            }
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
        return true;
    }
}
