/*
 * Captures app, device, network and user context when it is constructed, and turns that into
 * either a JSON string or an Aliyun SLS LogGroup. Each get*Module method first sets type and
 * params on this same builder and then calls buildLogGroup, so calls mutate shared state. A
 * builder reused for a second log keeps msg and any fields set earlier. getH5Module is separate:
 * it uses only its own arguments and none of the captured fields.
 */
package com.minobex.organ.commonlib.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;

import com.minobex.aicenter.xframe.AppContext;
import com.minobex.aicenter.xframe.utils.AppUtils;
import com.minobex.aicenter.xframe.utils.DateUtils;
import com.minobex.aicenter.xframe.utils.NetworkUtils;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.XDeviceUtil;

public class Builder {
    /**
     * Ready-made texts for the reason arguments, and type names matching the literals the module
     * methods assign.
     */
    public static final String SK_REASON_NO_ANSWER = "声通测评-成功但未返回数据";
    public static final String SK_REASON_START = "声通测评-开始";
    public static final String TYPE_API = "API";
    public static final String TYPE_KYTest = "KYTest";
    public static final String TYPE_OSS = "OSS";
    private String access_token;
    private String app_version;
    private String app_version_sub;
    private String channel_id;
    private String date;
    private String device_id;
    private String msg;
    private String network;
    private JSONObject params;
    private String phone_type;
    private String platform = "Android";
    private String prod_name;
    private String resolution;
    private String type;
    private String user_id;
    private String X_Ca_Stage;

    public Builder() {
        // Concatenating with the empty string turns the version code and the student id into text.
        String str = "";
        this.app_version = AppUtils.getAppVersionName(AppContext.getContext());
        this.app_version_sub = str + AppUtils.getAppVersionCode(AppContext.getContext());
        this.phone_type = XDeviceUtil.getDeviceCompleteInfo();
        this.prod_name = "OrganStudent";
        this.X_Ca_Stage = GlobalConfig.getHostStage();
        this.resolution = XDeviceUtil.getDeviceDisplay();
        this.network = NetworkUtils.getNetworkType();
        this.channel_id = GlobalConfig.getChannel();
        this.device_id = XDeviceUtil.getDeviceID();
        this.user_id = str + UserManager.getInstance().getStuId();
        this.access_token = UserManager.getInstance().getAccessToken();
        // The timestamp is taken when the builder is created, not when the log is built; a
        // long-lived builder needs setDate to report a current time.
        this.date = DateUtils.format("yyyy-MM-dd HH:mm:ss");
        this.msg = "";
        this.type = "COMMON";
    }

    public static Builder getDefaultBuilder() {
        return new Builder();
    }

    public Builder setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public Builder setApp_version(String app_version) {
        this.app_version = app_version;
        return this;
    }

    public Builder setApp_version_sub(String app_version_sub) {
        this.app_version_sub = app_version_sub;
        return this;
    }

    public Builder setPhone_type(String phone_type) {
        this.phone_type = phone_type;
        return this;
    }

    public Builder setProd_name(String prod_name) {
        this.prod_name = prod_name;
        return this;
    }

    public Builder setResolution(String resolution) {
        this.resolution = resolution;
        return this;
    }

    public Builder setNetwork(String network) {
        this.network = network;
        return this;
    }

    public Builder setChannel_id(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    /**
     * Unlike the other setters this one returns nothing, so it cannot sit inside a call chain.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public Builder setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public Builder setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public Builder setDate(String date) {
        this.date = date;
        return this;
    }

    public Builder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * An empty module falls back to "H5", and an empty msg yields a log with no content at all.
     */
    public LogGroup getH5Module(String module, String msg) {
        if (Judge.isEmpty(module)) {
            module = "H5";
        }
        LogGroup group = new LogGroup(module, "Android");
        Log aLog = new Log();
        if (!Judge.isEmpty(msg)) {
            aLog.PutContent("body", msg);
        }
        group.PutLog(aLog);
        return group;
    }

    /**
     * Overwrites type and params on this builder before building, so later builds from the same
     * instance keep these values.
     */
    public LogGroup getAPIModule(JSONObject params) {
        this.type = "API";
        this.params = params;
        return buildLogGroup();
    }

    public LogGroup getOssModule(String fileName, boolean isVod, String reason) {
        this.type = "OSS";
        JSONObject json = new JSONObject();
        json.put("fileName", fileName);
        json.put("type", isVod ? "vod" : "oss");
        json.put("reason", reason);
        this.params = json;
        return buildLogGroup();
    }

    public LogGroup getSkEgnModule(int categoryId, String homeworkId, String questionId, String reason) {
        this.type = "KYTest";
        JSONObject json = new JSONObject();
        // Boxing keeps categoryId a number in the params JSON rather than a string.
        json.put("categoryId", Integer.valueOf(categoryId));
        json.put("homeworkId", homeworkId);
        json.put("questionId", questionId);
        json.put("reason", reason);
        this.params = json;
        return buildLogGroup();
    }

    /**
     * Leaves out msg and type, which buildLogGroup includes.
     */
    public String buildJson() {
        JSONObject json = new JSONObject();
        json.put("platform", "Android");
        json.put("app-version", this.app_version);
        json.put("app-version-sub", this.app_version_sub);
        json.put("phone-type", this.phone_type);
        json.put("prod-name", this.prod_name);
        json.put("X-Ca-Stage", this.X_Ca_Stage);
        json.put("resolution", this.resolution);
        json.put("network", this.network);
        json.put("channel-id", this.channel_id);
        json.put("device-id", this.device_id);
        json.put("user-id", this.user_id);
        json.put("access-token", this.access_token);
        json.put("date", this.date);
        json.put("params", this.params);
        return JSON.toJSONString(json);
    }

    public LogGroup buildLogGroup() {
        // The current type, "COMMON" unless a module method changed it, becomes the group's first
        // constructor argument.
        LogGroup group = new LogGroup(this.type, "Android");
        Log aLog = new Log();
        aLog.PutContent("platform", "Android");
        aLog.PutContent("app-version", this.app_version);
        aLog.PutContent("app-version-sub", this.app_version_sub);
        aLog.PutContent("phone-type", this.phone_type);
        aLog.PutContent("prod-name", this.prod_name);
        aLog.PutContent("X-Ca-Stage", this.X_Ca_Stage);
        aLog.PutContent("resolution", this.resolution);
        aLog.PutContent("network", this.network);
        aLog.PutContent("channel-id", this.channel_id);
        aLog.PutContent("device-id", this.device_id);
        aLog.PutContent("user-id", this.user_id);
        aLog.PutContent("access-token", this.access_token);
        aLog.PutContent("date", this.date);
        aLog.PutContent("msg", this.msg);
        // params is only attached when set and non-empty, so a plain buildLogGroup on a fresh
        // builder has no params entry.
        if (!Judge.isEmpty(this.params)) {
            aLog.PutContent("params", this.params.toJSONString());
        }
        group.PutLog(aLog);
        return group;
    }
}
