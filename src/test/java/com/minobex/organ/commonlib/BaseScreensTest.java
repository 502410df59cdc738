/*
 * Exercises shared screen helpers on the star screen. It covers animated transitions passed as an
 * intent extra, the loading dialog and its countdown next to another timer, and confirm dialogs.
 * It also covers multi-state views, MediaPlayerManager playback ending in success and in failure,
 * and image loading through ImageLoader2 from the test server.
 */
package com.minobex.organ.commonlib;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.Request;
import com.kennyc.view.MultiStateView;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.base.ActivityAnim;
import com.minobex.organ.commonlib.base.ActivityHelper;
import com.minobex.organ.commonlib.utils.MultiViewUtils;
import com.minobex.organ.commonlib.utils.RxTimerUtil;
import com.minobex.organ.commonlib.view.PerfectStarViewActivity;
import com.minobex.organ.commonlib.widget.MediaPlayerManager;
import com.minobex.organ.student.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseScreensTest extends AppTestBase {

    @Test
    public void screensShowDialogsAndPlayTheirAnimations() {
        // The enter animation travels as an extra, and the screen is expected to leave with the
        // matching exit animation.
        ARouter.getInstance().build("/common/perfectStarView").withInt(ActivityHelper.KEY_ACTIVITY_ANIM, ActivityAnim.VERTICAL).navigation();
        PerfectStarViewActivity stars = launch(nextStarted());
        // This startActivity overload puts the animation in the intent and applies its enter
        // transition.
        stars.startActivity(new Intent(stars, MainActivity.class), ActivityAnim.HORIZONTAL);
        assertEquals(ActivityAnim.HORIZONTAL, nextStarted().getIntExtra(ActivityHelper.KEY_ACTIVITY_ANIM, 0));
        assertEquals(R.anim.activity_in_translate_horizontal_anim, shadowOf(stars).getPendingTransitionEnterAnimationResourceId());
        // The stars' animation ends and the screen leaves the way it came.
        await(stars::isFinishing);
        // VERTICAL given on entry selects the vertical exit animation when the screen finishes.
        assertEquals(R.anim.activity_exit_translate_vertical_anim, shadowOf(stars).getPendingTransitionExitAnimationResourceId());

        PerfectStarViewActivity screen = open("/common/perfectStarView");
        // The dialog is expected to close by itself, as awaited below.
        screen.showProgressDialog("上传中", 1);
        boolean[] fired = new boolean[1];
        // A separate 1500 ms timer started while the dialog's countdown runs; both of them must
        // fire.
        RxTimerUtil.getInstance().timer(1500, n -> fired[0] = true);
        assertEquals("上传中", ((TextView) screen.mLoadingDialog.findViewById(R.id.tv_dialog_loading)).getText().toString());
        await(() -> !screen.mLoadingDialog.isShowing());
        // The dialog's finished count-down leaves the newer timer running.
        await(() -> fired[0]);

        boolean[] sure = new boolean[1];
        // The listener belongs to the positive button.
        screen.showDialog("删除吗？", "确定", "取消", (d, which) -> sure[0] = true);
        assertEquals("删除吗？", ((TextView) screen.mDialog.findViewById(R.id.message)).getText().toString());
        screen.mDialog.findViewById(R.id.positiveButton).performClick();
        // The positive click runs the listener at once, with no looper pass.
        assertTrue(sure[0]);
        screen.mDialog.findViewById(R.id.negativeButton).performClick();
        // The negative button only dismisses the dialog.
        assertFalse(screen.mDialog.isShowing());
    }

    @Test
    public void statesAudioAndImagesWork() {
        PerfectStarViewActivity screen = open("/common/perfectStarView");
        // A bare MultiStateView outside the layout; initMultiView fills in its empty and error
        // views.
        MultiStateView states = new MultiStateView(screen);
        int[] errorClicks = new int[1];
        MultiViewUtils.initMultiView(screen, states, new MultiViewUtils.OnMultiClick() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                errorClicks[0]++;
            }
        });
        MultiViewUtils.showEmpty(states);
        assertEquals("暂无消息", ((TextView) states.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty_multi)).getText().toString());
        MultiViewUtils.showNetError(states);
        assertEquals("网络连接失败，点击重试", ((TextView) states.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.tv_error_multi)).getText().toString());
        // Tapping the error view calls onErrorClick exactly once.
        states.getView(MultiStateView.ViewState.ERROR).performClick();
        assertEquals(1, errorClicks[0]);

        // Only a.mp3 is served; none.mp3 is not, so playing it must end in onPlayError.
        server.putFile("/media/a.mp3", new byte[]{1, 2, 3});
        // Every source reports a length of 500 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        String[] played = new String[1];
        MediaPlayerManager.OnPlayTimeCallBack callBack = new MediaPlayerManager.OnPlayTimeCallBack() {
            @Override
            public void onPlayComplete(MediaPlayer mediaPlayer) {
                played[0] = "done";
            }

            @Override
            public void onPlayError(MediaPlayer mediaPlayer, int what, int extra) {
                played[0] = "error";
            }
        };
        MediaPlayerManager.play(server.baseUrl() + "/media/none.mp3", callBack);
        await(() -> "error".equals(played[0]));
        // Reset so that the next check sees only the second play's outcome.
        played[0] = null;
        MediaPlayerManager.play(server.baseUrl() + "/media/a.mp3", callBack);
        await(() -> MediaPlayerManager.isPlaying());
        // One second of looper time passes the 500 ms length, so the completion callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("done", played[0]);

        ImageView image = new ImageView(screen);
        screen.addContentView(image, new ViewGroup.LayoutParams(100, 100));
        ImageLoader2.getInstance().load(image, server.baseUrl() + "/media/pic.png");
        // Glide keeps its request in the view's tag, and the load counts as done once that request
        // completes.
        await(() -> ((Request) image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
    }
}
