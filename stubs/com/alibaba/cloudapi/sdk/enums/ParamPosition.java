// Stand-in for the Alibaba Cloud API Gateway SDK (not served), called members only.
package com.alibaba.cloudapi.sdk.enums;

public enum ParamPosition {
    QUERY, BODY
}
