/*
 * Callback that ShareDialog calls with the chosen platform before it contacts WeChat.
 */
package com.minobex.organ.commonlib.share;

/**
 * Told which platform the user picked in ShareDialog (ShareDialog.WECHAT or ShareDialog.MOMENTS).
 */
public interface OnShareClickListener {
    void onShareClick(int type);
}
