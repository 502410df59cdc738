/*
 * Tests the homework workflow screen. Each group row routes to its module with the homework id and
 * its category id. A homework with every question answered shows stars, and its rows open result
 * screens instead. An expired homework is refused with a toast. answerAll seeds the server so that
 * a homework counts as complete before the screen opens.
 */
package com.minobex.organ.classmodule;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.mainmodule.Ui;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskWorkflowTest extends AppTestBase {

    /** Stores an answer to every question of the homework for student 2001. */
    public static void answerAll(BackendServer server, String homeworkId, float score) {
        // Adds one answer row per question id across all categories, all with the same score;
        // calling it twice adds the rows twice.
        for (Object c : server.find("homeworks", "homeworkId", homeworkId).getJSONArray("categories")) {
            for (Object q : ((JSONObject) c).getJSONArray("questionIds")) {
                server.table("answers").add(new JSONObject().fluentPut("stuId", 2001).fluentPut("homeworkId", homeworkId)
                        .fluentPut("questionId", q).fluentPut("score", score));
            }
        }
    }

    private static TaskDetailActivity openWorkflow(String homeworkId) {
        // Permissions are granted before launch, since the screen is created inside launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/class/FLWorkFlowMainVC").withString("homeworkId", homeworkId).navigation();
        return launch(nextStarted());
    }

    /** Taps the group row at the list position; returns the screen asked for (path stubbed when not in the build). */
    private static Intent tapGroup(TaskDetailActivity task, int position, String path) {
        Ui.stubRoute(path);
        RecyclerView rv = task.findViewById(R.id.rv);
        // The row may be off screen; scrolling and then waiting for its view holder ensures it is
        // bound before the click.
        rv.scrollToPosition(position);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the intent the row's click started.
        return nextStarted();
    }

    @Test
    public void groupsRouteToTheirModules() {
        loginAs("13800000001");
        TaskDetailActivity task = openWorkflow("hw5001");
        await(() -> texts(task).containsAll(Arrays.asList("Unit 1 综合练习", "单词(1道题) 句子(1道题)", "开始学习")));
        String[] paths = {"/words/FLWordsReadVC", "/words/FLVocabularyPracticeVC", "/lesson/class_preview", "/lesson/recite_class", "/dub/FLVideoDubMainVC"};
        // categories[i] is the categoryId expected for paths[i]; for example, position 3 routes to
        // /lesson/class_preview with category 5.
        int[] categories = {2, 4, 5, 7, 9};
        for (int i = 0; i < paths.length; i++) {
            Intent next = tapGroup(task, i + 1, paths[i]);
            assertEquals(categories[i], next.getIntExtra("categoryId", 0));
            assertEquals("hw5001", next.getStringExtra("homeworkId"));
        }
        // Position 6 opens the web screen, with the homework and category in its URL.
        assertTrue(tapGroup(task, 6, "/browser/hybrid").getStringExtra("urlStr").endsWith("homeworkId=hw5001&categoryId=11"));
        Ui.find(task, "开始学习").performClick();
        // The start button opens the first group's category, 2.
        assertEquals(2, nextStarted().getIntExtra("categoryId", 0));
    }

    @Test
    public void aCompleteHomeworkShowsStarsAndOpensResults() {
        loginAs("13800000001");
        // Answers are stored before the screen opens, so it loads the homework as complete.
        answerAll(server, "hw5001", 95);
        TaskDetailActivity task = openWorkflow("hw5001");
        await(() -> task.findViewById(R.id.rl_star).isShown() && texts(task).contains("完成"));
        // On a complete homework the same rows open result screens, and categoryId arrives here as
        // a string.
        assertEquals("5", tapGroup(task, 3, "/lesson/result_detail").getStringExtra("categoryId"));
        // The dub row's result screen gets the question id q9001.
        assertEquals("q9001", tapGroup(task, 5, "/dub/share").getStringExtra("questionId"));
    }

    @Test
    public void anExpiredHomeworkIsRefused() {
        loginAs("13800000001");
        // hw5002 is expected to be expired in the server's data, so only the toast follows.
        openWorkflow("hw5002");
        await(() -> "该作业已过期！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFinishedWordPracticeOpensItsWordReport() {
        loginAs("13800000001");
        answerAll(server, "hw5001", 100);
        TaskDetailActivity task = openWorkflow("hw5001");
        await(() -> texts(task).contains("完成"));
        // Position 2 is the word practice group (category 4 above); its result screen is launched
        // and must list the practised words.
        Activity report = launch(tapGroup(task, 2, "/lesson/result_detail"));
        await(() -> texts(report).containsAll(Arrays.asList("单词练习", "apple")));
    }
}
