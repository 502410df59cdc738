/*
 * Drives the dub feature end to end under Robolectric against the fake server inherited from
 * AppTestBase. Each test logs in, seeds server tables or files, opens a screen through ARouter or
 * the task workflow, and then checks both the UI and what the server holds. openFromWorkflow,
 * openRecord and merge chain the screens: workflow list, preview or share screen, record screen,
 * publish screen. The before-method must run first, because the tests submit and compare the voice
 * bytes it captures.
 */
package com.minobex.organ.dubmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import io.microshow.rxffmpeg.FFmpegUtils;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DubTest extends AppTestBase {
    private byte[] voice;

    /** The device: free storage, a microphone that hears a tone. */
    @Before
    public void device() throws Exception {
        // The root volume reports 65536 blocks in total, free and available, so it reads as empty
        // rather than full.
        ShadowStatFs.registerStats("/", 1 << 16, 1 << 16, 1 << 16);
        voice = microphone(1, 1);
    }

    /** The dub of homework hw5001, opened from its task workflow. */
    private static Activity openFromWorkflow() {
        // Recording and storage permissions are granted up front, so the dub screens opened later
        // have them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/class/FLWorkFlowMainVC").withString("homeworkId", "hw5001").navigation();
        Activity task = launch(nextStarted());
        RecyclerView rv = task.findViewById(com.minobex.organ.classmodule.R.id.rv);
        // Position 5 is the dub item, so the adapter must hold more than five items before the
        // code scrolls to it.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 5);
        rv.scrollToPosition(5);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // scroll above has to settle before the click.
        await(() -> rv.findViewHolderForAdapterPosition(5) != null);
        rv.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Which screen opens depends on the server: a fresh homework gives the preview, while the
        // share tests, after answering everything, get the share screen.
        return launch(nextStarted());
    }

    private static DubRecordActivity openRecord() {
        Activity preview = openFromWorkflow();
        // The first subtitle appearing shows the task data has loaded, so the start button now
        // carries a complete dub.
        await(() -> texts(preview).contains("Good morning"));
        preview.findViewById(R.id.tv_start_dub).performClick();
        return launch(nextStarted());
    }

    /**
     * Only row 0 is read, since this homework's dub has a single line, q9001-1.
     */
    private static View line(DubRecordActivity record, int id) {
        RecyclerView rv = record.findViewById(R.id.rv_content);
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /**
     * Rows keyed q9001-1 are the per-line answers and q9001 is the whole dub; null when absent,
     * which lets await poll until a submission arrives.
     */
    private JSONObject answer(String questionId) {
        return (JSONObject) server.table("answers").stream()
                .filter(o -> ((JSONObject) o).getString("questionId").equals(questionId)).findFirst().orElse(null);
    }

    /** The line as answered in an earlier session. */
    private void storeLine(int score) {
        // Seeds an mp3 and an answer row for student 2001's line q9001-1, so the record screen
        // starts with that line already scored and merging is possible.
        server.putFile("/vod/video/v1/line.mp3", voice);
        server.table("answers").add(new JSONObject().fluentPut("stuId", 2001).fluentPut("homeworkId", "hw5001").fluentPut("questionId", "q9001-1")
                .fluentPut("score", score).fluentPut("audioUrl", server.baseUrl() + "/vod/video/v1/line.mp3").fluentPut("answers", Arrays.asList("{}")));
    }

    /**
     * Wraps the checked reflection exception so the read can run inside an await lambda.
     */
    private static Object field(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the record screen has shown that it evaluates a recording, as it does when the recording ends. */
    private static boolean evaluated() {
        // No dialog has been shown yet when this is null, which counts as not evaluated.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(com.minobex.organ.commonlib.R.id.tv_dialog_loading);
        return text != null && text.getText().toString().equals("正在测评…");
    }

    private static Intent merge(DubRecordActivity record) {
        // The preview button is clicked only once it is shown; the resulting intent is returned
        // unlaunched so callers can inspect its extras or launch it.
        await(() -> record.findViewById(R.id.tv_record_preview).isShown());
        record.findViewById(R.id.tv_record_preview).performClick();
        return nextStarted();
    }

    @Test
    public void previewLoadsTheTaskAndDownloadsTheSilentVideo() throws Exception {
        loginAs("13800000001");
        File video = new File(Paths.VIDEO_DIR, "q9001_no_sound.mp4");
        // Deleting any cached copy makes the existence check below prove a fresh download.
        video.delete();
        Activity preview = openFromWorkflow();
        await(() -> texts(preview).containsAll(Arrays.asList("Good morning", "morning", "good morning", "开始配音")));
        await(video::exists);
        assertArrayEquals(server.file("/media/dub_mute.mp4"), Files.readAllBytes(video.toPath()));
        preview.findViewById(R.id.tv_start_dub).performClick();
        // The start click hands the record screen a serialized DubInfoBean whose first subtitle is
        // the line.
        assertEquals("q9001-1", ((DubInfoBean) nextStarted().getSerializableExtra("dubInfo")).getSubs().get(0).getQuestionId());
    }

    @Test
    public void eachLineIsRecordedScoredSubmittedMergedAndPublished() throws Exception {
        loginAs("13800000001");
        DubRecordActivity record = openRecord();
        line(record, R.id.iv_start_record).performClick();
        // At 1400 ms the recording is still running, so no evaluating dialog may appear; two more
        // seconds let it finish and submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(evaluated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> answer("q9001-1") != null);
        JSONObject first = answer("q9001-1");
        assertEquals(100, first.getIntValue("score"));
        // The uploaded audio is located through the path of the stored audioUrl and must equal the
        // microphone bytes exactly.
        assertArrayEquals(voice, server.file(URI.create(first.getString("audioUrl")).getPath()));
        // The re-record label confirms the screen has processed the submission before the second
        // recording starts.
        await(() -> texts(record).contains("重新录音"));

        line(record, R.id.iv_start_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A second recording changes the stored audioUrl, and the count below shows the row is
        // updated in place rather than duplicated.
        await(() -> !answer("q9001-1").getString("audioUrl").equals(first.getString("audioUrl")));
        assertEquals(1, server.table("answers").stream().filter(o -> ((JSONObject) o).get("questionId").equals("q9001-1")).count());

        Intent publish = merge(record);
        assertTrue(publish.getBooleanExtra("serverSucc", false));
        // The merged video URL is built from student 2001 and question q9001.
        assertEquals(server.baseUrl() + "/dub/merge/2001/q9001.mp4", publish.getStringExtra("videoUrl"));
        assertEquals(100, publish.getIntExtra("dubScore", 0));
        launch(publish).findViewById(R.id.tv_record_publish).performClick();
        nextStarted();
        // Publishing after a server merge leaves videoId and dimension unset on the q9001 answer.
        assertNull(answer("q9001").get("videoId"));
        assertNull(answer("q9001").get("dimension"));
    }

    @Test
    public void aMergeThatFailedSucceedsOnRetry() {
        loginAs("13800000001");
        storeLine(85);
        // Points the line at an audio file the server does not have yet, so the first merge fails
        // with a toast.
        answer("q9001-1").put("audioUrl", server.baseUrl() + "/vod/video/v1/late.mp3");
        DubRecordActivity record = openRecord();
        // This click is made directly, not through merge, because the failing attempt starts no
        // activity.
        record.findViewById(R.id.tv_record_preview).performClick();
        await(() -> "音频合成失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // Once the file exists, the same record screen retries and the merge succeeds.
        server.putFile("/vod/video/v1/late.mp3", voice);
        assertTrue(merge(record).getBooleanExtra("serverSucc", false));
    }

    @Test
    public void publishShowsTheScoreAndSubmits() {
        loginAs("13800000001");
        storeLine(85);
        Activity publish = launch(merge(openRecord()));
        // Both the rating line and the percentage line are derived from the seeded score of 85.
        assertTrue(texts(publish).containsAll(Arrays.asList("本次配音：五星级，太完美了！", "超过93%的同学")));
        publish.findViewById(R.id.tv_record_publish).performClick();
        Intent share = nextStarted();
        assertEquals("q9001", share.getStringExtra("questionId"));
        // Submitting stores the merged URL and the score 85 as the answer for q9001.
        assertEquals(server.baseUrl() + "/dub/merge/2001/q9001.mp4", answer("q9001").getString("audioUrl"));
        assertEquals(85, answer("q9001").getIntValue("score"));
    }

    @Test
    public void aLocalMergeThatFailsToUploadIsToldAndCanBePublishedAgain() throws Exception {
        loginAs("13800000001");
        File video = new File(Paths.VIDEO_DIR, "q9001_merge.mp4");
        video.delete();
        // The publish screen opens directly with serverSucc false and a local path whose file was
        // deleted, so the first upload fails.
        ARouter.getInstance().build("/dub/publish").withString("homeworkId", "hw5001").withString("questionId", "q9001")
                .withString("videoUrl", video.getPath()).withInt("dubScore", 85).withBoolean("serverSucc", false).navigation();
        Activity publish = launch(nextStarted());
        publish.findViewById(R.id.tv_record_publish).performClick();
        await(() -> "发布失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading dialog must be dismissed, so the button can be pressed
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        video.getParentFile().mkdirs();
        // With the file written, the second publish uploads it and the server copy matches byte
        // for byte.
        Files.write(video.toPath(), voice);
        publish.findViewById(R.id.tv_record_publish).performClick();
        assertEquals("q9001", nextStarted().getStringExtra("questionId"));
        assertArrayEquals(voice, server.file(URI.create(answer("q9001").getString("audioUrl")).getPath()));
    }

    @Test
    public void shareChecksTheDubAndSharesIt() throws Exception {
        loginAs("13800000001");
        // All of hw5001 is answered at 90, so the workflow opens the share screen instead of the
        // preview.
        TaskWorkflowTest.answerAll(server, "hw5001", 90);
        storeLine(90);
        answer("q9001").put("audioUrl", server.baseUrl() + "/media/dub_mute.mp4");
        Activity share = openFromWorkflow();
        await(() -> texts(share).contains("分享作品"));
        share.findViewById(R.id.tv_share).performClick();
        // shareDialog and its shareBean are private, so reflection reads the link the dialog will
        // share; await waits until the dialog exists.
        Field dialog = share.getClass().getDeclaredField("shareDialog"), bean = dialog.getType().getDeclaredField("shareBean");
        dialog.setAccessible(true);
        bean.setAccessible(true);
        await(() -> field(dialog, share) != null);
        String link = ((ShareBean) bean.get(dialog.get(share))).getUrl();
        assertTrue(link, link.startsWith("http://h5.share.example/student/#/share?questionId=q9001&stuId=2001&stage="));
        // The code parameter is the base-36 form of the absolute hashCode of "2001/q9001".
        assertTrue(link.endsWith("&code=" + Integer.toString(Math.abs("2001/q9001".hashCode()), 36)));
        // Choosing WeChat records a share row on the server and relabels the button as share
        // again.
        ShadowDialog.getLatestDialog().findViewById(com.minobex.organ.commonlib.R.id.ll_share_wechat).performClick();
        await(() -> texts(share).contains("再次分享"));
        assertEquals("q9001", server.find("shares", "stuId", 2001).getString("questionId"));
    }

    @Test
    public void aLineWithoutVoiceFailsTheShareCheck() {
        loginAs("13800000001");
        TaskWorkflowTest.answerAll(server, "hw5001", 90);
        // A line scored 0 counts as having no voice, so the share check fails and no share row is
        // written.
        storeLine(0);
        Activity share = openFromWorkflow();
        await(() -> texts(share).contains("分享作品"));
        share.findViewById(R.id.tv_share).performClick();
        await(() -> "作品审核未通过，暂不能分享".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.table("shares").isEmpty());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void excellentDubFromTheHomeTabPlays() {
        loginAs("13800000001");
        Activity main = open("/app/FLlearningHomeVC");
        await(() -> texts(main).contains("体验同学"));
        Ui.tap(main, "体验同学");
        DubGoodActivity good = launch(nextStarted());
        await(() -> texts(good).containsAll(Arrays.asList("阳光小学", "体验同学", "三年级一班", "2025-01-01", "体验同学的作品", "good morning")));
        TCSimplePlayerView player = good.findViewById(R.id.tnt_player_view);
        // The play state changes from 4 to 1 when the centre start button is clicked.
        assertEquals(4, player.getPlayState());
        player.getControllerWindow().getCenterStart().performClick();
        assertEquals(1, player.getPlayState());
    }

    @Test
    public void playerAndFFmpegScreensDoTheirWork() throws Exception {
        loginAs("13800000001");
        ARouter.getInstance().build("/dub/player").withString("videoUrl", server.baseUrl() + "/media/dub_mute.mp4").navigation();
        PlayerActivity player = launch(nextStarted());
        assertEquals(1, ((TCSimplePlayerView) player.findViewById(R.id.tpv_player_view)).getPlayState());
        player.onClickBack();
        // onClickBack finishes the player screen.
        assertTrue(player.isFinishing());

        Activity main = open("/app/FLlearningHomeVC");
        ((ViewPager) main.findViewById(com.minobex.organ.student.R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.minobex.organ.profilemodule.R.id.btn_read_result).performClick();
        Activity ffmpeg = launch(nextStarted());
        new File(FFmpegUtils.DUB_ITEM_PCM_PATH).mkdirs();
        // Four one-byte files named 1 to 4 are written, so result.mp3 holding {1, 2, 3, 4} shows
        // the files were joined in numeric order.
        for (int i = 1; i <= 4; i++) {
            new File(FFmpegUtils.DUB_ITEM_PATH).mkdirs();
            Files.write(new File(FFmpegUtils.DUB_ITEM_PATH, i + ".mp3").toPath(), new byte[]{(byte) i});
        }
        ffmpeg.findViewById(R.id.tv_start_dub).performClick();
        // The progress text is the third text on the screen.
        assertTrue(texts(ffmpeg).get(2), texts(ffmpeg).get(2).startsWith("音频合并成功：100%"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(FFmpegUtils.DUB_ITEM_PCM_PATH, "result.mp3").toPath()));
    }
}
