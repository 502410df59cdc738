/*
 * Drives the words module against the in-process server. Each test logs in, opens homework
 * hw5001's task workflow (or a route directly), plays a reading or practice group with a set
 * microphone sound and taps, then checks the answer rows the server stored. Every data source the
 * shadow media player looks up is appended to played, so plays can count how often a given server
 * URL was loaded. Under Robolectric a started activity is only recorded, so each new screen is
 * built from the recorded intent before it is used.
 */
package com.minobex.organ.wordsmodule;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.classmodule.TaskWorkflowTest;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.minobex.organ.mainmodule.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordsTest extends AppTestBase {
    /**
     * Filled by the provider set in setUp, with one entry per lookup. JUnit makes a new test
     * instance for each test, so counts never carry over between tests.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        // Every player gets a 300 ms duration and no preparation delay, so prompts finish quickly
        // and the flow can move on. The permissions are granted beforehand so recording starts
        // without a permission request.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the task workflow of hw5001 and taps the group row at this position. */
    private static Activity openGroup(int position) {
        ARouter.getInstance().build("/class/FLWorkFlowMainVC").withString("homeworkId", "hw5001").navigation();
        Activity task = launch(nextStarted());
        RecyclerView rv = task.findViewById(com.minobex.organ.classmodule.R.id.rv);
        // Waiting for the group summary ensures the list has loaded before a row is looked up,
        // since findViewHolderForAdapterPosition gives null for a row that is not laid out.
        await(() -> texts(task).contains("单词(1道题) 句子(1道题)"));
        // As the tests show, position 1 leads to reading (words first, then sentences once the
        // words are done) and position 2 to the recognise, use and spell practice.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return launch(nextStarted());
    }

    /** The next take: the microphone hears a tone for this many seconds of one (0: silence), then stop is tapped. */
    private static void record(Activity a, double seconds) throws Exception {
        // The sound is set before waiting for the prompt, so it is already in place when the take
        // starts; iv_center is the button that stops it.
        microphone(seconds, 1);
        run(() -> texts(a).contains("点击结束"));
        a.findViewById(com.minobex.organ.commonlib.R.id.iv_center).performClick();
    }

    /** Taps a button of the warm hint that comes before reading. */
    private static void tapHint(int button) {
        // The hint appears only after the screen has loaded, so the wait checks both that a dialog
        // exists and that it holds this button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private int plays(String media) {
        // Compares against the data source built from the server's absolute URL. For example,
        // plays("/media/apple.mp3") is 2 when the word audio was loaded twice.
        return Collections.frequency(played, DataSource.toDataSource(server.baseUrl() + media));
    }

    private JSONObject answer(String questionId) {
        // Gives the first stored answer row for the question, or null until the app has submitted
        // one.
        return server.find("answers", "questionId", questionId);
    }

    @Test
    public void readsWordsWithOneRetryForTooQuietThenSentences() throws Exception {
        loginAs("13800000001");
        Activity words = openGroup(1);
        tapHint(com.minobex.organ.commonlib.R.id.dialog_cancel);
        // The silent first take earns the single retry; the one-second tone that follows scores
        // 100. The word audio plays once per take, which gives 2 plays.
        record(words, 0);
        record(words, 1);
        assertEquals("2", next().getStringExtra("categoryId"));
        assertEquals(2, plays("/media/apple.mp3"));
        assertEquals(100, answer("q2001").getFloatValue("score"), 0);
        assertNotNull(server.file(answer("q2001").getString("audioUrl").replaceAll("^http://[^/]+", "")));

        Activity sentences = openGroup(1);
        assertTrue(texts(sentences).contains("句子跟读"));
        // Half a second of tone must give four stars and a score of at least 60 but below 80. The
        // sentence audio is loaded only once, so there was no retry.
        record(sentences, 0.5);
        run(() -> texts(sentences).contains("★★★★"));
        assertEquals("3", next().getStringExtra("categoryId"));
        assertEquals(1, plays("/media/sentence.mp3"));
        float score = answer("q3001").getFloatValue("score");
        assertTrue(score >= 60 && score < 80);
    }

    @Test
    public void practiceGradesRecogniseUseAndSpellAndReportsAnError() {
        loginAs("13800000001");
        Activity a = openGroup(2);
        run(() -> texts(a).contains("识单词"));
        ((XActionBar) a.findViewById(R.id.xab)).getRightImageView().performClick();
        assertEquals("q4001", nextStarted().getStringExtra("questionId"));

        GridLayout grid = a.findViewById(R.id.gl);
        // Child 1 is the choice the server records as "B" with score 0; its mask must then show
        // the wrong-choice image.
        grid.getChildAt(1).performClick();
        Ui.find(a, "提交").performClick();
        run(() -> texts(a).contains("下一题"));
        assertEquals(R.mipmap.word_ic_select_wrong, shadowOf(grid.getChildAt(1).findViewById(R.id.iv_mask).getBackground()).getCreatedFromResId());
        Ui.find(a, "下一题").performClick();

        run(() -> texts(a).contains("用单词"));
        ((View) Ui.find(a, "apple").getParent()).performClick();
        Ui.find(a, "提交").performClick();
        run(() -> texts(a).contains("拼单词"));

        View spell = a.findViewById(R.id.wsv);
        // Two P key presses spell the answer, which is stored as the letters p and p with score
        // 100.
        for (int key : new int[]{KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_P}) spell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        Ui.find(a, "提交").performClick();
        assertEquals("4", next().getStringExtra("categoryId"));
        assertEquals(Arrays.asList("B", 0f), Arrays.asList(answer("q4001").getJSONArray("answers").get(0), answer("q4001").getFloatValue("score")));
        assertEquals(100, answer("q4002").getFloatValue("score"), 0);
        assertEquals(Arrays.asList("p", "p"), answer("q4003").getJSONArray("answers"));
        assertEquals(100, answer("q4003").getFloatValue("score"), 0);
    }

    @Test
    public void previewShowsTheHomeworksWordsFromAWordResult() {
        loginAs("13800000001");
        TaskWorkflowTest.answerAll(server, "hw5001", 100);
        ARouter.getInstance().build("/lesson/result_detail").withString("categoryId", "4").withString("homeworkId", "hw5001").navigation();
        Activity result = launch(nextStarted());
        RecyclerView rv = result.findViewById(com.minobex.organ.lessonmodule.R.id.rv);
        // Row 1 must be laid out and the word text loaded before that row's spell-result area can
        // be clicked.
        await(() -> rv.findViewHolderForAdapterPosition(1) != null && texts(result).contains("apple"));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.minobex.organ.lessonmodule.R.id.rl_spell_word_result).performClick();
        Activity a = launch(nextStarted());
        await(() -> texts(a).contains("apple"));
        assertEquals(Arrays.asList("生词回顾", "apple", "ˈæpl", "苹果"), texts(a));
        assertEquals(R.drawable.word_bg_answer_select, shadowOf(((View) Ui.find(a, "apple").getParent()).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLowScoreIsRetriedOnceThenSubmitted() throws Exception {
        loginAs("13800000001");
        Activity words = openGroup(1);
        tapHint(com.minobex.organ.commonlib.R.id.dialog_ok);
        // With two 0.1 s takes, the first low score uses the single retry and the second is
        // submitted anyway with three stars and a score below 60.
        record(words, 0.1);
        record(words, 0.1);
        run(() -> texts(words).contains("★★★"));
        assertEquals(2, plays("/media/apple.mp3"));
        assertTrue(answer("q2001").getFloatValue("score") < 60);
    }

    @Test
    public void aStoppedScreenHoldsTheNextStepUntilItIsBackAgain() throws Exception {
        loginAs("13800000001");
        Activity words = openGroup(1);
        tapHint(com.minobex.organ.commonlib.R.id.dialog_cancel);
        record(words, 1);
        run(() -> answer("q2001") != null);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // The screen is paused and stopped only after the answer is stored, then two seconds of
        // wall time pass, and no next activity may have been started. Taking it back to resumed
        // must then release the step to category 2.
        system.callActivityOnPause(words);
        system.callActivityOnStop(words);
        long end = System.currentTimeMillis() + 2000;
        // end is fixed once, so this condition becomes true only after 2000 ms of real time.
        run(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        system.callActivityOnRestart(words);
        system.callActivityOnStart(words);
        system.callActivityOnResume(words);
        assertEquals("2", next().getStringExtra("categoryId"));
    }

    @Test
    public void aMicrophoneThatHearsNothingIsScoredAsSilenceWhenTheRecordWindowEnds() {
        loginAs("13800000001");
        Activity words = openGroup(1);
        tapHint(com.minobex.organ.commonlib.R.id.dialog_cancel);
        // record is not called here, so no sound is set and stop is never tapped. Both takes end
        // on their own, and q2001 is stored with score 0.
        for (int take = 0; take < 2; take++) {
            run(() -> texts(words).contains("点击结束"));
            // The word's record window, its audioTime (1200 ms) and one second, ends the take (at most 10 s).
            await(() -> !texts(words).contains("点击结束"));
        }
        run(() -> answer("q2001") != null);
        assertEquals(0, answer("q2001").getFloatValue("score"), 0);
    }

    @Test
    public void practiceResumesAtTheFirstUnansweredQuestion() {
        loginAs("13800000001");
        for (String q : new String[]{"q4001", "q4002"}) {
            // With q4001 and q4002 already answered, the practice must open at its third question,
            // spelling, shown as 3/3.
            server.table("answers").add(new JSONObject().fluentPut("stuId", 2001).fluentPut("homeworkId", "hw5001")
                    .fluentPut("questionId", q).fluentPut("score", 100).fluentPut("answers", Arrays.asList("A")));
        }
        Activity a = openGroup(2);
        run(() -> texts(a).contains("拼单词"));
        assertTrue(texts(a).contains("3/3"));
    }

    @Test
    public void aHomeworkOfNoClassOfTheStudentIsRefused() {
        loginAs("13800000002");
        // The practice route is opened directly with hw5001, under an account whose request the
        // server refuses with a toast.
        ARouter.getInstance().build("/words/FLVocabularyPracticeVC").withString("homeworkId", "hw5001").navigation();
        Activity a = launch(nextStarted());
        await(() -> "作业不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no words the report icon opens nothing, and the student can still leave.
        ((XActionBar) a.findViewById(R.id.xab)).getRightImageView().performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        a.onBackPressed();
        // Going back asks for confirmation, and only the negative button lets the screen finish.
        ShadowDialog.getLatestDialog().findViewById(com.minobex.organ.commonlib.R.id.negativeButton).performClick();
        assertTrue(a.isFinishing());
    }
}
