/*
 * Converts any Throwable from a request into an ApiException that carries an error code and a
 * readable message. handleException tests the throwable's type in a fixed order, and the first
 * matching branch sets both values: HTTP failures, a server-reported ResultException, JSON or
 * parse failures, connection failures, other I/O failures, and a catch-all for the rest.
 */
package com.minobex.organ.commonlib.net.error;

import android.net.ParseException;

import com.alibaba.fastjson.JSONException;
import com.google.gson.JsonParseException;
import retrofit2.HttpException;

import java.io.IOException;
import java.net.ConnectException;

public class ExceptionEngine {

    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static ApiException handleException(Throwable e) {
        if (e instanceof HttpException) {//HTTP 错误
            HttpException httpException = (HttpException) e;

            ApiException ex = new ApiException(e, ERROR.HTTP_ERROR);
            httpException.code();
            ex.msg = "网络错误，请检查网络";
            return ex;
        } else if (e instanceof ResultException) {//服务器返回的错误

            ResultException resultException = (ResultException) e;
            // Unlike the other branches, the code comes from the server result itself rather than
            // from ERROR, and the message is copied from it.
            ApiException ex = new ApiException(resultException, resultException.getCode());
            ex.msg = resultException.getMsg();
            return ex;
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {   //均视为解析错误
            ApiException ex = new ApiException(e, ERROR.PARSE_ERROR);
            ex.msg = "解析错误";
            return ex;
        } else if (e instanceof ConnectException) {
            ApiException ex = new ApiException(e, ERROR.NETWORD_ERROR);
            ex.msg = "连接失败";
            return ex;
        } else if (e instanceof IOException) {
            ApiException ex = new ApiException(e, ERROR.NETWORD_ERROR);
            ex.msg = "数据错误";
            return ex;
        } else {
            ApiException ex = new ApiException(e, ERROR.UNKNOWN);
            ex.msg = "未知错误";
            return ex;
        }
    }
}
