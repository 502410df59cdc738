// Stand-in for the customised SuperPlayer view (com.tencent.liteav.demo.play.TCSimplePlayerView; the
// LiteAV player is not served): the controller's cover, centre start, back and full-screen buttons, and
// the play state and window/full-screen mode a player keeps; there is no decoder, so nothing is rendered.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TCSimplePlayerView extends FrameLayout {
    // SuperPlayerConst: PLAYMODE_WINDOW, PLAYMODE_FULLSCREEN, PLAYSTATE_PLAYING, PLAYSTATE_END
    static final int WINDOW = 1, FULLSCREEN = 2, PLAYING = 1, END = 4;

    public interface OnPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickBack();
    }

    /** The controller layer over the video. */
    public static class ControllerWindow extends FrameLayout {
        private final ImageView bg, centerStart;
        final ImageView back, fullScreen;

        ControllerWindow(Context context) {
            super(context);
            bg = new ImageView(context);
            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            centerStart = button(android.R.drawable.ic_media_play, Gravity.CENTER);
            back = button(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
            fullScreen = button(android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        }

        private ImageView button(int icon, int gravity) {
            ImageView v = new ImageView(getContext());
            v.setImageResource(icon);
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
            return v;
        }

        public ImageView getBgView() {
            return bg;
        }

        public ImageView getCenterStart() {
            return centerStart;
        }
    }

    private final ControllerWindow controller;
    private OnPlayerViewCallback callback;
    private int playMode = WINDOW;
    private int playState = END;

    public TCSimplePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new ControllerWindow(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.back.setOnClickListener(v -> {
            if (callback != null) callback.onClickBack();
        });
        controller.fullScreen.setOnClickListener(v -> requestPlayMode(playMode == WINDOW ? FULLSCREEN : WINDOW));
    }

    public void setPlayerViewCallback(OnPlayerViewCallback callback) {
        this.callback = callback;
    }

    public ControllerWindow getControllerWindow() {
        return controller;
    }

    public void playWithModel(SuperPlayerModel model) {
        if (model.url == null || model.url.isEmpty()) return;
        playState = PLAYING;
        controller.centerStart.setVisibility(GONE);
    }

    public int getPlayMode() {
        return playMode;
    }

    public void requestPlayMode(int mode) {
        if (mode == playMode) return;
        playMode = mode;
        if (callback == null) return;
        if (mode == FULLSCREEN) callback.onStartFullScreenPlay();
        else callback.onStopFullScreenPlay();
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * These life-cycle calls do nothing here, because no video is ever decoded, whereas the player
     * view pauses, resumes and releases its video player.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
    }

    public void resetPlayer() {
        playState = END;
        controller.centerStart.setVisibility(VISIBLE);
    }
}
