// Stand-in for Tencent LiteAV's video surface (com.tencent.rtmp.ui.TXCloudVideoView; the SDK is not
// served): the empty frame that the player would render into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
