// Stand-in for the Alibaba Cloud API Gateway SDK (not served), called members only.
package com.alibaba.cloudapi.sdk.model;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ApiRequest {
    public final HttpMethod method;
    public final String path;
    public final Map<String, String> querys = new TreeMap<>();
    public final Map<String, String> formParams = new TreeMap<>();
    public final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private byte[] body;
    private String signatureMethod;
    private String host;

    public ApiRequest(HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    public void addParam(String name, String value, ParamPosition position, boolean isRequired) {
        (position == ParamPosition.QUERY ? querys : formParams).put(name, value);
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public void setSignatureMethod(String signatureMethod) {
        this.signatureMethod = signatureMethod;
    }

    public String getSignatureMethod() {
        return signatureMethod;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers.clear();
        this.headers.putAll(headers);
    }

    public void addHeader(String name, String value) {
        headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + querys + " " + formParams;
    }
}
