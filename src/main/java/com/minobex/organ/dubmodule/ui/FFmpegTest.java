/*
 * Test screen for the FFmpeg helpers with two buttons. The first merges 1.mp3 through 4.mp3 from
 * DUB_ITEM_PATH into result.mp3 under DUB_ITEM_PCM_PATH. The second combines test.mp4 from
 * DUB_ORIGINAL_MP4_PATH with that result.mp3 into result.mp4 under DUB_MERGE_MP4_PATH, so it needs
 * the first button's output to exist. Each job logs its callbacks and writes progress to the text
 * view.
 */
package com.minobex.organ.dubmodule.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minobex.aicenter.xframe.utils.log.LogUtil;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.dubmodule.R;

import io.microshow.rxffmpeg.FFmpegUtils;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/dub/DUB_FFMPEG") public class FFmpegTest extends BaseActivity {
  private TextView progressText;

  @Override protected void onPre() {

  }

  @Override public int getLayoutId() {
    return R.layout.activity_ffmpeg;
  }

  @Override public void initView() {
    progressText = (TextView) findViewById(R.id.tv_text);
    findViewById(R.id.tv_start_dub).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        List<String> list = new ArrayList<>();
        // Files are numbered from 1, so i = 0..3 yields 1.mp3, 2.mp3, 3.mp3 and 4.mp3.
        for (int i = 0; i < 4; i++) {
          list.add(FFmpegUtils.DUB_ITEM_PATH + File.separator + (i + 1) + ".mp3");
        }
        String result = FFmpegUtils.DUB_ITEM_PCM_PATH + File.separator + "result.mp3";
        FFmpegUtils.mergeAudio(list, result, new RxFFmpegSubscriber() {
          @Override public void onFinish() {
            LogUtil.log("onFinish");
          }

          @Override public void onProgress(int progress, long progressTime) {
            LogUtil.log("onProgress" + progress);
            // Progress percent and time are shown as they arrive; finish, cancel and error are
            // only logged.
            progressText.setText("音频合并成功：" + progress + "%；时间" + progressTime);
          }

          @Override public void onCancel() {
            LogUtil.log("onCancel");
          }

          @Override public void onError(String message) {
            LogUtil.log("onError:" + message);
          }
        });
      }
    });

    findViewById(R.id.tv_start_dub_merge).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Reads the same result.mp3 path that the first button writes.
        String muic = FFmpegUtils.DUB_ITEM_PCM_PATH + File.separator + "result.mp3";
        String mp4 = FFmpegUtils.DUB_ORIGINAL_MP4_PATH + File.separator + "test.mp4";
        String result = FFmpegUtils.DUB_MERGE_MP4_PATH + File.separator + "result.mp4";
        FFmpegUtils.mergeVideoAndAudio(mp4, muic, result, new RxFFmpegSubscriber() {
          @Override public void onFinish() {
            LogUtil.log("onFinish");
          }

          @Override public void onProgress(int progress, long progressTime) {
            LogUtil.log("onProgress" + progress);
            // Only progress reaches the screen, so an error leaves the last progress text in
            // place.
            progressText.setText("视频合并成功：" + progress + "%；时间" + progressTime);
          }

          @Override public void onCancel() {
            LogUtil.log("onCancel");
          }

          @Override public void onError(String message) {
            LogUtil.log("onError:" + message);
          }
        });
      }
    });
  }
}
