/*
 * Plays through the lesson screens of homework hw5001 against the test server: it routes to the
 * task workflow, taps a group row, and then drives the preview, read-aloud, recite and report
 * screens. setUp installs a media info provider that records into played every DataSource the
 * app's MediaPlayer opens, so a test can assert which audio was played. Every helper first waits
 * through run for a state the app reaches asynchronously, and only then acts. openGroup and row
 * wait for loaded rows, record waits for the recording prompt, and inDialog waits for a dialog's
 * text. answer seeds the answers table so that the report screens have scores to show.
 */
package com.minobex.organ.lessonmodule;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.kennyc.view.MultiStateView;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.utils.ScoreUtils;
import com.minobex.organ.lessonmodule.bean.LessonReadDataBean;
import com.minobex.organ.mainmodule.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonTest extends AppTestBase {
    /**
     * Sources opened by the app's players, in order. JUnit creates a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        // Each opened source is logged and reported as 300 ms of media with no preparation delay,
        // so playback can start and end without real files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        // Granted before any screen opens, so the recording and file steps pass their permission
        // checks without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        loginAs("13800000001");
    }

    /** Opens the task workflow of hw5001 and taps the group row at this position. */
    private static Intent openGroup(int position) {
        // Only the intent is recorded here; nextStarted hands it over so launch can actually build
        // the workflow screen.
        ARouter.getInstance().build("/class/FLWorkFlowMainVC").withString("homeworkId", "hw5001").navigation();
        Activity task = launch(nextStarted());
        // Until the homework is shown, the row after the header is the list's footer.
        run(() -> texts(task).contains("Unit 1 综合练习"));
        // The positions the tests use, as their assertions show: 1 opens the word report, 3 the
        // reading preview, 4 the recite preview and 6 the exercise report.
        row(task, R.id.rv, position).itemView.performClick();
        // The started intent is returned unlaunched, so a caller can either inspect its extras or
        // launch it.
        return next();
    }

    /** Speaks into the microphone (a voice of this many seconds in two, else silence) until the stop tap. */
    private static void record(Activity a, double seconds) throws Exception {
        microphone(seconds, 2);
        // Waiting for the stop prompt makes sure recording is under way before the centre button
        // is tapped to end it.
        run(() -> texts(a).contains("点击结束"));
        a.findViewById(com.minobex.organ.commonlib.R.id.iv_center).performClick();
    }

    /** The shown view with this text in the dialog on top, waited for. */
    private static View inDialog(String text) {
        // A one-element array lets the lambda hand out the view it found, because a lambda cannot
        // assign a local variable.
        View[] v = new View[1];
        // The latest dialog is read again on every poll, because it is null until some dialog
        // shows and a newer one can replace it.
        run(() -> ShadowDialog.getLatestDialog() != null && (v[0] = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null);
        return v[0];
    }

    /**
     * Depth-first search in child order that returns the first match. A hidden view cuts off its
     * whole subtree, so matching text inside an invisible container never counts.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void previewShowsParagraphsPlaysModelAudioWithHighlight() {
        Activity preview = launch(openGroup(3));
        // The preview joins the sentences of a paragraph with a newline into one text view.
        run(() -> texts(preview).contains("Hello!\nI am Tom."));
        assertTrue(texts(preview).contains("Nice to meet you."));
        RecyclerView rv = preview.findViewById(R.id.rv_class_preview);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_voice_play_class_preview).performClick();
        // The model audio URL comes from the server, so the DataSource is built from
        // server.baseUrl() to match what the player logged.
        run(() -> played.contains(DataSource.toDataSource(server.baseUrl() + "/media/sentence.mp3")));
        TextView en = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content_en_class_preview);
        Spanned text = (Spanned) en.getText();
        // The first ForegroundColorSpan is the playing highlight, and its range must cover exactly
        // the first sentence.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("Hello!", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        Ui.find(preview, "开始朗读").performClick();
        // Starting the reading first shows a notice dialog, and its confirm button is what starts
        // the reading screen.
        inDialog("我知道了").performClick();
        // The sub-questions are carried in paragraph order, one per paragraph.
        LessonReadDataBean read = next().getParcelableExtra("read_data");
        assertEquals(Arrays.asList("q5001-1", "q5001-2"), Arrays.asList(read.getSubs().get(0).getQuestionId(), read.getSubs().get(1).getQuestionId()));
    }

    @Test
    public void readAloudRetriesASilentParagraphOnceThenSubmitsAndShowsTheResult() throws Exception {
        Activity preview = launch(openGroup(3));
        run(() -> texts(preview).contains("开始朗读"));
        Ui.find(preview, "开始朗读").performClick();
        inDialog("我知道了").performClick();
        Activity read = launch(next());
        // A silent recording is refused and the same paragraph is asked for again. The dialog is
        // only waited for and not dismissed.
        record(read, 0);
        inDialog("声音太小了，请大声朗读");
        record(read, 1);
        // The first paragraph must be submitted before the second is recorded, otherwise the third
        // record call could still be answering the first paragraph.
        run(() -> server.find("answers", "questionId", "q5001-1") != null);
        record(read, 1);
        Intent result = next();
        // The last paragraph leads on to the result screen, which gets the reading category 5.
        assertEquals("5", result.getStringExtra("categoryId"));
        JSONObject first = server.find("answers", "questionId", "q5001-1"), whole = server.find("answers", "questionId", "q5001");
        // The group score is the mean of the paragraph scores, within 0.01. For example, 80 and 70
        // would give 75.
        assertEquals((first.getFloatValue("score") + server.find("answers", "questionId", "q5001-2").getFloatValue("score")) / 2,
                whole.getFloatValue("score"), 0.01);
        Activity detail = launch(result);
        run(() -> texts(detail).contains(ScoreUtils.getBeyondPercentStr(whole.getFloatValue("score"))));
        // "My recording" plays the upload from where it was put, the OSS endpoint of the app's setting.
        String mine = first.getString("audioUrl");
        assertTrue(mine, mine.startsWith(GlobalConfig.getAliOssEndPoint() + "/"));
        row(detail, R.id.rv, 1).itemView.findViewById(R.id.iv_voice).performClick();
        run(() -> played.contains(DataSource.toDataSource(mine)));
        // The stored recording must be byte for byte what the microphone fed, which shows the
        // upload went through unchanged.
        try (InputStream in = new URL(mine).openStream()) {
            assertArrayEquals(microphone(1, 2), in.readAllBytes());
        }
    }

    @Test
    public void reciteGivesHintsRetriesALowScoreOnceAndSubmits() throws Exception {
        Activity preview = launch(openGroup(4));
        run(() -> texts(preview).contains("开始背诵"));
        assertTrue(texts(preview).contains("I like apples.\nThey are red."));
        Ui.find(preview, "开始背诵").performClick();
        inDialog("我知道了").performClick();
        Activity recite = launch(next());
        run(() -> texts(recite).contains("点击结束"));
        // The recite screen shows the translation of the passage rather than the English text.
        assertEquals("我喜欢苹果。它们是红色的。", ((TextView) recite.findViewById(R.id.tv_content_recite_class)).getText().toString());
        recite.findViewById(R.id.ll_import_word_recite).performClick();
        recite.findViewById(R.id.ll_import_construction).performClick();
        // The two toggles reveal the key words and the sentence patterns.
        assertTrue(texts(recite).containsAll(Arrays.asList("like, apples, red", "I like ... They are ...")));
        recite.findViewById(R.id.iv_alert_class_recite).performClick();
        assertTrue(next().getComponent().getClassName().endsWith("ReportErrorActivity"));
        // 0.3 s of voice scores too low and gets one retry prompt. The following 1.5 s recording
        // passes and submits.
        record(recite, 0.3);
        inDialog("分数有点低，再读一遍吧");
        record(recite, 1.5);
        assertEquals("7", next().getStringExtra("categoryId"));
        float score = server.find("answers", "questionId", "q7001-1").getFloatValue("score");
        // A recite group with one paragraph gets a group score equal to that paragraph's score,
        // which must be at least 60.
        assertTrue(score >= 60 && score == server.find("answers", "questionId", "q7001").getFloatValue("score"));
    }

    /**
     * Seeds a finished answer whose three dimensions all equal the score, so a category's radar
     * value is score / 100. For example, 80 gives 0.8.
     */
    private void answer(String questionId, float score) {
        server.table("answers").add(new JSONObject().fluentPut("stuId", 2001).fluentPut("homeworkId", "hw5001").fluentPut("questionId", questionId)
                .fluentPut("score", score).fluentPut("dimension", new JSONObject().fluentPut("accurate", score).fluentPut("fluency", score).fluentPut("complete", score)));
    }

    /**
     * A RecyclerView only binds holders for rows it lays out. The method therefore waits for
     * enough items, scrolls the row into view, and then waits for its holder.
     */
    private static RecyclerView.ViewHolder row(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        run(() -> rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        run(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void reportsShowTheScoresOfEachCategoryAndAWordTapOpensItsPreview() {
        answer("q2001", 80);
        answer("q3001", 60);
        answer("q5001", 75);
        answer("q4001", 100);
        answer("q4002", 0);
        Activity words = launch(openGroup(1));
        // 70 is the mean of the word categories' scores, 80 and 60.
        run(() -> texts(words).containsAll(Arrays.asList("跟读报告", ScoreUtils.getBeyondPercentStr(70))));
        // The radar averages the dimensions of categories 2 (80) and 3 (60).
        assertEquals(Arrays.asList(0.7f, 0.7f, 0.7f), ReflectionHelpers.getField(words.findViewById(R.id.spv), "dimPercentages"));
        // The detail button of row 1 opens the word category report, which must show 80.
        row(words, R.id.rv, 1).itemView.findViewById(R.id.tv_button_detail_result).performClick();
        Activity detail = launch(next());
        run(() -> texts(detail).containsAll(Arrays.asList("单词短语跟读报告", ScoreUtils.getBeyondPercentStr(80))));

        ARouter.getInstance().build("/lesson/FLWorkReportMainVC").withString("categoryId", "5").withString("homeworkId", "hw5001").navigation();
        Activity text = launch(next());
        run(() -> texts(text).containsAll(Arrays.asList("课文朗读", ScoreUtils.getBeyondPercentStr(75))));
        assertEquals("课文1", ((TextView) row(text, R.id.rv, 1).itemView.findViewById(R.id.tv_content_result)).getText().toString());

        ARouter.getInstance().build("/lesson/result_detail").withString("categoryId", "4").withString("homeworkId", "hw5001").navigation();
        Activity practice = launch(next());
        // The practice category has q4001 at 100 and q4002 at 0, and the report shows its
        // encouragement text.
        run(() -> texts(practice).containsAll(Arrays.asList("apple", "还要继续加油哦~")));
        View item = row(practice, R.id.rv, 1).itemView;
        // A practice word row shows the user's answer block and hides the spelling block.
        assertTrue(item.findViewById(R.id.rl_user_word_result).isShown() && !item.findViewById(R.id.rl_spell_word_result).isShown());
        item.findViewById(R.id.rl_know_word_result).performClick();
        Intent preview = next();
        // Tapping the known-word block opens that word's preview for the same homework.
        assertEquals(Arrays.asList("q4001", "hw5001"), Arrays.asList(preview.getStringExtra("questionId"), preview.getStringExtra("homeworkId")));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void exerciseReportShowsStarsAndTheGridOrItsEmptyState() {
        ARouter.getInstance().build("/lesson/exercise_report").withString("homeworkId", "hw5001").navigation();
        Activity empty = launch(next());
        MultiStateView state = empty.findViewById(R.id.id_msv);
        // With no exercise answers seeded yet, the report shows the empty state of the
        // MultiStateView.
        run(() -> state.getView(MultiStateView.ViewState.EMPTY).isShown());

        answer("q11001", 100);
        answer("q11002", 50);
        // The answers 100 and 50 average to 75. A useTime of 95 s is shown as 01:35.
        server.find("answers", "questionId", "q11001").put("useTime", 95);
        Activity report = launch(openGroup(6));
        run(() -> texts(report).containsAll(Arrays.asList("超过", ScoreUtils.getBeyondPercentStr(75), "01:35")));
        View stars = report.findViewById(R.id.id_ssv);
        // At 75 the fourth star shows the filled drawable and the fifth shows the unfilled one.
        assertEquals(Arrays.asList(R.mipmap.ic_star_small, R.mipmap.ic_starun_middle), Arrays.asList(
                shadowOf(stars.findViewById(R.id.iv_anim4).getBackground()).getCreatedFromResId(),
                shadowOf(stars.findViewById(R.id.iv_anim5).getBackground()).getCreatedFromResId()));
        // Grid cells follow answer order: q11001 (100) is marked right and q11002 (50) is marked
        // wrong.
        assertEquals(Arrays.asList(R.drawable.bg_item_right, R.drawable.bg_item_wrong), Arrays.asList(
                shadowOf(row(report, R.id.id_rv, 0).itemView.findViewById(R.id.id_tv_num).getBackground()).getCreatedFromResId(),
                shadowOf(row(report, R.id.id_rv, 1).itemView.findViewById(R.id.id_tv_num).getBackground()).getCreatedFromResId()));
    }
}
