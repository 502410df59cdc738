/*
 * Checks the error report screen for question q4001. Submit stays disabled until a kind is chosen,
 * and tapping a kind twice deselects it. Submitting finishes the screen and stores the chosen
 * kinds with the student id. click() idles the main looper after each tap, so the view state has
 * changed before the next assertion.
 */
package com.minobex.organ.feedbackmodule;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportErrorTest extends AppTestBase {

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenKindsAreSubmittedAndKeptAndAnEmptyReportCannotBeSent() {
        loginAs("13800000001");
        ARouter.getInstance().build("/feedback/report").withString("questionId", "q4001").navigation();
        Activity a = launch(nextStarted());
        assertFalse(a.findViewById(R.id.tv_commit).isEnabled());
        click(a, R.id.tv2);
        click(a, R.id.tv2);
        assertFalse(a.findViewById(R.id.tv_commit).isEnabled());
        click(a, R.id.tv1);
        click(a, R.id.tv3);
        assertTrue(a.findViewById(R.id.tv_commit).isEnabled());
        click(a, R.id.tv_commit);
        await(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject report = server.find("errorReports", "questionId", "q4001");
        assertEquals(2001, report.getIntValue("stuId"));
        // Only tv1 and tv3 stay chosen, since tv2 was toggled off. Their labels arrive in this
        // order.
        assertEquals(Arrays.asList("题目有误", "图片有误"), report.getJSONArray("itemCode").toJavaList(String.class));
    }
}
