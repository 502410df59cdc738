// Stand-in for the Alibaba Cloud API Gateway SDK (not served), called members only.
package com.alibaba.cloudapi.sdk.enums;

public enum HttpMethod {
    GET("GET"), POST_JSON("POST"), PUT_BODY("PUT");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
