// Stand-in for the backend's SSO / user-centre service (server time, TOTP key, SMS codes, SMS and
// password login with registration, online token and refresh, set password, change mobile), part
// of BackendServer. The SMS gateway is stood in for by BackendServer.smsCodes(). The student list
// and account info the login reads are ProfileApi's.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class LoginApi {
    /** How long a handed-out server time (and the TOTP key made for it) stays good. */
    private static final long TIME_TTL = 5 * 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer s) {
        s.route("GET", "/sso/wys/server/time", r -> {
            JSONObject o = new JSONObject();
            o.put("server_time", String.valueOf(System.currentTimeMillis()));
            return o;
        });
        // The key comes AES-encrypted with the app's sign key, Base64, plus a 32-char MD5 tail.
        s.route("POST", "/sso/wys/totp/key", r -> {
            String signKey = signKey(s, r.p("app_name")), time = r.p("server_time");
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(time)) > TIME_TTL) throw err("服务器时间已过期");
            if (!BackendServer.md5((r.p("ran_number") + signKey + time).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(r.p("token"))) {
                throw err("签名校验失败");
            }
            JSONObject row = s.find("totpKeys", "device_id", r.p("device_id"));
            if (row == null) s.table("totpKeys").add(row = new JSONObject());
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            row.put("device_id", r.p("device_id"));
            row.put("key", key);
            row.put("server_time", time);
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(signKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            String enc = Base64.getEncoder().encodeToString(aes.doFinal(key.getBytes(StandardCharsets.UTF_8)));
            JSONObject o = new JSONObject();
            o.put("result", enc + BackendServer.md5((enc + signKey).getBytes(StandardCharsets.UTF_8)));
            return o;
        });
        // app_code_token must be the TOTP of the key and server time handed to this device; each key sends once.
        s.route("POST", "/sso/wys/sms/send", r -> {
            signKey(s, r.p("app_name"));
            JSONObject row = s.find("totpKeys", "device_id", r.p("device_id"));
            if (row == null || System.currentTimeMillis() - row.getLongValue("server_time") > TIME_TTL
                    || !totp(row.getString("key"), row.getLongValue("server_time")).equals(r.p("app_code_token"))) {
                throw err("验证码请求校验失败");
            }
            s.table("totpKeys").remove(row);
            String phone = r.p("phone");
            if (phone == null || !phone.matches("1\\d{10}")) throw err("手机号格式不正确");
            if ("2".equals(r.p("linkType")) && s.find("accounts", "mobile", phone) == null) throw err("该手机号未注册");
            s.smsCodes().put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
            return new JSONObject();
        });
        // An unknown number is registered on its first SMS login.
        s.route("POST", "/sso/wys/sms/login", r -> {
            String phone = r.p("phone");
            checkCode(s, phone, r.p("code"));
            JSONObject a = s.find("accounts", "mobile", phone);
            if (a == null) {
                a = new JSONObject();
                a.put("id", nextId(s.table("accounts"), "id"));
                a.put("mobile", phone);
                a.put("completeFlag", 0);
                a.put("hasPwd", false);
                a.put("classIds", new JSONArray());
                s.table("accounts").add(a);
            }
            return ticket(s, a, r.p("service"));
        });
        s.route("POST", "/sso/wys/login", r -> {
            JSONObject a = s.find("accounts", "mobile", r.p("username"));
            if (a == null || a.getString("password") == null || !a.getString("password").equals(r.p("password"))) {
                throw new BackendServer.Err("passwordError", "账号或密码错误");
            }
            return ticket(s, a, r.p("service"));
        });
        s.route("POST", "/sso/wys/online/token", r -> {
            JSONObject t = s.find("tickets", "ticket", r.p("ticket"));
            if (t == null || !t.getString("service").equals(r.p("service"))) throw new BackendServer.Err("ticketInvalid", "登录凭证无效");
            s.table("tickets").remove(t);
            return center(s, s.find("accounts", "id", t.get("accountId")));
        });
        s.route("POST", "/sso/wys/online/refresh", r -> {
            // The old token stays good: the app goes on sending it while the refresh runs.
            return center(s, s.account(r));
        });
        s.route("POST", "/sso/wys/pwd/update", r -> {
            JSONObject a = s.find("accounts", "mobile", r.p("phone"));
            if (a == null) throw err("该手机号未注册");
            checkCode(s, r.p("phone"), r.p("code"));
            a.put("password", r.p("newPassword"));
            a.put("hasPwd", true);
            return null;
        });
        s.route("POST", "/sso/wys/mobile/update", r -> {
            JSONObject a = s.find("accounts", "id", r.p("openId"));
            if (a == null) throw err("账号不存在");
            if (!String.valueOf(r.p("password")).equals(a.getString("password"))) throw new BackendServer.Err("passwordError", "密码错误");
            if (s.find("accounts", "mobile", r.p("phone")) != null) throw err("该手机号已绑定其他账号");
            checkCode(s, r.p("phone"), r.p("code"));
            a.put("mobile", r.p("phone"));
            return null;
        });
    }

    private static BackendServer.Err err(String msg) {
        return new BackendServer.Err("500", msg);
    }

    private static String signKey(BackendServer s, String appName) {
        JSONObject app = s.find("apps", "app_name", appName);
        if (app == null) throw err("未知应用");
        return app.getString("signKey");
    }

    /** RFC 6238: HMAC-SHA1 over the 30-second step of the time (ms), six digits. */
    static String totp(String key, long timeMs) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMs / 1000 / 30).array());
        int offset = h[h.length - 1] & 0xf;
        return String.format("%06d", (ByteBuffer.wrap(h, offset, 4).getInt() & 0x7fffffff) % 1_000_000);
    }

    /** The code last sent to the phone must match; it is used up. */
    private static void checkCode(BackendServer s, String phone, String code) {
        String sent = phone == null ? null : s.smsCodes().get(phone);
        if (sent == null || !sent.equals(code)) throw new BackendServer.Err("smsCodeError", "验证码错误");
        s.smsCodes().remove(phone);
    }

    /** A service ticket for the account; a trial account past its expiry cannot log in. */
    private static JSONObject ticket(BackendServer s, JSONObject a, String service) {
        JSONObject trial = a.getJSONObject("trialUser");
        if (trial != null && trial.getLongValue("expireTime") <= System.currentTimeMillis()) {
            throw new BackendServer.Err("accountExpireError", "体验账号已到期");
        }
        JSONObject t = new JSONObject();
        t.put("ticket", "ST-" + UUID.randomUUID());
        t.put("accountId", a.get("id"));
        t.put("service", service);
        s.table("tickets").add(t);
        JSONObject o = new JSONObject();
        o.put("grantingTicket", "TGT-" + UUID.randomUUID());
        o.put("serviceTicket", t.get("ticket"));
        o.put("openid", a.getString("id"));
        return o;
    }

    private static JSONObject center(BackendServer s, JSONObject a) {
        long now = System.currentTimeMillis();
        JSONObject o = new JSONObject();
        o.put("id", a.get("id"));
        o.put("accessToken", s.issueToken(a));
        o.put("accessTokenExpireTime", now + 2 * 3600_000L);
        o.put("refreshTokenExpireTime", now + 30 * 24 * 3600_000L);
        return o;
    }

    private static int nextId(JSONArray rows, String field) {
        int max = 0;
        for (Object o : rows) max = Math.max(max, ((JSONObject) o).getIntValue(field));
        return max + 1;
    }
}
