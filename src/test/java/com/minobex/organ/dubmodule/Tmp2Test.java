package com.minobex.organ.dubmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.classmodule.TaskWorkflowTest;
import com.minobex.organ.commonlib.share.ShareBean;
import com.minobex.organ.dubmodule.bean.DubInfoBean;
import com.minobex.organ.dubmodule.ui.DubGoodActivity;
import com.minobex.organ.dubmodule.ui.DubPreviewActivity;
import com.minobex.organ.dubmodule.ui.DubRecordActivity;
import com.minobex.organ.dubmodule.ui.PlayerActivity;
import com.minobex.organ.mainmodule.Ui;
import com.tencent.liteav.demo.play.TCSimplePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import io.microshow.rxffmpeg.FFmpegUtils;
import speech.SpeechEngine;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Tmp2Test extends AppTestBase {
    private byte[] voice;

    /** The device: the providers that the manifest declares, free storage, a microphone that hears a tone. */
    public void device() throws Exception {
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats("/", 1 << 16, 1 << 16, 1 << 16);
        ByteBuffer b = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(32000);
        for (int i = 0; i < 16000; i++) b.putShort((short) (8000 * Math.sin(i / 5.0)));
        File f = File.createTempFile("voice", ".wav");
        Files.write(f.toPath(), voice = b.array());
        System.setProperty(SpeechEngine.INPUT, f.getPath());
    }

    /** The dub of homework hw5001, opened from its task workflow. */
    private static Activity openFromWorkflow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/class/FLWorkFlowMainVC").withString("homeworkId", "hw5001").navigation();
        Activity task = launch(nextStarted());
        RecyclerView rv = task.findViewById(com.minobex.organ.classmodule.R.id.rv);
        rv.scrollToPosition(5);
        await(() -> rv.findViewHolderForAdapterPosition(5) != null);
        rv.findViewHolderForAdapterPosition(5).itemView.performClick();
        return launch(nextStarted());
    }

    private static DubRecordActivity openRecord() {
        Activity preview = openFromWorkflow();
        await(() -> texts(preview).contains("Good morning"));
        preview.findViewById(R.id.tv_start_dub).performClick();
        return launch(nextStarted());
    }

    private static View line(DubRecordActivity record, int id) {
        RecyclerView rv = record.findViewById(R.id.rv_content);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private JSONObject answer(String questionId) {
        return (JSONObject) server.table("answers").stream()
                .filter(o -> ((JSONObject) o).getString("questionId").equals(questionId)).findFirst().orElse(null);
    }

    /** The line as answered in an earlier session. */
    private void storeLine(int score) {
        server.putFile("/vod/video/v1/line.mp3", voice);
        server.table("answers").add(new JSONObject().fluentPut("stuId", 2001).fluentPut("homeworkId", "hw5001").fluentPut("questionId", "q9001-1")
                .fluentPut("score", score).fluentPut("audioUrl", server.baseUrl() + "/vod/video/v1/line.mp3").fluentPut("answers", Arrays.asList("{}")));
    }

    private static Intent merge(DubRecordActivity record) {
        await(() -> record.findViewById(R.id.tv_record_preview).isShown());
        record.findViewById(R.id.tv_record_preview).performClick();
        return nextStarted();
    }

    @Test
    public void ex() {
        loginAs("13800000001");
        Activity main = open("/app/FLlearningHomeVC");
        try { await(() -> texts(main).contains("体验同学")); } finally { System.out.println("TEXTS " + texts(main)); }
    }
}
