/*
 * Checks the class detail screen opened from a deep link. Its class, school and units with their
 * homework appear; an expired homework only shows a toast, and a current one opens its task screen
 * with the homework id.
 */
package com.minobex.organ.classmodule;

import android.app.Activity;
import android.content.Intent;

import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.route.Router;
import com.minobex.organ.mainmodule.Ui;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ClassDetailTest extends AppTestBase {

    @Test
    public void showsUnitsWithHomeworkOpenedFromALink() {
        loginAs("13800000001");
        // Router turns the app-scheme link into a navigation, which nextStarted picks up.
        Router.route("fltrporganstudent://app/class/FLClassDetailListVC?classId=301");
        Activity detail = launch(nextStarted());
        await(() -> texts(detail).containsAll(Arrays.asList("三年级一班", "阳光小学", "Unit 1 Hello", "Unit 1 综合练习", "Unit 2 My family", "Unit 2 单词复习")));

        Ui.tap(detail, "Unit 2 单词复习");
        await(() -> "当前作业已过期".equals(ShadowToast.getTextOfLatestToast()));
        Ui.tap(detail, "Unit 1 综合练习");
        Intent task = nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("hw5001", task.getStringExtra("homeworkId"));
    }
}
