/*
 * Builds every backend address from three inputs. The first is an in-memory base URL that
 * overrides everything else; the second is the stage saved through SPUtils; the third is a saved
 * flag that sends user and auth to the minobex hosts. getDomainByName resolves a module name to a
 * host, and getBaseUrl and the H5 page addresses build on it. The OSS and log getters choose
 * between the Aliyun endpoints and the base URL, while bucket and log-store names follow
 * isRelease. baseUrl lives only in memory, whereas the stage and the flag are saved.
 */
package com.minobex.organ.commonlib;

import com.minobex.organ.commonlib.oss.OssLogManager;
import com.minobex.organ.commonlib.oss.OssManager;
import com.minobex.organ.commonlib.utils.SPUtils;

/**
 * Backend hosts per stage (TEST / PRE / RELEASE) and module, the Aliyun endpoints, and one switch,
 * setBaseUrl, that sends every host and endpoint to a single base URL instead.
 */
public class GlobalConfig {
    public static boolean isDebug = false;

    private static final String KEY_STAGE = "hostStage";
    private static final String KEY_MINOBEX = "isMinobex";
    private static String baseUrl;

    /**
     * Every domain, the OSS and the log endpoint become this URL, e.g. "http://127.0.0.1:8080";
     * null gives back the per-stage hosts. The OSS and log clients are built again for it.
     */
    public static void setBaseUrl(String url) {
        // Exactly one trailing slash is cut, so callers that append "/" do not double it; null and
        // URLs without a trailing slash are kept as they are.
        baseUrl = url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        OssManager.getInstance().init();
        OssLogManager.getInstance().init();
    }

    /**
     * Base URL of the Retrofit client, for paths that name no module.
     */
    public static String getBaseUrl() {
        // With a base URL set, this is that URL plus "/", whatever the stage.
        return getDomainByName("user") + "/";
    }

    public static String getHostStage() {
        // With nothing saved, a debug build starts on TEST and any other build on RELEASE; a saved
        // value always wins.
        return SPUtils.get(KEY_STAGE, isDebug ? "TEST" : "RELEASE");
    }

    public static void setHostStage(String stage) {
        SPUtils.save(KEY_STAGE, stage);
    }

    public static boolean isRelease() {
        // Any stage other than exactly "RELEASE", including PRE, counts as not release for buckets
        // and log stores.
        return "RELEASE".equals(getHostStage());
    }

    /**
     * The user and auth modules go to the minobex hosts instead of the API gateway.
     */
    public static void setBaseUrlMinobex(boolean minobex) {
        SPUtils.save(KEY_MINOBEX, minobex);
    }

    public static String getDomainByName(String name) {
        if (baseUrl != null) {
            return baseUrl;
        }
        // The API gateway picks the stage from the X-Ca-Stage header, so its host stays the same.
        if (("user".equals(name) || "auth".equals(name)) && !SPUtils.get(KEY_MINOBEX, false)) {
            return "https://" + name + ".api.vendor.example";
        }
        String stage = getHostStage();
        // TEST adds "-test" and PRE adds "-pre"; RELEASE or any unknown saved value adds nothing
        // and so lands on the release host.
        String suffix = "TEST".equals(stage) ? "-test" : "PRE".equals(stage) ? "-pre" : "";
        return "https://" + name + suffix + ".appservice.example";
    }

    public static String getChannel() {
        return SPUtils.get("channel", "");
    }

    public static String getReferer() {
        return SPUtils.get("referer", "");
    }

    /**
     * The OSS SDK takes an IP endpoint only with a Host header in a configuration the app doesn't
     * give, so a local base URL goes by name (objects then sit at /{object}).
     */
    public static String getAliOssEndPoint() {
        return baseUrl != null ? baseUrl.replace("//127.0.0.1:", "//localhost:") : "https://oss-cn-shanghai.aliyuncs.com";
    }

    public static String getOSSBucket() {
        return isRelease() ? "organ-student" : "organ-student-test";
    }

    public static String getAliLogEndPoint() {
        return baseUrl != null ? baseUrl : "https://cn-shanghai.log.aliyuncs.com";
    }

    public static String getLogBucket() {
        return "organ-student-log";
    }

    public static String getLogStore() {
        return isRelease() ? "student-release" : "student-test";
    }
}
