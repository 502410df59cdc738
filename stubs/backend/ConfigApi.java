// Stand-in for the backend's "config" service (STS credentials, VOD upload auth and play URLs,
// update check, banners, start pages, key/value config), part of BackendServer.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

final class ConfigApi {
    private static final long STS_TTL = 3600_000L;

    static void register(BackendServer s) {
        s.route("GET", "/config/sts/get", r -> {
            s.account(r);
            return sts();
        });
        s.route("GET", "/config/log/sts/get", r -> sts());
        s.route("GET", "/config/auth/get", r -> {
            s.account(r);
            String fileName = r.p("fileName");
            if (fileName == null || fileName.isEmpty()) throw new BackendServer.Err("500", "文件名不能为空");
            String videoId = UUID.randomUUID().toString().replace("-", "");
            JSONObject video = new JSONObject();
            video.put("videoId", videoId);
            video.put("questionId", r.p("questionId"));
            video.put("stuId", r.p("stuId"));
            video.put("fileName", fileName);
            // Uploaded OSS-style to this server: PUT <Endpoint>/<Bucket>/<FileName>.
            video.put("path", "/vod/video/" + videoId + "/" + fileName);
            s.table("videos").add(video);
            JSONObject address = new JSONObject();
            address.put("Endpoint", s.baseUrl());
            address.put("Bucket", "vod");
            address.put("FileName", "video/" + videoId + "/" + fileName);
            JSONObject cred = sts();
            JSONObject auth = new JSONObject();
            auth.put("AccessKeyId", cred.get("accessKeyId"));
            auth.put("AccessKeySecret", cred.get("accessKeySecret"));
            auth.put("SecurityToken", cred.get("securityToken"));
            auth.put("Expiration", String.valueOf(STS_TTL / 1000));
            JSONObject o = new JSONObject();
            o.put("videoId", videoId);
            o.put("uploadAddress", base64(address.toJSONString()));
            o.put("uploadAuth", base64(auth.toJSONString()));
            o.put("requestId", UUID.randomUUID().toString());
            return o;
        });
        s.route("GET", "/config/video/url/get", r -> {
            JSONObject video = s.find("videos", "videoId", r.p("videoId"));
            if (video == null) throw new BackendServer.Err("500", "视频不存在");
            byte[] file = s.file(video.getString("path"));
            if (file == null) throw new BackendServer.Err("500", "视频未上传完成");
            JSONObject o = new JSONObject();
            o.put("videoUrl", s.baseUrl() + video.getString("path"));
            o.put("size", file.length);
            JSONArray list = new JSONArray();
            list.add(o);
            return list;
        });
        s.route("GET", "/config/android/version/config/get", r -> {
            JSONObject v = s.find("versions", "clientTag", r.i("clientTag", 3));
            if (v == null) throw new BackendServer.Err("500", "暂无版本信息");
            return v;
        });
        s.route("POST", "/config/banner/query", r -> {
            JSONArray tagged = tagged(s.table("banners"), r.i("clientTag", 2));
            int size = r.i("pageSize", 10), from = (r.i("pageNum", 1) - 1) * size;
            return new JSONArray(tagged.subList(Math.min(from, tagged.size()), Math.min(from + size, tagged.size())));
        });
        s.route("POST", "/config/startpage/query", r -> tagged(s.table("startpages"), r.i("clientTag", 2)));
        s.route("GET", "/config/config/get", r -> {
            List<String> keys = r.ps("key");
            JSONArray out = new JSONArray();
            for (Object o : s.table("configs")) {
                if (keys.isEmpty() || keys.contains(((JSONObject) o).getString("configKey"))) out.add(o);
            }
            return out;
        });
    }

    /** Rows for one client (clientTag), within their start and end dates when they have them. */
    private static JSONArray tagged(JSONArray rows, int clientTag) {
        long now = System.currentTimeMillis();
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("clientTag") == clientTag && row.getLongValue("startTime") <= now
                    && (row.getLongValue("endTime") == 0 || row.getLongValue("endTime") > now)) out.add(row);
        }
        return out;
    }

    /** Fresh temporary credentials, valid for an hour. */
    static JSONObject sts() {
        long expiration = System.currentTimeMillis() + STS_TTL;
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject o = new JSONObject();
        // The key pair and token are random strings made fresh on each call, not credentials
        // issued by Alibaba Cloud STS, so Alibaba Cloud services will not accept them.
        o.put("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        o.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.put("securityToken", base64(UUID.randomUUID().toString()));
        o.put("expiration", expiration);
        o.put("UTCExpiration", utc.format(new Date(expiration)));
        return o;
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
