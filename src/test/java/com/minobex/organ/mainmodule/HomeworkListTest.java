/*
 * Checks the homework list screen's unfinished and finished tabs, their paging, refresh and taps.
 * Ten copies of the expired homework hw5002, each with a far-off end date, make ten open
 * homeworks. answerAll finishes hw5001, so the finished tab holds exactly that one. tab finds a
 * tab's RecyclerView by the fragment's type argument, and count reads how many data items the
 * adapter holds.
 */
package com.minobex.organ.mainmodule;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.minobex.aicenter.xframe.adapter.ItemAdapter;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.classmodule.TaskWorkflowTest;
import com.minobex.organ.commonlib.widget.recyclerviewtool.RefreshView;
import com.minobex.organ.mainmodule.bean.TaskBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class HomeworkListTest extends AppTestBase {

    @Test
    public void tabsPageRefreshAndOpenWorkflows() {
        loginAs("13800000001");
        JSONObject expired = server.find("homeworks", "homeworkId", "hw5002");
        for (int i = 0; i < 10; i++) {
            JSONObject h = (JSONObject) expired.clone();
            // The ids are hw600 to hw609 and the names run from 0 to 9, so a tap on the first name
            // must start hw600.
            h.put("homeworkId", "hw60" + i);
            h.put("homeworkName", "练习" + i);
            h.put("endDate", 1893456000000L);
            server.table("homeworks").add(h);
        }
        TaskWorkflowTest.answerAll(server, "hw5001", 90);
        FragmentActivity list = open("/main/homework");
        RecyclerView unfinished = tab(list, 0), finished = tab(list, 1);
        // The first page of the unfinished tab holds ten items, so the expired original only
        // arrives with the next page.
        await(() -> count(unfinished) == 10 && count(finished) == 1);
        assertEquals("Unit 1 综合练习", ((TaskBean) ((ItemAdapter<?>) finished.getAdapter()).getItem(0)).getHomeworkName());
        Ui.tap(list, "练习0");
        assertEquals("hw600", nextStarted().getStringExtra("homeworkId"));

        unfinished.scrollToPosition(10);
        // Scrolling to the end loads the second page, which holds the 11th item, the expired
        // homework.
        await(() -> count(unfinished) == 11);
        Ui.tap(list, "Unit 2 单词复习");
        // An expired homework only shows a toast and starts nothing.
        await(() -> "该作业已过期".equals(ShadowToast.getTextOfLatestToast()));

        server.find("homeworks", "homeworkId", "hw600").put("homeworkName", "练习零");
        ((RefreshView) unfinished.getParent()).autoRefresh();
        // After the refresh, scrolling back to the top binds the first row again, so the renamed
        // text can be shown.
        unfinished.scrollToPosition(0);
        await(() -> texts(list).contains("练习零"));
    }

    private static RecyclerView tab(FragmentActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tab 0 is the unfinished list and tab 1 the finished list, told apart by each
            // fragment's "type" argument.
            if (f.getArguments().getInt("type") == type) return f.getView().findViewById(R.id.rv);
        }
        throw new AssertionError("no tab " + type);
    }

    private static int count(RecyclerView rv) {
        return ((ItemAdapter<?>) rv.getAdapter()).getDataCount();
    }
}
