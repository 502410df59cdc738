/*
 * Exercises navigation. Every activity route registered under the student root must start its own
 * activity. Web and app-scheme links must open the right screen with their query values as extras.
 * Homework categories and homework results must pick the right screen. screen() takes the expected
 * class from the route table itself, and next() compares it with the next activity the harness saw
 * started.
 */
package com.minobex.organ.commonlib;

import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$student;
import com.alibaba.fastjson.JSON;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.classmodule.ClassDetailActivity;
import com.minobex.organ.classmodule.TaskDetailActivity;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.route.Router;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class RoutingTest extends AppTestBase {

    /** The screen that a route path leads to. */
    private static String screen(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        // completion fills the postcard's destination from the loaded route table, which is what
        // getDestination then reads.
        LogisticsCenter.completion(postcard);
        return postcard.getDestination().getName();
    }

    private static Intent next(String path) {
        Intent intent = nextStarted();
        // The path serves as the assertion message, so a failure names the route that led to the
        // wrong screen.
        assertEquals(path, screen(path), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void everyScreenOpensByItsPath() throws Exception {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // The generated root maps each group name to its group class. Loading every group yields
        // all routes, including those in groups not loaded yet.
        new ARouter$$Root$$student().loadInto(groups);
        Map<String, RouteMeta> routes = new HashMap<>();
        for (Class<? extends IRouteGroup> group : groups.values()) group.newInstance().loadInto(routes);
        for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
            // Only activity routes start an activity. Other route types are skipped, since
            // nextStarted would have nothing to check for them.
            if (route.getValue().getType() != RouteType.ACTIVITY) continue;
            ARouter.getInstance().build(route.getKey()).navigation();
            assertEquals(route.getKey(), route.getValue().getDestination().getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void linksOpenTheBrowserOrTheirScreenWithTheirValues() {
        loginAs("13800000001");
        // A plain web link goes to the common browser with the whole link as urlStr. For the app
        // scheme, the path picks the screen and the query becomes string extras.
        Router.route("https://example.com/page?a=1");
        assertEquals("https://example.com/page?a=1", next("/browser/FLWebCommonVC").getStringExtra("urlStr"));
        Router.route("fltrporganstudent://app/class/FLWorkFlowMainVC?homeworkId=hw5001");
        TaskDetailActivity task = launch(nextStarted());
        assertEquals("hw5001", task.homeworkId);
        Router.route("fltrporganstudent://app/class/FLClassDetailListVC?classId=301");
        ClassDetailActivity detail = launch(nextStarted());
        assertEquals("301", detail.classId);
        Router.route("fltrporganstudent://app/words/FLVocabularyPreviewVC?homeworkId=hw5001&questionId=q4001");
        Intent preview = next("/words/FLVocabularyPreviewVC");
        assertEquals("hw5001", preview.getStringExtra("homeworkId"));
        assertEquals("q4001", preview.getStringExtra("questionId"));
        // The preview-text link does not open its own path: it lands on the recite route, still
        // carrying homeworkId.
        Router.route("fltrporganstudent://app/lesson/FLPreviewTextVC?categoryId=7&homeworkId=hw5001");
        assertEquals("hw5001", next("/lesson/recite_class").getStringExtra("homeworkId"));
    }

    @Test
    public void exercisesOpenByCategoryAndDoneHomeworkShowsItsResult() {
        loginAs("13800000001");
        // The array is indexed by category minus 2, so it covers categories 2 to 9. The nulls at
        // indexes 4 and 6 skip categories 6 and 8.
        String[] paths = {"/words/FLWordsReadVC", "/words/FLWordsReadVC", "/words/FLVocabularyPracticeVC", "/lesson/class_preview",
                null, "/lesson/recite_class", null, "/dub/FLVideoDubMainVC"};
        for (int category = 2; category < 10; category++) {
            if (paths[category - 2] == null) continue;
            Router.route("hw5001", category);
            Intent intent = next(paths[category - 2]);
            assertEquals("hw5001", intent.getStringExtra("homeworkId"));
            assertEquals(category, intent.getIntExtra("categoryId", 0));
        }
        // Category 11 has no entry above. It goes to the hybrid browser, and the exercise page URL
        // is built from stuId, homeworkId and categoryId.
        Router.route("hw5001", 11);
        assertEquals(H5Config.H5Host.EXERCISE_PAGE + "?stuId=2001&homeworkId=hw5001&categoryId=11",
                next("/browser/hybrid").getStringExtra("urlStr"));

        // Category 5 has completeStatus 2 and category 7 has 1, so routing the result opens the
        // recite screen for category 7. Once 7 is also set to 2, the result detail opens instead,
        // with score 90 and the first category as the string "5".
        HomeWorkBean homework = JSON.parseObject("{homeworkId:'hw5001',score:90,homeworkClassifyLists:["
                + "{categoryId:5,completeStatus:2,questions:[{questionId:'q5001'}]},{categoryId:7,completeStatus:1}]}", HomeWorkBean.class);
        Router.routeResult(homework);
        assertEquals(7, next("/lesson/recite_class").getIntExtra("categoryId", 0));
        homework.getHomeworkClassifyLists().get(1).setCompleteStatus(2);
        Router.routeResult(homework);
        Intent result = next("/lesson/result_detail");
        assertEquals(90f, result.getFloatExtra("score", 0), 0);
        assertEquals("5", result.getStringExtra("categoryId"));

        // When the only part is category 9 and it is complete, the result goes to the dub share
        // screen with that part's first question.
        Router.routeResult(JSON.parseObject("{homeworkId:'hw5001',homeworkClassifyLists:["
                + "{categoryId:9,completeStatus:2,questions:[{questionId:'q9001'}]}]}", HomeWorkBean.class));
        assertEquals("q9001", next("/dub/share").getStringExtra("questionId"));
    }
}
