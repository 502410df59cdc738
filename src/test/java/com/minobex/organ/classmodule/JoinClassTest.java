/*
 * Tests joining a class. Search with an empty code only shows a toast, while a code brings up
 * matching classes from the server. The row's add button opens a dialog, and sending a real name
 * completes the join, which the tests check in the server's account record. Classes already joined
 * offer no add button, and the home banner shows the joined class afterwards.
 */
package com.minobex.organ.classmodule;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.mainmodule.Ui;

import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that the home list shows its class section. */
@Config(qualifiers = "h1200dp")
public class JoinClassTest extends AppTestBase {

    @Test
    public void joinsAClassByCodeAndRealName() {
        loginAs("13800000001");
        EnterClassActivity join = open("/class/FLJoinNewClassVC");
        join.findViewById(R.id.iv_search).performClick();
        // An empty code is refused with a toast.
        await(() -> "班级邀请码不得为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) join.findViewById(R.id.et_class)).setText(" b8m4t6 ");
        // The code was typed padded with spaces and in lower case, and the class is still expected
        // to be found.
        join.findViewById(R.id.iv_search).performClick();
        await(() -> texts(join).contains("英语提高班"));
        // Ui.row finds the list row holding the class name, so that row's own add button is
        // tapped.
        Ui.row(Ui.find(join, "英语提高班")).findViewById(R.id.iv_add).performClick();
        ((EditText) join.dialog.mView.findViewById(R.id.et_name)).setText("李小明");
        join.dialog.mView.findViewById(R.id.bt_send).performClick();
        // The screen closes once the join succeeds.
        await(join::isFinishing);
        // Account 2001 is the logged-in student; the join adds class 302 and stores the entered
        // real name.
        assertTrue(server.find("accounts", "stuId", 2001).getJSONArray("classIds").contains(302));
        assertEquals("李小明", server.find("accounts", "stuId", 2001).getString("realName"));

        Activity main = open("/app/FLlearningHomeVC");
        Banner classes = Ui.row(Ui.find(main, "我的班级")).findViewById(R.id.banner);
        // The home banner now holds two classes; moving one page on shows the new one.
        await(() -> classes.getRealCount() == 2);
        classes.setCurrentItem(classes.getCurrentItem() + 1);
        await(() -> texts(main).contains("英语提高班"));
    }

    @Test
    public void aJoinedClassCannotBeAddedAgain() {
        loginAs("13800000001");
        EnterClassActivity join = open("/class/FLJoinNewClassVC");
        ((EditText) join.findViewById(R.id.et_class)).setText("A3K7Q2");
        join.findViewById(R.id.iv_search).performClick();
        await(() -> texts(join).contains("三年级一班"));
        // A class already joined shows no add button.
        assertEquals(false, Ui.row(Ui.find(join, "三年级一班")).findViewById(R.id.iv_add).isShown());
    }

    @Test
    public void theClassAddedLastIsTheOneJoined() {
        loginAs("13800000001");
        // Seeds a copy of class 302 under a new id, name and invite code.
        server.table("classes").add(((JSONObject) server.find("classes", "classId", 302).clone())
                .fluentPut("classId", 378).fluentPut("className", "英语基础班").fluentPut("inviteCode", "C5N9P1"));
        EnterClassActivity join = open("/class/FLJoinNewClassVC");
        tapAdd(join, "C5N9P1", "英语基础班");
        // The first dialog is dismissed without sending, so only the second add may count.
        join.dialog.onBackPressed();
        tapAdd(join, "B8M4T6", "英语提高班");
        ((EditText) join.dialog.mView.findViewById(R.id.et_name)).setText("李小明");
        join.dialog.mView.findViewById(R.id.bt_send).performClick();
        await(join::isFinishing);
        // Only 302 joins the existing 301, so the join goes to the class whose add was tapped
        // last.
        assertEquals(Arrays.asList(301, 302), server.find("accounts", "stuId", 2001).getJSONArray("classIds"));
    }

    /** Searches the invite code and taps add on the class found. */
    private static void tapAdd(EnterClassActivity join, String code, String className) {
        ((EditText) join.findViewById(R.id.et_class)).setText(code);
        join.findViewById(R.id.iv_search).performClick();
        await(() -> texts(join).contains(className));
        Ui.row(Ui.find(join, className)).findViewById(R.id.iv_add).performClick();
    }
}
