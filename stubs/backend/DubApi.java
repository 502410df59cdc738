// Stand-in for the backend's dubbing service (part of BackendServer): the dub questions with the
// student's stored answer per subtitle line, the merge of the lines onto the silent video, the check
// and the share of a published dub, and the excellent dubs. The answer submit stores the answers
// (table "answers": one row per line, and one for the published dub with the merged video as
// audioUrl); merges are kept in "merges" ({stuId, questionId, startTime, failed}: a retry restarts
// only a merge that failed) and shares in "shares" ({stuId, homeworkId, questionId}).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;

final class DubApi {
    /** How long a merge takes. */
    private static final long MERGE_MS = 2000;

    static void register(BackendServer s) {
        BackendServer.Handler questions = s.handler("GET", "/stu/homewk/category/question/query");
        s.route("GET", "/stu/homewk/category/question/query", r -> {
            JSONArray out = (JSONArray) questions.handle(r);
            JSONObject a = s.account(r);
            for (Object o : out) {
                JSONObject q = (JSONObject) o;
                if (q.getJSONArray("subs") == null || r.i("needAnswer", 0) != 1) continue;
                JSONArray subs = new JSONArray();
                for (Object x : q.getJSONArray("subs")) {
                    JSONObject sub = (JSONObject) ((JSONObject) x).clone(), ans = answer(s, a, q, sub.get("questionId"));
                    if (ans != null) {
                        sub.put("stuAnswer", new JSONObject().fluentPut("score", ans.getIntValue("score"))
                                .fluentPut("stuUri", ans.get("audioUrl")).fluentPut("answer", ans.get("answers")));
                    }
                    subs.add(sub);
                }
                q.put("subs", subs);
            }
            return out;
        });
        s.route("POST", "/stu/homewk/dubbed/merge", r -> {
            JSONObject a = s.account(r), q = question(s, r.p("questionId"));
            for (Object x : q.getJSONArray("subs")) {
                JSONObject ans = answer(s, a, q, ((JSONObject) x).get("questionId"));
                if (ans == null || s.file(path(ans.getString("audioUrl"))) == null) return merge("fail", null);
            }
            JSONObject m = null;
            for (Object x : s.table("merges")) {
                JSONObject row = (JSONObject) x;
                if (row.getIntValue("stuId") == a.getIntValue("stuId") && row.get("questionId").equals(q.get("questionId"))) m = row;
            }
            long now = System.currentTimeMillis();
            if (m == null || r.i("retryTag", 0) == 1 && m.getBooleanValue("failed")) {
                s.table("merges").remove(m);
                s.table("merges").add(m = new JSONObject().fluentPut("stuId", a.getIntValue("stuId"))
                        .fluentPut("questionId", q.get("questionId")).fluentPut("startTime", now));
            }
            if (now - m.getLongValue("startTime") < MERGE_MS) return merge("pending", null);
            String url = r.p("url") == null ? q.getJSONObject("config").getString("videoWithoutSoundUrl") : r.p("url");
            byte[] video = s.file(path(url));
            if (video == null) {
                m.put("failed", true);
                return merge("fail", null);
            }
            // There is no muxer here: the merged video carries the silent video's picture.
            String merged = "/dub/merge/" + a.getIntValue("stuId") + "/" + q.get("questionId") + ".mp4";
            s.putFile(merged, video);
            return merge("success", s.baseUrl() + merged);
        });
        s.route("GET", "/stu/homewk/dubbed/get", r -> {
            JSONObject q = question(s, r.p("questionId")), ans = published(s, r, q);
            return new JSONObject().fluentPut("videoUrl", ans.get("audioUrl"))
                    .fluentPut("title", q.getJSONObject("config").get("title")).fluentPut("score", ans.getFloatValue("score"));
        });
        s.route("GET", "/stu/homewk/dubbed/share/status/get", r -> {
            JSONObject a = s.account(r), q = question(s, r.p("questionId")), o = new JSONObject();
            if (answer(s, a, q, q.get("questionId")) == null) return o.fluentPut("status", -1);
            // A line without voice (score 0) fails the audio check.
            for (Object x : q.getJSONArray("subs")) {
                JSONObject ans = answer(s, a, q, ((JSONObject) x).get("questionId"));
                if (ans == null || ans.getFloatValue("score") == 0) return o.fluentPut("status", -2);
            }
            return o.fluentPut("status", 1).fluentPut("code", code(a, q));
        });
        s.route("POST", "/stu/homewk/dubbed/share", r -> {
            JSONObject q = question(s, r.p("questionId")), a = s.account(r);
            if (!q.get("homeworkId").equals(r.p("homeworkId"))) throw new BackendServer.Err("500", "作业不存在");
            published(s, r, q);
            s.table("shares").add(new JSONObject().fluentPut("stuId", a.getIntValue("stuId"))
                    .fluentPut("homeworkId", q.get("homeworkId")).fluentPut("questionId", q.get("questionId")));
            return s.baseUrl() + "/share?questionId=" + q.get("questionId") + "&code=" + code(a, q);
        });
        s.route("GET", "/stu/good/video/get", r -> {
            s.account(r);
            JSONObject d = null;
            for (Object x : s.table("dubs")) {
                JSONObject row = (JSONObject) x;
                if (row.getBooleanValue("excellent") && row.getString("questionId").equals(r.p("questionId"))
                        && row.getIntValue("stuId") == r.i("goodStuId", 0)) d = row;
            }
            if (d == null) throw new BackendServer.Err("500", "作品不存在");
            JSONObject q = question(s, d.getString("questionId")), stu = s.find("accounts", "stuId", d.get("stuId")),
                    c = s.find("classes", "classId", s.find("homeworks", "homeworkId", q.get("homeworkId")).get("classId"));
            return new JSONObject().fluentPut("orgName", c.get("orgName")).fluentPut("className", c.get("className"))
                    .fluentPut("stuName", stu.get("studentName")).fluentPut("studentHeadPortrait", stu.get("studentHeadPortrait"))
                    .fluentPut("score", d.get("score")).fluentPut("createTime", d.get("createTime"))
                    .fluentPut("coverPic", d.get("coverPic")).fluentPut("videoUrl", d.get("videoUrl"))
                    .fluentPut("words", q.getJSONObject("config").get("words")).fluentPut("phrases", q.getJSONObject("config").get("phrases"));
        });
    }

    private static JSONObject question(BackendServer s, String questionId) {
        JSONObject q = s.find("questions", "questionId", questionId);
        if (q == null || q.getJSONArray("subs") == null) throw new BackendServer.Err("500", "题目不存在");
        return q;
    }

    /** The student's stored answer to a line or to the dub question, or null. */
    private static JSONObject answer(BackendServer s, JSONObject account, JSONObject q, Object questionId) {
        return MainApi.answer(s, account, s.find("homeworks", "homeworkId", q.get("homeworkId")), questionId);
    }

    /** The student's published dub of the question; an error when there is none. */
    private static JSONObject published(BackendServer s, BackendServer.Req r, JSONObject q) {
        JSONObject ans = answer(s, s.account(r), q, q.get("questionId"));
        if (ans == null) throw new BackendServer.Err("500", "配音还未发布");
        return ans;
    }

    private static JSONObject merge(String status, String videoUrl) {
        return new JSONObject().fluentPut("status", status).fluentPut("videoUrl", videoUrl);
    }

    private static String path(String url) {
        return url == null ? "" : URI.create(url).getPath();
    }

    /** The code that lets the share page show this student's dub. */
    private static String code(JSONObject account, JSONObject q) {
        return Integer.toString(Math.abs((account.get("stuId") + "/" + q.get("questionId")).hashCode()), 36);
    }
}
