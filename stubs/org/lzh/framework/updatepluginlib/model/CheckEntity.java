package org.lzh.framework.updatepluginlib.model;

import java.util.Map;

/** Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib, not served):  the request that asks the server for the latest version. */
public class CheckEntity {
    private String method = "GET";
    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;

    public CheckEntity setMethod(String method) {
        this.method = method;
        return this;
    }

    public CheckEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public CheckEntity setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public CheckEntity setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
