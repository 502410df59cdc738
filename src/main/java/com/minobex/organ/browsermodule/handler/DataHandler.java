/*
 * Contract for handling a request identified by a key and delivering a string result through a
 * callback.
 */
package com.minobex.organ.browsermodule.handler;

/**
 * 数据处理相关的接口
 */

public interface DataHandler {
    void handle(String key,ResponseCallback callback);
}
