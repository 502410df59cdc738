// Stand-in for the backend's profile service (student info, name and password, verification codes,
// account deletion), the study service's homework statistics and its question error reports, part
// of BackendServer.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

final class ProfileApi {
    static void register(BackendServer s) {
        Set<Object> verified = new HashSet<>();
        // An account has a student once it has a name; the first name makes the student.
        s.route("GET", "/stu/info/get", r -> {
            JSONArray list = new JSONArray();
            JSONObject a = s.account(r);
            if (a.getString("studentName") != null) list.add(student(a));
            return list;
        });
        s.route("POST", "/stu/info/update", r -> {
            JSONObject a = s.account(r);
            String name = r.p("studentName");
            if (name == null || name.trim().isEmpty()) throw new BackendServer.Err("500", "姓名不能为空");
            if (a.get("stuId") == null) {
                int max = 0;
                for (Object o : s.table("accounts")) max = Math.max(max, ((JSONObject) o).getIntValue("stuId"));
                a.put("stuId", max + 1);
            }
            a.put("studentName", name);
            return student(a);
        });
        s.route("PUT", "/client/account/pwd/update", r -> {
            JSONObject a = s.account(r);
            String pwd = r.p("password");
            if (a.getIntValue("id") != r.i("userId", 0)) throw new BackendServer.Err("500", "用户不存在");
            if (pwd == null || pwd.length() < 6) throw new BackendServer.Err("500", "密码不能少于6位");
            a.put("password", pwd);
            a.put("hasPwd", true);
            return "修改成功";
        });
        s.route("GET", "/user/get/user/ext/info", r -> {
            JSONObject a = s.account(r), o = new JSONObject();
            o.put("userId", a.getString("id"));
            o.put("orange", Base64.getEncoder().encodeToString(a.getString("mobile").getBytes(StandardCharsets.UTF_8)));
            return o;
        });
        // Homework statistics from the student's stored answers: homework questions answered,
        // homeworks with every question answered, and the time spent answering in seconds.
        s.route("GET", "/stu/homewk/statistics/get", r -> {
            int stuId = s.account(r).getIntValue("stuId"), seconds = 0, questions = 0, homeworks = 0;
            Set<String> answered = new HashSet<>();
            for (Object o : s.table("answers")) {
                JSONObject answer = (JSONObject) o;
                if (answer.getIntValue("stuId") != stuId) continue;
                answered.add(answer.getString("homeworkId") + "/" + answer.getString("questionId"));
                seconds += answer.getIntValue("useTime");
            }
            for (Object o : s.table("homeworks")) {
                boolean all = true;
                JSONObject h = (JSONObject) o;
                for (Object c : h.getJSONArray("categories")) {
                    for (Object q : ((JSONObject) c).getJSONArray("questionIds")) {
                        if (answered.contains(h.getString("homeworkId") + "/" + q)) questions++;
                        else all = false;
                    }
                }
                if (all) homeworks++;
            }
            JSONObject o = new JSONObject();
            o.put("completeHomeworkNum", homeworks);
            o.put("completeQuestionNum", questions);
            o.put("doQuestionTimeNum", seconds);
            return o;
        });
        s.route("POST", "/stu/veryify-code/send", r -> {
            JSONObject a = s.account(r);
            if (!a.getString("mobile").equals(r.p("mobile"))) throw new BackendServer.Err("500", "手机号与账号不符");
            s.smsCodes().put(a.getString("mobile"), String.format("%06d", new Random().nextInt(1_000_000)));
            return "发送成功";
        });
        s.route("POST", "/stu/veryify-code/check", r -> {
            JSONObject a = s.account(r);
            String code = r.p("verificationCode");
            if (code == null || !code.equals(s.smsCodes().get(r.p("mobile"))) || !a.getString("mobile").equals(r.p("mobile"))) {
                throw new BackendServer.Err("500", "验证码错误");
            }
            s.smsCodes().remove(r.p("mobile"));
            verified.add(a.get("id"));
            return "验证成功";
        });
        // Deletes the account whose code was checked: it can no longer log in.
        s.route("POST", "/stu/info/del", r -> {
            JSONObject a = s.account(r);
            if (a.get("trialUser") != null) throw new BackendServer.Err("500", "体验账号无法注销账号");
            if (!verified.remove(a.get("id"))) throw new BackendServer.Err("500", "请先验证手机号");
            s.table("accounts").remove(a);
            s.revokeToken(r.header("access-token"));
            return "注销成功";
        });
        s.route("POST", "/stu/homewk/question/error/add", r -> {
            JSONObject a = s.account(r);
            JSONArray items = r.body.getJSONArray("itemCode");
            if (items == null || items.isEmpty()) throw new BackendServer.Err("500", "请选择错误类型");
            JSONObject report = new JSONObject();
            report.put("stuId", a.get("stuId"));
            report.put("questionId", r.p("questionId"));
            report.put("itemCode", items);
            report.put("createTime", System.currentTimeMillis());
            s.table("errorReports").add(report);
            return "提交成功";
        });
    }

    private static JSONObject student(JSONObject a) {
        JSONObject o = (JSONObject) a.clone();
        o.remove("password");
        return o;
    }
}
