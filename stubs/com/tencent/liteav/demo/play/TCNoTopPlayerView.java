// Stand-in for the customised SuperPlayer view without a top bar (com.tencent.liteav.demo.play.
// TCNoTopPlayerView; the LiteAV player is not served): TCSimplePlayerView's stand-in without the back
// button, so its callback has only the full-screen changes.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;

public class TCNoTopPlayerView extends TCSimplePlayerView {
    public interface OnPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();
    }

    public TCNoTopPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getControllerWindow().back.setVisibility(GONE);
    }

    public void setPlayerViewCallback(OnPlayerViewCallback callback) {
        super.setPlayerViewCallback(new TCSimplePlayerView.OnPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                callback.onStartFullScreenPlay();
            }

            @Override
            public void onStopFullScreenPlay() {
                callback.onStopFullScreenPlay();
            }

            @Override
            public void onClickBack() {
            }
        });
    }
}
