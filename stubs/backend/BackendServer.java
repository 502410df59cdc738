// Stand-in for the app's backend server (API gateway, config/study/user services, OSS, VOD and
// log store), which cannot be had: answers are computed from the request and the in-memory state
// seeded from data.json, in the envelope the app parses.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An answer with another code: the app shows msg. */
    public static class Err extends RuntimeException {
        final String code;

        public Err(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query parameters, JSON (or form) body, raw bytes and headers. */
    public static class Req {
        public final HttpExchange ex;
        public final String method, path;
        public final Map<String, List<String>> query;
        public final JSONObject body;
        public final byte[] raw;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            query = parse(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8);
            body = type.contains("json") && !text.trim().isEmpty() ? JSON.parseObject(text) : new JSONObject();
            if (type.contains("form-urlencoded")) parse(text).forEach((k, v) -> body.put(k, v.get(0)));
        }

        static Map<String, List<String>> parse(String s) {
            Map<String, List<String>> m = new LinkedHashMap<>();
            for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                m.computeIfAbsent(k, x -> new ArrayList<>())
                        .add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            return m;
        }

        /** A parameter from the query, else from the body; null when absent. */
        public String p(String name) {
            List<String> v = query.get(name);
            if (v != null) return v.get(0);
            Object o = body.get(name);
            return o == null ? null : o.toString();
        }

        public List<String> ps(String name) {
            return query.getOrDefault(name, Collections.emptyList());
        }

        public int i(String name, int def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private JSONObject data;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<>());

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts on a free port with stubs/backend/data.json (or the classpath copy). */
    public static BackendServer start() {
        return start(Paths.get("stubs", "backend", "data.json"));
    }

    public static BackendServer start(Path dataFile) {
        try {
            BackendServer s = new BackendServer();
            InputStream in = BackendServer.class.getResourceAsStream("data.json");
            byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(dataFile);
            // "${base}" in the data file stands for this server's base URL.
            s.data = JSON.parseObject(new String(b, StandardCharsets.UTF_8).replace("${base}", s.base), Feature.OrderedField);
            JSONObject media = s.data.getJSONObject("media");
            if (media != null) {
                media.forEach((k, v) -> s.files.put(k, Base64.getDecoder().decode(v.toString())));
            }
            ConfigApi.register(s);
            MainApi.register(s);
            LoginApi.register(s);
            ProfileApi.register(s);
            WordsApi.register(s);
            DubApi.register(s);
            LessonApi.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live state (accounts, classes, homeworks, questions, videos, ...). */
    public JSONObject data() {
        return data;
    }

    /** A stored file by path (/bucket/object), or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The log records posted to the log store, oldest first. */
    public List<JSONObject> logs() {
        return logs;
    }

    /** The SMS code last issued per phone, as a real gateway would have sent it. */
    public Map<String, String> smsCodes() {
        return smsCodes;
    }

    public void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    /** The handler of a route (null when none), for a module that serves part of it. */
    public Handler handler(String method, String path) {
        return routes.get(method + " " + path);
    }

    public String issueToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The account the access-token header belongs to, else the error the app logs out on. */
    public JSONObject account(Req r) {
        String token = r.header("access-token");
        JSONObject a = token == null ? null : tokens.get(token);
        if (a == null) throw new Err("accessTokenInvalid", "accessToken无效或过期");
        return a;
    }

    /** A table of data.json (created when absent). */
    public JSONArray table(String name) {
        JSONArray t = data.getJSONArray(name);
        if (t == null) data.put(name, t = new JSONArray());
        return t;
    }

    /** The first row of a table whose field equals the value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.method + " " + r.path);
            if (h != null) {
                Object result;
                try {
                    synchronized (this) {
                        result = h.handle(r);
                    }
                    send(ex, 200, "application/json", envelope("200", "success", result));
                } catch (Err e) {
                    send(ex, 200, "application/json", envelope(e.code, e.getMessage(), null));
                }
            } else if (r.method.equals("PUT")) {
                // OSS-style object upload, path-style: /<bucket>/<object>.
                files.put(r.path, r.raw);
                ex.getResponseHeaders().add("ETag", "\"" + md5(r.raw) + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
                send(ex, 200, null, new byte[0]);
            } else if (r.method.equals("POST") && r.path.contains("/logstores/")) {
                JSONObject log = new JSONObject();
                log.put("path", r.path);
                String text = new String(r.raw, StandardCharsets.UTF_8);
                log.put("body", text.trim().startsWith("{") ? JSON.parse(text) : text);
                logs.add(log);
                ex.getResponseHeaders().add("x-log-requestid", UUID.randomUUID().toString());
                send(ex, 200, null, new byte[0]);
            } else if (files.containsKey(r.path) && (r.method.equals("GET") || r.method.equals("HEAD"))) {
                byte[] b = files.get(r.path);
                String type = URLConnection.guessContentTypeFromName(r.path);
                if (r.method.equals("HEAD")) {
                    ex.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
                    ex.getResponseHeaders().add("Content-Length", String.valueOf(b.length));
                    ex.sendResponseHeaders(200, -1);
                    ex.close();
                } else {
                    send(ex, 200, type == null ? "application/octet-stream" : type, b);
                }
            } else {
                send(ex, 404, "application/json", envelope("404", "no such path: " + r.method + " " + r.path, null));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", envelope("500", String.valueOf(e), null));
        }
    }

    static byte[] envelope(String code, String msg, Object data) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        o.put("error", "");
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
