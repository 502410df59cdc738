/*
 * Player page that plays a routed video URL with an optional cover image, switches colours when
 * entering or leaving full screen and forwards activity lifecycle events to the player view.
 */
package com.minobex.organ.dubmodule.ui;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.dubmodule.R;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.TCSimplePlayerView;

@Route(path = "/dub/player")
public class PlayerActivity extends BaseActivity implements TCSimplePlayerView.OnPlayerViewCallback {
  @Autowired(name = "videoUrl") public String videoUrl;
  @Autowired(name = "coverUrl") public String coverUrl;
  private TCSimplePlayerView playerView;
  @Override protected void onPre() {
    StatusBarUtils.setLightStatusBar(this, true);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_player;
  }

  @Override public void initView() {
    //音视频播放
    playerView = (TCSimplePlayerView) findViewById(R.id.tpv_player_view);
    playerView.setPlayerViewCallback(this);
    // The cover is loaded into the controller background only when coverUrl is non-empty. Playback
    // starts whenever videoUrl is non-null, so an empty string still reaches the player.
    if (!TextUtils.isEmpty(coverUrl)) {
      ImageLoader2.getInstance().load(playerView.getControllerWindow().getBgView(), coverUrl);
    }
    if (videoUrl != null) {
      SuperPlayerModel model = new SuperPlayerModel();
      model.url = videoUrl;
      playerView.playWithModel(model);
    }
  }

  @Override public void onStartFullScreenPlay() {
    // Entering full screen turns the view background black; leaving it restores the light status
    // bar set in onPre and a white background.
    playerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
  }

  @Override public void onStopFullScreenPlay() {
    StatusBarUtils.setLightStatusBar(this, true);
    playerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
  }

  @Override public void onClickBack() {
    // The player is reset before finishing and reset again in onDestroy.
    playerView.resetPlayer();
    finish();
  }

  @Override protected void onResume() {
    super.onResume();
    // The player's resume and pause follow the activity's own lifecycle.
    playerView.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    playerView.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    playerView.resetPlayer();
  }
}
