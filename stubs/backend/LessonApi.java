// Stand-in for the backend's study service as the lesson screens use it (part of BackendServer). A text
// question (categories 5 and 7) is read paragraph by paragraph: paragraph n of its config is the
// sub-question "<questionId>-n", answered on its own (table "answers"); once every paragraph is
// answered, the question gets the mean of their scores and dimensions as its own answer, from which
// the homework's progress follows. Results, word results and exercise reports are computed from the
// stored answers.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LessonApi {
    /** Word-practice kinds by typeDefinition: 0 know, 1 use, 2 spell. */
    private static final String[] KINDS = {"know", "use", "spell"};

    static void register(BackendServer s) {
        BackendServer.Handler query = s.handler("GET", "/stu/homewk/category/question/query");
        s.route("GET", "/stu/homewk/category/question/query", r -> {
            JSONArray out = (JSONArray) query.handle(r);
            JSONObject a = s.account(r), h = homework(s, a, r.p("homeworkId"));
            for (Object o : out) {
                if (text((JSONObject) o)) ((JSONObject) o).put("subs", subs(s, a, h, (JSONObject) o, r.i("needAnswer", 0) == 1));
            }
            return out;
        });
        BackendServer.Handler submit = s.handler("POST", "/stu/homewk/question/answer/submit");
        s.route("POST", "/stu/homewk/question/answer/submit", r -> {
            Object out = submit.handle(r);
            JSONObject a = s.account(r), h = homework(s, a, r.p("homeworkId"));
            JSONObject q = s.find("questions", "questionId", r.p("questionId").replaceAll("-\\d+$", ""));
            if (q != null && text(q) && !q.getString("questionId").equals(r.p("questionId"))) {
                List<JSONObject> rows = new ArrayList<>();
                for (Object sub : subs(s, a, h, q, false)) {
                    JSONObject ans = MainApi.answer(s, a, h, ((JSONObject) sub).get("questionId"));
                    if (ans == null) return out;
                    rows.add(ans);
                }
                s.table("answers").remove(MainApi.answer(s, a, h, q.get("questionId")));
                s.table("answers").add(mean(rows).fluentPut("stuId", a.getIntValue("stuId"))
                        .fluentPut("homeworkId", h.get("homeworkId")).fluentPut("questionId", q.get("questionId")));
            }
            return out;
        });
        BackendServer.Handler detail = s.handler("GET", "/stu/homewk/detail/get");
        s.route("GET", "/stu/homewk/detail/get", r -> {
            JSONObject o = (JSONObject) detail.handle(r), a = s.account(r), h = homework(s, a, r.p("homeworkId"));
            for (Object c : o.getJSONArray("homeworkClassifyLists")) {
                List<JSONObject> rows = new ArrayList<>();
                for (Object q : ((JSONObject) c).getJSONArray("questions")) {
                    JSONObject ans = MainApi.answer(s, a, h, ((JSONObject) q).get("questionId"));
                    if (ans == null) continue;
                    ((JSONObject) q).put("dimension", ans.get("dimension"));
                    rows.add(ans);
                }
                if (!rows.isEmpty()) ((JSONObject) c).put("dimension", mean(rows).get("dimension"));
            }
            return o;
        });
        s.route("GET", "/stu/homewk/question/answer/get", r -> {
            JSONObject a = s.account(r), h = homework(s, a, r.p("homeworkId"));
            String only = r.p("questionId");
            JSONArray list = new JSONArray();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject q : questions(s, h, r.p("categoryId"))) {
                if (only != null && !only.isEmpty() && !only.equals(q.getString("questionId"))) continue;
                JSONObject o = new JSONObject().fluentPut("questionId", q.get("questionId")).fluentPut("config", q.get("config"))
                        .fluentPut("typeDefinition", q.get("typeDefinition")), ans = MainApi.answer(s, a, h, q.get("questionId"));
                if (text(q)) {
                    JSONArray subs = subs(s, a, h, q, true);
                    for (Object sub : subs) {
                        JSONObject subAns = MainApi.answer(s, a, h, ((JSONObject) sub).get("questionId"));
                        if (subAns != null) rows.add(subAns);
                    }
                    o.put("subs", subs);
                } else if (ans != null) {
                    rows.add(ans);
                }
                if (ans != null) {
                    o.fluentPut("score", ans.get("score")).fluentPut("stuUri", ans.get("audioUrl")).fluentPut("answer", ans.get("answers"))
                            .fluentPut("dimension", ans.get("dimension"));
                }
                list.add(o);
            }
            JSONObject m = rows.isEmpty() ? new JSONObject() : mean(rows);
            return m.fluentPut("homewkId", h.get("homeworkId")).fluentPut("stuId", a.get("stuId"))
                    .fluentPut("categoryId", r.i("categoryId", 0)).fluentPut("answer", list);
        });
        s.route("GET", "/stu/homewk/recite/word/answer/get", r -> {
            JSONObject a = s.account(r), h = homework(s, a, r.p("homeworkId"));
            Map<String, JSONObject> words = new LinkedHashMap<>();
            for (JSONObject q : questions(s, h, r.p("categoryId"))) {
                // A kind the word has no question for, or one not answered yet, is "not examined" (2).
                JSONObject w = words.computeIfAbsent(q.getJSONObject("config").getString("word"), k -> new JSONObject()
                        .fluentPut("word", k).fluentPut("knowWordFlag", 2).fluentPut("useWordFlag", 2).fluentPut("spellWordFlag", 2));
                String kind = KINDS[q.getIntValue("typeDefinition")];
                JSONObject ans = MainApi.answer(s, a, h, q.get("questionId"));
                w.put(kind + "WordId", q.get("questionId"));
                if (ans != null) w.put(kind + "WordFlag", ans.getFloatValue("score") >= 100 ? 1 : 0);
            }
            return new ArrayList<>(words.values());
        });
        s.route("POST", "/stu/homewk/category/question/result", r -> {
            JSONObject a = s.account(r), h = homework(s, a, r.p("homeworkId"));
            JSONArray list = new JSONArray();
            long seconds = 0;
            for (JSONObject q : questions(s, h, r.p("stuCategoryId"))) {
                JSONObject ans = MainApi.answer(s, a, h, q.get("questionId"));
                if (ans == null) continue;
                list.add(new JSONObject().fluentPut("homewkId", h.get("homeworkId")).fluentPut("questionId", q.get("questionId"))
                        .fluentPut("score", ans.getFloatValue("score")));
                seconds += ans.getLongValue("useTime");
            }
            // The answering time as minutes:seconds:hundredths; no list while nothing is answered.
            return new JSONObject().fluentPut("doingTime", String.format("%02d:%02d:00", seconds / 60, seconds % 60))
                    .fluentPut("answerDetailResponses", list.isEmpty() ? null : list);
        });
    }

    private static boolean text(JSONObject q) {
        return q.getIntValue("categoryId") == 5 || q.getIntValue("categoryId") == 7;
    }

    /** The paragraphs of a text question as its sub-questions, with the student's answers when asked. */
    private static JSONArray subs(BackendServer s, JSONObject a, JSONObject h, JSONObject q, boolean answers) {
        JSONArray paragraphs = q.getJSONObject("config").getJSONArray("paragraphs"), out = new JSONArray();
        for (int i = 0; i < paragraphs.size(); i++) {
            JSONObject sub = (JSONObject) paragraphs.getJSONObject(i).clone();
            sub.put("questionId", q.get("questionId") + "-" + (i + 1));
            JSONObject ans = MainApi.answer(s, a, h, sub.get("questionId"));
            if (answers && ans != null) {
                sub.put("stuAnswer", new JSONObject().fluentPut("score", ans.getIntValue("score")).fluentPut("dimension", ans.get("dimension"))
                        .fluentPut("stuUri", ans.get("audioUrl")).fluentPut("answer", ans.get("answers")));
            }
            out.add(sub);
        }
        return out;
    }

    /** The questions of a category, or of the categories under it (1 holds 2 and 3). */
    private static List<JSONObject> questions(BackendServer s, JSONObject h, String categoryId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : h.getJSONArray("categories")) {
            JSONObject c = (JSONObject) x;
            if (!c.getString("categoryId").equals(categoryId) && !String.valueOf(c.get("parentId")).equals(categoryId)) continue;
            for (Object id : c.getJSONArray("questionIds")) out.add(s.find("questions", "questionId", id));
        }
        return out;
    }

    /** The mean score and dimensions of answers. */
    private static JSONObject mean(List<JSONObject> rows) {
        JSONObject dimension = new JSONObject();
        float score = 0;
        for (JSONObject row : rows) {
            score += row.getFloatValue("score") / rows.size();
            JSONObject d = row.getJSONObject("dimension");
            for (String k : new String[]{"accurate", "fluency", "complete"}) {
                dimension.put(k, dimension.getFloatValue(k) + (d == null ? 0 : d.getFloatValue(k)) / rows.size());
            }
        }
        return new JSONObject().fluentPut("score", score).fluentPut("dimension", dimension);
    }

    /** The homework, when it belongs to one of the student's classes. */
    private static JSONObject homework(BackendServer s, JSONObject account, String homeworkId) {
        JSONObject h = s.find("homeworks", "homeworkId", homeworkId);
        if (h == null || !account.getJSONArray("classIds").contains(h.getIntValue("classId"))) throw new BackendServer.Err("500", "作业不存在");
        return h;
    }
}
