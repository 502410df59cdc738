/*
 * Fallback handler that ignores the key and answers a fixed string, only when the callback is
 * non-null.
 */
package com.minobex.organ.browsermodule.handler;

/**
 * 默认的数据处理类
 */

public class DefaultHandler implements DataHandler {
    @Override
    public void handle(String key,ResponseCallback callback) {
        if (callback != null){
            callback.onResponse("DefaultHandler response data");
        }
    }
}
