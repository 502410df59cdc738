// Stand-in for the Aliyun VOD upload Android SDK (not served), called members only. start() reports
// onUploadStarted for each added file (where the caller hands over the upload auth and address,
// both Base64 JSON as VOD gives them), then PUTs the file OSS-style to the address's
// {Endpoint}/{Bucket}/{FileName} with the auth's SecurityToken and the VodInfo file name in
// X-File-Name, and reports onUploadSucceed or onUploadFailed on a worker thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VODUploadClientImpl {
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        files.add(info);
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.uploadAuth = uploadAuth;
        info.uploadAddress = uploadAddress;
    }

    public void start() {
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            for (UploadFileInfo info : files) {
                callback.onUploadStarted(info);
                try {
                    JSONObject address = decode(info.uploadAddress), auth = decode(info.uploadAuth);
                    Request request = new Request.Builder()
                            .url(address.getString("Endpoint") + "/" + address.getString("Bucket") + "/" + address.getString("FileName"))
                            .header("x-oss-security-token", auth.getString("SecurityToken"))
                            .header("X-File-Name", info.getVodInfo().getFileName())
                            .put(RequestBody.create(MediaType.parse("application/octet-stream"), new File(info.getFilePath())))
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            callback.onUploadSucceed(info);
                        } else {
                            callback.onUploadFailed(info, String.valueOf(response.code()), response.message());
                        }
                    }
                } catch (Exception e) {
                    callback.onUploadFailed(info, "UploadError", String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private static JSONObject decode(String base64) {
        return JSON.parseObject(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8));
    }
}
