/*
 * Serializes a map to JSON with fastjson and wraps it as a UTF-8 application/json request body, so
 * a map holding startTime 0 is sent as {"startTime":0}.
 */
package com.minobex.organ.commonlib.net.helpers;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitHelper {

    /**
     * The map as a JSON request body.
     */
    public static RequestBody getRequestBody(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));
    }
}
