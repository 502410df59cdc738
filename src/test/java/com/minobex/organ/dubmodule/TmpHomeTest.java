package com.minobex.organ.dubmodule;
import com.minobex.organ.mainmodule.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.classmodule.EnterClassActivity;
import com.minobex.organ.classmodule.TaskDetailActivity;
import com.minobex.organ.mainmodule.view.HomeworkActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every section of the home list is laid out. */
@Config(qualifiers = "h1200dp")
public class TmpHomeTest extends AppTestBase {

    @Test
    public void showsSectionsAndRoutesTaps() {
        loginAs("13800000001");
        Activity main = open("/app/FLlearningHomeVC");
        await(() -> texts(main).containsAll(Arrays.asList("1个未完成", "Unit 1 综合练习", "Unit 2 单词复习", "点击查看全部", "王老师", "进行中", "体验同学")));
        View msg = main.findViewById(com.minobex.organ.mainmodule.R.id.iv_msg1);
        assertEquals(com.minobex.organ.mainmodule.R.mipmap.ic_msg_white_red, shadowOf(msg.getBackground()).getCreatedFromResId());

        Ui.tap(main, "Unit 1 综合练习");
        Intent task = nextStarted();
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("hw5001", task.getStringExtra("homeworkId"));
        Ui.find(main, "点击查看全部").performClick();
        assertEquals(HomeworkActivity.class.getName(), nextStarted().getComponent().getClassName());
        Ui.tap(main, "进行中");
        assertEquals("301", nextStarted().getStringExtra("classId"));
        Ui.stubRoute("/dub/excellent");
        Ui.tap(main, "体验同学");
        Intent dub = nextStarted();
        assertEquals("q9001", dub.getStringExtra("questionId"));
        assertEquals(2002, dub.getIntExtra("goodStuId", 0));
        Ui.stubRoute("/browser/FLWebCommonVC");
        main.findViewById(com.minobex.organ.mainmodule.R.id.banner).findViewById(com.minobex.organ.mainmodule.R.id.iv).performClick();
        assertEquals(server.baseUrl() + "/page/term.html", nextStarted().getStringExtra("urlStr"));
        msg.performClick();
        assertEquals(MsgActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withoutClassesOffersJoiningAndRefreshReloads() {
        loginAs("13800000001");
        JSONArray classIds = server.find("accounts", "stuId", 2001).getJSONArray("classIds");
        classIds.clear();
        FragmentActivity main = open("/app/FLlearningHomeVC");
        await(() -> Ui.row(Ui.find(main, "我的班级")).findViewById(com.minobex.organ.mainmodule.R.id.iv).isShown());
        Ui.row(Ui.find(main, "我的班级")).findViewById(com.minobex.organ.mainmodule.R.id.iv).performClick();
        assertEquals(EnterClassActivity.class.getName(), nextStarted().getComponent().getClassName());

        classIds.add(301);
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).refreshView.autoRefresh();
        await(() -> texts(main).contains("进行中"));
    }

    @Test
    public void ex() {
        loginAs("13800000001");
        Activity main = open("/app/FLlearningHomeVC");
        try { await(() -> texts(main).contains("体验同学")); } finally { System.out.println("TEXTS " + texts(main)); }
    }
}
