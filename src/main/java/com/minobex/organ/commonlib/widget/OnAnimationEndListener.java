/*
 * Callback invoked once an animation has finished playing.
 */
package com.minobex.organ.commonlib.widget;

public interface OnAnimationEndListener {

    /**
     * 动画播放完成之后
     */
    void onAnimationEnd();
}
