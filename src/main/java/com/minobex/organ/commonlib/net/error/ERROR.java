/*
 * String error codes that ExceptionEngine attaches to an ApiException to classify a failure by its
 * source.
 */
package com.minobex.organ.commonlib.net.error;

public class ERROR {
    /**
     * 已知错误码
     */
    public static final String UNKNOWN = "UNKNOWN_EXCEPTION";
    public static final String PARSE_ERROR = "PARSE_EXCEPTION";
    public static final String NETWORD_ERROR = "NETWORK_EXCEPTION";
    public static final String HTTP_ERROR = "HTTP_EXCEPTION";
}
