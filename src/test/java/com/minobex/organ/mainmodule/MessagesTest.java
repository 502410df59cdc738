/*
 * Checks the message list: opening it marks every message read on the server, an expired link only
 * shows a toast, and a live link opens the workflow screen of its homework.
 */
package com.minobex.organ.mainmodule;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

public class MessagesTest extends AppTestBase {

    @Test
    public void listsMessagesAndRoutesTheirLinks() {
        loginAs("13800000001");
        Activity messages = open("/main/FLMyMessageVC");
        await(() -> texts(messages).containsAll(Arrays.asList("新作业", "王老师布置了 Unit 1 综合练习", "作业已截止")));
        // Every message in the server table must be marked read just because the list was opened.
        assertTrue(server.table("messages").stream().allMatch(m -> ((JSONObject) m).getBooleanValue("read")));

        Ui.row(Ui.find(messages, "作业已截止")).findViewById(R.id.bt_detail).performClick();
        // The link of the expired-homework message starts nothing and only shows a toast.
        await(() -> "该任务已过期".equals(ShadowToast.getTextOfLatestToast()));
        // The link's homework id reaches the workflow screen, which loads that homework.
        Ui.row(Ui.find(messages, "新作业")).findViewById(R.id.bt_detail).performClick();
        Activity task = launch(nextStarted());
        await(() -> texts(task).contains("Unit 1 综合练习"));
    }
}
