// Stand-in for Tencent LiteAV's VOD player (com.tencent.rtmp.TXVodPlayer; the SDK is not served): there
// is no decoder here, so it keeps what a player reports (its source and whether it plays) and renders nothing.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private String url;
    private boolean playing;

    public TXVodPlayer(Context context) {
    }

    public void setRenderMode(int mode) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setMute(boolean mute) {
    }

    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        this.url = url;
        playing = true;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    /**
     * Ignored here; the SDK's player moves playback to the given second.
     */
    public void seek(float seconds) {
    }

    public void setStartTime(float seconds) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }
}
