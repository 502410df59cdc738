// Stand-in for the Alibaba Cloud API Gateway SDK (not served), called members only. Builds the
// okhttp request for an ApiRequest, signed the API Gateway way: X-Ca-Key/Timestamp/Nonce headers
// and X-Ca-Signature = Base64(HMAC-SHA256(appSecret, method, accept, content-md5, content-type,
// date, the signed headers and the path with its sorted parameters, one per line)).
package com.alibaba.cloudapi.sdk.client;

import android.util.Base64;

import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BaseApiClient {
    private final String appKey;
    private final String appSecret;

    public BaseApiClient(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public Request buildRequest(ApiRequest apiRequest) {
        String method = apiRequest.method.getValue();
        byte[] body = apiRequest.getBody();
        // Form parameters go out here as a JSON body, hashed into Content-MD5 and left out of the
        // signed string. The API Gateway SDK instead sends them form-encoded, with no Content-MD5,
        // and signs them along with the query parameters.
        if (body == null && !apiRequest.formParams.isEmpty()) {
            body = JSON.toJSONString(apiRequest.formParams).getBytes(StandardCharsets.UTF_8);
        }
        String contentType = "application/json; charset=utf-8";
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, List<String>> header : apiRequest.headers.entrySet()) {
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("x-ca-key", appKey);
        signed.put("x-ca-nonce", UUID.randomUUID().toString());
        signed.put("x-ca-signature-method", apiRequest.getSignatureMethod());
        signed.put("x-ca-timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : apiRequest.querys.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        String md5 = "";
        try {
            if (body != null) {
                md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(body), Base64.NO_WRAP);
            }
            StringBuilder toSign = new StringBuilder(method).append('\n')
                    .append("application/json").append('\n').append(md5).append('\n')
                    .append(body == null ? "" : contentType).append('\n').append('\n');
            for (Map.Entry<String, String> header : signed.entrySet()) {
                toSign.append(header.getKey()).append(':').append(header.getValue()).append('\n');
            }
            toSign.append(apiRequest.path).append(query);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            builder.header("X-Ca-Signature", Base64.encodeToString(
                    mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, String> header : signed.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        builder.header("X-Ca-Signature-Headers", String.join(",", signed.keySet()));
        builder.header("Accept", "application/json");
        if (!md5.isEmpty()) {
            builder.header("Content-MD5", md5);
        }
        return builder.url("https://" + apiRequest.getHost() + apiRequest.path + query)
                .method(method, body == null ? null : RequestBody.create(MediaType.parse(contentType), body))
                .build();
    }
}
