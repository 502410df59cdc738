/*
 * Receives the string result a data handler produces once its handling is done.
 */
package com.minobex.organ.browsermodule.handler;

/**
 * 数据处理完成的回调接口
 */

public interface ResponseCallback {
    void onResponse(String data);
}
