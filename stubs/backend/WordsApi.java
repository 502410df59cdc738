// Stand-in for the backend's study service as the words screens use it (part of BackendServer): the
// questions of a homework's category, each with the student's stored answer, and the answers stored
// in the table "answers" ({stuId, homeworkId, questionId, score, answers, audioUrl, videoId,
// dimension}, one row per answered question), from which MainApi computes progress and scores.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class WordsApi {

    static void register(BackendServer s) {
        s.route("GET", "/stu/homewk/category/question/query", r -> {
            JSONObject a = s.account(r), h = homework(s, a, r.p("homeworkId"));
            JSONArray out = new JSONArray();
            for (Object c : h.getJSONArray("categories")) {
                if (!((JSONObject) c).getString("categoryId").equals(r.p("categoryId"))) continue;
                for (Object id : ((JSONObject) c).getJSONArray("questionIds")) {
                    JSONObject q = (JSONObject) s.find("questions", "questionId", id).clone(), ans = MainApi.answer(s, a, h, id);
                    if (r.i("needAnswer", 0) == 1 && ans != null) {
                        q.put("stuAnswer", new JSONObject().fluentPut("score", ans.get("score")).fluentPut("dimension", ans.get("dimension"))
                                .fluentPut("stuUri", ans.get("audioUrl")).fluentPut("answer", ans.get("answers")));
                    }
                    out.add(q);
                }
            }
            return out;
        });
        s.route("POST", "/stu/homewk/question/answer/submit", r -> {
            JSONObject a = s.account(r), h = homework(s, a, r.p("homeworkId"));
            String questionId = r.p("questionId");
            if (questionId == null || questionId.isEmpty()) throw new BackendServer.Err("500", "题目不能为空");
            s.table("answers").remove(MainApi.answer(s, a, h, questionId));
            JSONObject row = new JSONObject().fluentPut("stuId", a.getIntValue("stuId")).fluentPut("homeworkId", h.getString("homeworkId"))
                    .fluentPut("questionId", questionId).fluentPut("score", r.body.getFloatValue("score"));
            for (String f : new String[]{"answers", "audioUrl", "videoId", "dimension", "useTime"}) row.put(f, r.body.get(f));
            s.table("answers").add(row);
            return String.valueOf(row.getFloatValue("score"));
        });
    }

    /** The homework, when it belongs to one of the student's classes. */
    private static JSONObject homework(BackendServer s, JSONObject account, String homeworkId) {
        JSONObject h = s.find("homeworks", "homeworkId", homeworkId);
        if (h == null || !account.getJSONArray("classIds").contains(h.getIntValue("classId"))) throw new BackendServer.Err("500", "作业不存在");
        return h;
    }
}
