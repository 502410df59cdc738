package com.minobex.organ.browsermodule.handler;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Catches the bridge's "yy://" URLs and puts the bridge into each loaded page as
 * window.WebViewJavascriptBridge (init, send, registerHandler, callHandler), announced by the
 * "WebViewJavascriptBridgeReady" event.
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * The early return makes repeated injection harmless. Native messages arriving before the page
     * calls init are kept in received and replayed once init runs. A handler's reply goes back
     * through send with responseId set to the caller's callbackId.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var frame=document.createElement('iframe');frame.style.display='none';document.documentElement.appendChild(frame);"
            + "var queue=[],handlers={},callbacks={},uid=1,received=[],defaultHandler;"
            + "function send(m,cb){if(cb){var id='cb_'+(uid++)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id}"
            + "queue.push(m);frame.src='yy://__QUEUE_MESSAGE__/'}"
            + "function handle(json){var m=JSON.parse(json);if(m.responseId){var cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData)}return}"
            + "var reply=function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d})};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h)h(m.data,reply)}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;var r=received;received=null;r.forEach(handle)},"
            + "send:function(d,cb){send({data:d},cb)},"
            + "registerHandler:function(n,h){handlers[n]=h},"
            + "callHandler:function(n,d,cb){send({handlerName:n,data:d},cb)},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];frame.src='yy://return/_fetchQueue/'+encodeURIComponent(s)},"
            + "_handleMessageFromNative:function(json){if(received)received.push(json);else handle(json)}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e)})();";

    private final JsBridgeWebView webView;

    public BridgeWebViewClient(JsBridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload delegates to the string one, so both take the same path.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(JsBridgeWebView.RETURN_QUEUE)) {
            webView.handleMessages(Uri.decode(url.substring(JsBridgeWebView.RETURN_QUEUE.length())));
            // Returning true cancels the navigation, so the hidden iframe never loads the bridge
            // URL.
            return true;
        }
        if (url.startsWith(JsBridgeWebView.SCHEME)) {
            webView.flushMessageQueue();
            return true;
        }
        // URLs outside the bridge load normally.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is sent before onBridgeLoaded, so the buffered messages are evaluated after
        // the bridge they call into.
        view.evaluateJavascript(BRIDGE_JS, null);
        webView.onBridgeLoaded();
    }
}
