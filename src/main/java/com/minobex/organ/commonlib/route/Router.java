/*
 * Turns links and homework data into ARouter navigations. route(Uri) opens web links in the H5
 * browser screen. For links with the app's own scheme, it builds the ARouter path from the first
 * two path segments and copies the query parameters as extras. route(String) only parses its input
 * and hands it to route(Uri). route(String, int) maps a task category number to its practice
 * screen, and routeResult either reopens the first unfinished task of a homework or picks a result
 * screen for it. Every method is static and navigates immediately.
 */
package com.minobex.organ.commonlib.route;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.commonlib.H5Config;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.bean.HomeworkClassifyBean;
import com.minobex.organ.commonlib.bean.QuestionBean;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.manager.RefreshTokenManager;
import com.minobex.organ.commonlib.utils.Judge;

import java.util.List;

public class Router {

    public static void route(Uri uri) {
        if (uri == null) {
            return;
        }
        // Only web links and links with the fltrporganstudent prefix pass; any other string is
        // dropped with no feedback.
        if (!uri.toString().startsWith("http")
                && !uri.toString().startsWith("fltrporganstudent")) {
            return;
        }
        // Web links skip path parsing: the whole URL goes to the H5 screen as urlStr. The http
        // prefix also matches https.
        if (uri.toString().startsWith("http")) {
            ARouter
                    .getInstance()
                    .build(BrowserRoute.H5)
                    .withString("urlStr", uri.toString()).navigation();
            return;
        }
        // From here on, any exception thrown while building the path, reading parameters or
        // navigating is caught below and ends in a toast, so it never reaches the caller.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("/");
            // The path is rebuilt from the first two path segments, e.g. segments lesson and
            // FLPreviewTextVC give /lesson/FLPreviewTextVC; later segments are ignored, and with
            // fewer than two the path stays just /.
            if (!Judge.isEmpty(uri.getPathSegments())
                    && uri.getPathSegments().size() > 1) {
                sb.append(uri.getPathSegments().get(0) + "/");
                sb.append(uri.getPathSegments().get(1));

            }
            Postcard postcard;
            // For this path, categoryId chooses the real target: 5 opens class preview, 7 opens
            // recitation, and any other value opens the main home screen.
            if (sb.toString().equals("/lesson/FLPreviewTextVC")) {
                if (uri.getQueryParameter("categoryId").equals("5")) {
                    postcard = ARouter
                            .getInstance()
                            .build(LessonRoute.LESSON_CLASS_PREVIEW);
                } else if (uri.getQueryParameter("categoryId").equals("7")) {
                    postcard = ARouter
                            .getInstance()
                            .build(LessonRoute.RECITE_CLASS);
                } else {
                    postcard = ARouter
                            .getInstance()
                            .build(AppRoute.MAIN);
                }
            } else {
                postcard = ARouter
                        .getInstance()
                        .build(sb.toString());
            }
            // Every query parameter, categoryId included, is copied as an extra: values that
            // Judge.isIntNum accepts are added with withInt, the rest as Strings.
            for (String key : uri.getQueryParameterNames()) {
                if (Judge.isIntNum(uri.getQueryParameter(key))) {
                    postcard.withInt(key, Integer.parseInt(uri.getQueryParameter(key)));
                } else {
                    postcard.withString(key, uri.getQueryParameter(key));
                }
            }
            // ARouter then puts each value that the target screen declares in the declared type.
            postcard.setUri(uri).navigation();
        } catch (Exception e) {
            ToastUtils.show("路径错误");
        }
    }

    /**
     * Parses the string and hands it to route(Uri), which does all the filtering.
     */
    public static void route(String url) {
        final Uri uri = Uri.parse(url);
        if (uri != null) {
            route(uri);
        }
    }

    /**
     * 做题
     *
     * @param homeworkId
     * @param category
     */
    public static void route(String homeworkId, int category) {
        // The token refresh is requested before the category is checked, so it runs even when no
        // screen opens.
        RefreshTokenManager.getInstance().refreshToken("做题");
        if (Judge.isEmpty(category)) {
            return;
        }
        // Category 5 opens preview, 7 recitation, 2 and 3 word reading, 4 word practice, 9
        // dubbing, and 11 a hybrid web page; any other value opens nothing. Native screens get
        // categoryId as an int and homeworkId as a String.
        switch (category) {
            case 5:
                ARouter
                        .getInstance()
                        .build(LessonRoute.LESSON_CLASS_PREVIEW)
                        .withInt("categoryId", category)
                        .withString("homeworkId", homeworkId)
                        .navigation();
                break;
            case 7:
                ARouter
                        .getInstance()
                        .build(LessonRoute.RECITE_CLASS)
                        .withInt("categoryId", category)
                        .withString("homeworkId", homeworkId)
                        .navigation();
                break;
            case 2:
            case 3:
                ARouter
                        .getInstance()
                        .build(WordsRoute.READ)
                        .withInt("categoryId", category)
                        .withString("homeworkId", homeworkId)
                        .navigation();
                break;
            case 4:
                ARouter
                        .getInstance()
                        .build(WordsRoute.WORD)
                        .withInt("categoryId", category)
                        .withString("homeworkId", homeworkId)
                        .navigation();
                break;
            case 9:
                ARouter
                        .getInstance()
                        .build(DubRoute.DUB_MAIN)
                        .withInt("categoryId", category)
                        .withString("homeworkId", homeworkId)
                        .navigation();
                break;
            case 11:
                // The exercise page gets its values in the URL query instead of extras, e.g.
                // EXERCISE_PAGE?stuId=<current student>&homeworkId=h1&categoryId=11.
                String url = H5Config.H5Host.EXERCISE_PAGE + "?stuId=" + UserManager.getInstance().getStuId() + "&homeworkId=" + homeworkId + "&categoryId=" + category;
                ARouter
                        .getInstance()
                        .build(BrowserRoute.Hybrid)
                        .withString("urlStr", url)
                        .navigation();
                break;

        }
    }

    /**
     * 跳转结果页面
     *
     * @param data
     */
    public static void routeResult(HomeWorkBean data) {
        boolean isComplete = true;
        // Classify entries are checked in list order, and status 2 counts as done. The first entry
        // with any other status is reopened through route(homeworkId, categoryId), so a partly
        // done homework never reaches a result screen.
        for (HomeworkClassifyBean item : data.getHomeworkClassifyLists()) {
            if (item.getCompleteStatus() != 2) {
                isComplete = false;
                Router.route(data.getHomeworkId(), item.getCategoryId());
                return;
            }
        }
        // At this point every classify has status 2, and the homework's own categoryId picks the
        // result screen.
        if (isComplete) {
            if (data.getCategoryId() == 9) {
                List<HomeworkClassifyBean> lists = data.getHomeworkClassifyLists();
                // An empty classify list stops dubbing homework here without any navigation.
                if (Judge.isEmpty(lists)) {
                    return;
                }
                // questionId ends up as the first question of the last category 9 classify that
                // has questions, because later matches overwrite earlier ones; it stays the empty
                // string if no entry qualifies.
                String questionId = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getCategoryId() == 9) {
                        List<QuestionBean> questions = lists.get(i).getQuestions();
                        if (!Judge.isEmpty(questions)) {
                            questionId = questions.get(0).getQuestionId();
                        }
                    }
                }
                // Unlike route(String, int), the result screens receive categoryId as a String.
                ARouter
                        .getInstance()
                        .build(DubRoute.DUB_SHARE)
                        .withString("questionId", questionId)
                        .withString("categoryId", String.valueOf(data.getCategoryId()))
                        .withString("homeworkId", data.getHomeworkId())
                        .navigation();

                return;
            } else if (data.getCategoryId() == 1) {
                // Category 1 shows results only when subCompleteStatus is 2. Otherwise the first
                // classify not at status 2 is reopened, and if there is none nothing opens.
                if (data.getSubCompleteStatus() != 2) {
                    for (HomeworkClassifyBean classify : data.getHomeworkClassifyLists()) {
                        if (classify.getCompleteStatus() != 2) {
                            route(data.getHomeworkId(), classify.getCategoryId());
                            return;
                        }
                    }
                    return;
                }
                // Several classify entries open the summary RESULT screen with the homework's
                // categoryId. Exactly one entry opens RESULT_DETAIL with that entry's own
                // categoryId. An empty list opens nothing.
                if (data.getHomeworkClassifyLists().size() > 1) {
                    ARouter
                            .getInstance()
                            .build(LessonRoute.RESULT)
                            .withString("categoryId", "" + data.getCategoryId())
                            .withString("homeworkId", data.getHomeworkId())
                            .navigation();
                } else if (data.getHomeworkClassifyLists().size() == 1) {
                    ARouter
                            .getInstance()
                            .build(LessonRoute.RESULT_DETAIL)
                            .withString("categoryId", "" + data.getHomeworkClassifyLists().get(0).getCategoryId())
                            .withString("homeworkId", data.getHomeworkId())
                            .navigation();
                }
            } else if (data.getCategoryId() == 11) {
                // Category 11 opens the exercise report, keyed only by homeworkId.
                ARouter
                        .getInstance()
                        .build(LessonRoute.EXERCISE_REPORT)
                        .withString("homeworkId", data.getHomeworkId())
                        .navigation();
            } else {
                // Any other category opens the summary RESULT only for a single classify with two
                // or more questions, e.g. 3. Everything else, such as one question, no questions
                // or several classify entries, falls through to RESULT_DETAIL together with the
                // homework score.
                if (data.getHomeworkClassifyLists().size() == 1
                        && Judge.isNotEmpty(data.getHomeworkClassifyLists().get(0).getQuestions())
                        && data.getHomeworkClassifyLists().get(0).getQuestions().size() != 1) {
                    ARouter
                            .getInstance()
                            .build(LessonRoute.RESULT)
                            .withString("categoryId", "" + data.getCategoryId())
                            .withString("homeworkId", data.getHomeworkId())
                            .navigation();
                    return;
                }
                ARouter
                        .getInstance()
                        .build(LessonRoute.RESULT_DETAIL)
                        .withString("categoryId", "" + data.getCategoryId())
                        .withString("homeworkId", data.getHomeworkId())
                        .withFloat("score", data.getScore())
                        .navigation();
            }
        }
    }
}
