/*
 * State shared with BridgeWebViewClient: named native handlers, callbacks waiting for page
 * answers, and outgoing messages held until the first page has the bridge. A native call goes out
 * as JSON through dispatch. The page's replies and calls come back through handleMessages, where a
 * responseId means an answer and a handlerName means a call.
 */
package com.minobex.organ.browsermodule.handler;

import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a JS bridge: the page calls native handlers by name and gets their answers, and
 * native code calls the page's handlers the same way. The page's messages arrive through "yy://"
 * URLs that BridgeWebViewClient catches; native messages go in through evaluateJavascript.
 */
public class JsBridgeWebView extends WebView {
    /**
     * Package-private so BridgeWebViewClient can test URLs against the same prefixes.
     */
    static final String SCHEME = "yy://";
    /**
     * URLs with this prefix carry a URL-encoded JSON array of queued page messages after it.
     */
    static final String RETURN_QUEUE = SCHEME + "return/_fetchQueue/";

    /**
     * Registering the same name again replaces the earlier handler.
     */
    private final Map<String, DataHandler> handlers = new HashMap<>();
    /**
     * An entry is removed when its answer arrives, so each callback fires at most once; calls
     * never answered stay in the map.
     */
    private final Map<String, ResponseCallback> callbacks = new HashMap<>();
    /** Messages sent before the page's bridge is injected; null once it is. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    /**
     * Counter combined with the time to build ids such as "JAVA_CB_1_" plus milliseconds.
     */
    private long uniqueId = 0;

    public JsBridgeWebView(Context context) {
        super(context);
        // The bridge is written in JavaScript, so nothing works without this setting.
        getSettings().setJavaScriptEnabled(true);
    }

    public void registerHandler(String name, DataHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, ResponseCallback callback) {
        JSONObject message = new JSONObject();
        message.put("handlerName", name);
        message.put("data", data);
        // Without a callback, no id is sent, and the page's handler gets a reply function that
        // sends nothing.
        if (callback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            callbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        if (startupMessages != null) {
            // Buffered until the first page finishes loading.
            startupMessages.add(message);
        } else {
            dispatch(message);
        }
    }

    void onBridgeLoaded() {
        List<JSONObject> messages = startupMessages;
        // Null from now on, so later calls, including those on later pages, dispatch immediately.
        startupMessages = null;
        if (messages != null) {
            for (JSONObject message : messages) dispatch(message);
        }
    }

    private void dispatch(JSONObject message) {
        // The message is stringified twice so the page receives a quoted JS string literal. For
        // example, {"data":"x"} becomes "{\"data\":\"x\"}", which _handleMessageFromNative then
        // parses.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSON.toJSONString(message.toJSONString()) + ");", null);
    }

    /** The page has queued messages: ask for them; they come back as a RETURN_QUEUE URL. */
    void flushMessageQueue() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
    }

    /** Runs the page's messages: answers to native calls, and calls of native handlers. */
    void handleMessages(String json) {
        for (Object o : JSON.parseArray(json)) {
            JSONObject message = (JSONObject) o;
            String responseId = message.getString("responseId");
            // A responseId marks the page's answer to an earlier callHandler; the callback is
            // removed and run.
            if (responseId != null) {
                ResponseCallback callback = callbacks.remove(responseId);
                if (callback != null) callback.onResponse(message.getString("responseData"));
                continue;
            }
            String callbackId = message.getString("callbackId");
            // The answer is sent back only when the page supplied a callbackId.
            ResponseCallback answer = data -> {
                if (callbackId == null) return;
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                dispatch(response);
            };
            String name = message.getString("handlerName");
            // A message with no name goes to a fresh DefaultHandler; a name with no registered
            // handler is dropped, and no answer is sent.
            DataHandler handler = name == null ? new DefaultHandler() : handlers.get(name);
            if (handler != null) handler.handle(message.getString("data"), answer);
        }
    }
}
