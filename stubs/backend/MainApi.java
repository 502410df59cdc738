// Stand-in for the backend's home, class, message and study-progress services behind the app's
// home tab, messages, homework lists, classes and task workflow, part of BackendServer.
// A student's progress is read from the table "answers" (rows {stuId, homeworkId, questionId,
// score}, one per answered question) and shares from "shares" (rows {stuId, homeworkId}).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

final class MainApi {

    static void register(BackendServer s) {
        s.route("GET", "/stu/class/query", r -> pageData(page(myClasses(s, s.account(r)), r)));
        s.route("GET", "/stu/class/info/code/get", r -> {
            JSONObject a = s.account(r);
            JSONArray out = new JSONArray();
            for (Object o : s.table("classes")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("inviteCode").equalsIgnoreCase(String.valueOf(r.p("code")).trim())) out.add(classInfo(a, c));
            }
            return out;
        });
        s.route("POST", "/stu/class/join", r -> {
            JSONObject a = s.account(r);
            JSONObject c = s.find("classes", "classId", r.p("classId"));
            String name = r.p("realName");
            if (c == null) throw new BackendServer.Err("500", "班级不存在");
            if (name == null || name.trim().isEmpty()) throw new BackendServer.Err("500", "姓名不能为空");
            if (joined(a, c)) throw new BackendServer.Err("500", "已加入该班级");
            a.getJSONArray("classIds").add(c.getIntValue("classId"));
            a.put("realName", name.trim());
            return c.getString("className");
        });
        s.route("GET", "/stu/index/homewk/no/complete/num/get", r ->
                (int) tasks(s, s.account(r)).stream().filter(t -> t.getIntValue("completeStatus") < 3).count());
        s.route("GET", "/stu/index/homewk/query", r -> {
            int status = r.i("homewkStatus", 3);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : tasks(s, s.account(r))) {
                boolean done = t.getIntValue("completeStatus") == 4;
                if (status == 3 || done == (status == 2)) list.add(t);
            }
            // Open work first, by deadline; done, then expired, after it.
            list.sort(Comparator.comparingInt((JSONObject t) -> new int[]{0, 0, 0, 2, 1}[t.getIntValue("completeStatus")])
                    .thenComparingLong(t -> t.getLongValue("endDate")));
            return pageData(page(list, r));
        });
        s.route("GET", "/stu/homewk/unit/query", r -> {
            JSONObject a = s.account(r);
            JSONObject c = s.find("classes", "classId", r.p("classId"));
            if (c == null || !joined(a, c)) throw new BackendServer.Err("500", "班级不存在");
            TreeMap<Integer, JSONObject> units = new TreeMap<>();
            for (Object o : s.table("homeworks")) {
                JSONObject h = (JSONObject) o;
                if (h.getIntValue("classId") != c.getIntValue("classId")) continue;
                JSONObject u = units.computeIfAbsent(h.getIntValue("unitOrderNum"), n -> new JSONObject());
                u.put("unitOrderNum", h.getIntValue("unitOrderNum"));
                u.put("unitName", h.getString("unitName"));
                if (!u.containsKey("homewkList")) u.put("homewkList", new JSONArray());
                u.getJSONArray("homewkList").add(task(s, a, h));
            }
            JSONObject o = new JSONObject();
            o.put("classInfo", classInfo(a, c));
            o.put("unitInfos", new ArrayList<>(units.values()));
            return o;
        });
        s.route("GET", "/stu/homewk/detail/get", r -> {
            JSONObject a = s.account(r);
            JSONObject h = s.find("homeworks", "homeworkId", r.p("homeworkId"));
            if (h == null || !a.getJSONArray("classIds").contains(h.getIntValue("classId"))) throw new BackendServer.Err("500", "作业不存在");
            JSONObject o = task(s, a, h);
            JSONArray classifies = new JSONArray();
            for (Object x : h.getJSONArray("categories")) {
                JSONObject c = (JSONObject) x, k = new JSONObject();
                for (String f : new String[]{"categoryId", "categoryName", "parentId", "parentCategoryName"}) k.put(f, c.get(f));
                JSONArray questions = new JSONArray();
                int done = 0;
                float sum = 0;
                for (Object q : c.getJSONArray("questionIds")) {
                    JSONObject ans = answer(s, a, h, q), question = new JSONObject();
                    question.put("questionId", q);
                    if (ans != null) {
                        question.put("score", ans.getFloatValue("score"));
                        sum += ans.getFloatValue("score");
                        done++;
                    }
                    questions.add(question);
                }
                k.put("questionNum", questions.size());
                k.put("completeNum", done);
                k.put("completeStatus", done == 0 ? 0 : done < questions.size() ? 1 : 2);
                k.put("score", done == 0 ? 0 : sum / done);
                // Word practice (4) stands as one item with a question count and no question list, as
                // Router.routeResult and QuestionManager read it: its words' results are the word answers.
                k.put("questions", c.getIntValue("categoryId") == 4 ? new JSONArray() : questions);
                classifies.add(k);
            }
            o.put("homeworkClassifyLists", classifies);
            return o;
        });
        s.route("GET", "/stu/homewk/sharStatus/query", r -> {
            JSONObject a = s.account(r), o = new JSONObject();
            boolean shared = false;
            for (Object x : s.table("shares")) {
                JSONObject row = (JSONObject) x;
                shared |= row.getIntValue("stuId") == a.getIntValue("stuId") && row.getString("homeworkId").equals(r.p("homeworkId"));
            }
            o.put("status", shared);
            return o;
        });
        s.route("GET", "/stu/index/good/video/query", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object x : s.table("dubs")) {
                JSONObject d = (JSONObject) x;
                if (!d.getBooleanValue("excellent")) continue;
                JSONObject o = (JSONObject) d.clone();
                JSONObject stu = s.find("accounts", "stuId", d.get("stuId"));
                o.put("stuName", stu == null ? "" : stu.getString("studentName"));
                list.add(o);
            }
            return pageData(page(list, r));
        });
        s.route("GET", "/stu/message/unread/get", r -> (int) messages(s, s.account(r)).stream().filter(m -> !m.getBooleanValue("read")).count());
        s.route("POST", "/stu/message/query", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : page(messages(s, s.account(r)), r)) {
                m.put("read", true);
                JSONObject o = (JSONObject) m.clone(), h = s.find("homeworks", "homeworkId", m.get("homeworkId"));
                // A task message ends with its homework's deadline.
                o.put("messageStatus", h != null && h.getLongValue("endDate") < System.currentTimeMillis() ? 2 : 1);
                out.add(o);
            }
            return out;
        });
    }

    private static boolean joined(JSONObject account, JSONObject c) {
        return account.getJSONArray("classIds").contains(c.getIntValue("classId"));
    }

    private static JSONObject classInfo(JSONObject account, JSONObject c) {
        JSONObject o = (JSONObject) c.clone();
        o.remove("inviteCode");
        o.put("joinTag", joined(account, c) ? 1 : 0);
        return o;
    }

    private static List<JSONObject> myClasses(BackendServer s, JSONObject account) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : account.getJSONArray("classIds")) list.add(classInfo(account, s.find("classes", "classId", id)));
        return list;
    }

    static JSONObject answer(BackendServer s, JSONObject account, JSONObject h, Object questionId) {
        for (Object x : s.table("answers")) {
            JSONObject row = (JSONObject) x;
            if (row.getIntValue("stuId") == account.getIntValue("stuId") && h.getString("homeworkId").equals(row.getString("homeworkId"))
                    && String.valueOf(questionId).equals(row.getString("questionId"))) return row;
        }
        return null;
    }

    /** A homework as the student sees it: 0 not started, 1 in progress, 3 expired, 4 done (with the mean score). */
    private static JSONObject task(BackendServer s, JSONObject account, JSONObject h) {
        int total = 0, done = 0;
        float sum = 0;
        for (Object c : h.getJSONArray("categories")) {
            for (Object q : ((JSONObject) c).getJSONArray("questionIds")) {
                JSONObject ans = answer(s, account, h, q);
                total++;
                if (ans != null) {
                    done++;
                    sum += ans.getFloatValue("score");
                }
            }
        }
        JSONObject c = s.find("classes", "classId", h.get("classId")), o = new JSONObject();
        for (String f : new String[]{"homeworkId", "homeworkName", "endDate"}) o.put(f, h.get(f));
        for (String f : new String[]{"className", "teacherName", "teacherHeadPortrait"}) o.put(f, c.get(f));
        o.put("completeStatus", done == total && total > 0 ? 4 : h.getLongValue("endDate") < System.currentTimeMillis() ? 3 : done > 0 ? 1 : 0);
        o.put("score", done == 0 ? 0 : sum / done);
        return o;
    }

    private static List<JSONObject> tasks(BackendServer s, JSONObject account) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("homeworks")) {
            JSONObject h = (JSONObject) o;
            if (account.getJSONArray("classIds").contains(h.getIntValue("classId"))) list.add(task(s, account, h));
        }
        return list;
    }

    /** The student's messages, newest first. */
    private static List<JSONObject> messages(BackendServer s, JSONObject account) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("messages")) {
            if (((JSONObject) o).getIntValue("stuId") == account.getIntValue("stuId")) list.add((JSONObject) o);
        }
        list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createDate")).reversed());
        return list;
    }

    private static List<JSONObject> page(List<JSONObject> rows, BackendServer.Req r) {
        int size = r.i("pageSize", 10), from = (r.i("pageNum", 1) - 1) * size;
        return rows.subList(Math.max(0, Math.min(from, rows.size())), Math.min(Math.max(from, 0) + size, rows.size()));
    }

    private static JSONObject pageData(List<JSONObject> rows) {
        JSONObject o = new JSONObject();
        o.put("pageData", rows);
        return o;
    }
}
