/*
 * Drives the plain browser screen and the hybrid web screen. Pages are opened through ARouter with
 * urlStr and fromRoute extras. The tests then work through the WebView's shadow, calling its
 * client callbacks directly and reading the last loaded URL and the last evaluated JavaScript.
 * call replays the JavaScript bridge's message exchange, so each native handler can be invoked and
 * its answer checked.
 */
package com.minobex.organ.browsermodule;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.widget.XActionBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserTest extends AppTestBase {

    /**
     * fromRoute may be null; the hybrid tests pass null.
     */
    private <T extends Activity> T openPage(String path, String url, String fromRoute) {
        ARouter.getInstance().build(path).withString("urlStr", url).withString("fromRoute", fromRoute).navigation();
        return launch(nextStarted());
    }

    /** The page calls a native handler through the bridge; returns the answer it gets, or null. */
    private static String call(WebView web, String handler, String data) {
        // Builds one bridge message; the native answer must echo the callbackId cb_<handler> as
        // its responseId.
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data);
        message.put("callbackId", "cb_" + handler);
        ShadowWebView shadow = shadowOf(web);
        // Loading the queue-message URL makes the native side ask the page for its message queue.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        // Checks that the native side evaluated the fetch-queue call before the queue is handed
        // over.
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadow.getLastEvaluatedJavascript());
        // The page's reply arrives as a return URL carrying the URI-encoded JSON array of
        // messages.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode("[" + message + "]"));
        // Handlers may post their reply, so the main looper runs before the last script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadow.getLastEvaluatedJavascript();
        // A handler that does not answer leaves some other script last, and null is returned.
        if (!js.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) return null;
        // The argument is a JSON string literal: the first parse unquotes it and the second turns
        // it into the message object.
        JSONObject answer = JSON.parseObject((String) JSON.parse(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))));
        assertEquals("cb_" + handler, answer.getString("responseId"));
        return answer.getString("responseData");
    }

    @Test
    public void browserLoadsTheUrlWithThePageTitleAndBackGoesWhereItCameFrom() {
        loginAs("13800000001");
        String url = server.baseUrl() + "/page/welcome.html";
        BrowserActivity a = openPage("/browser/FLWebCommonVC", url, "/main/splash");
        // The URL passed as urlStr is loaded unchanged.
        assertEquals(url, shadowOf(a.webView).getLastLoadedUrl());
        // The title is handed straight to the chrome client, as a loaded page would hand it.
        shadowOf(a.webView).getWebChromeClient().onReceivedTitle(a.webView, "欢迎");
        assertEquals("欢迎", ((XActionBar) a.findViewById(R.id.xab)).getTitleView().getText().toString());
        // Back starts the screen named by fromRoute and finishes the browser.
        a.onBackPressed();
        assertEquals("com.minobex.organ.student.MainActivity", nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void hybridHandlersAnswerThePage() {
        loginAs("13800000001");
        String url = server.baseUrl() + "/page/answer.html";
        HybridActivity a = openPage("/browser/hybrid", url, null);
        WebView web = a.webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Once the page finishes, the screen notifies it through JavaScript that contains
        // didBecomeActive.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("didBecomeActive"));
        // getUserInfo answers with the logged-in account's data as JSON.
        assertEquals("李明", JSON.parseObject(call(web, "getUserInfo", "")).getString("studentName"));
        // Values stored by setDeviceValueForKey come back from getDeviceValueForKey; data without
        // a key answers failure.
        assertEquals("success", call(web, "setDeviceValueForKey", "{\"key\":\"level\",\"value\":\"3\"}"));
        assertEquals("3", call(web, "getDeviceValueForKey", "{\"key\":\"level\"}"));
        assertEquals("failure", call(web, "setDeviceValueForKey", "{}"));
        assertEquals("java submitFromWeb2 back to you", call(web, "submitFromWeb", ""));
        assertTrue(call(web, "getDeviceInfo", "").length() > 0);
        String audio = server.baseUrl() + "/media/apple.mp3";
        // The media player shadow needs info for the URL before it can prepare it: 1000 ms long,
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals("success", call(web, "playDeviceAudioWithUrl", "{\"audioUrl\":\"" + audio + "\"}"));
        assertEquals("success", call(web, "stopDeviceAudioWithUrl", ""));
        // These two handlers do not answer the page.
        assertNull(call(web, "playAnswerRightVoice", ""));
        assertNull(call(web, "showMessage", "加油"));
        assertEquals("加油", ShadowToast.getTextOfLatestToast());
        assertEquals("success", call(web, "apiErrorCode", "500"));
        assertEquals("success", call(web, "showNativeNavBar", ""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.xab).getVisibility());
        assertEquals("success", call(web, "hideNativeNavBar", ""));
        assertEquals(View.GONE, a.findViewById(R.id.xab).getVisibility());
        // hiddenStatusBar answers with digits only.
        assertTrue(call(web, "hiddenStatusBar", "").matches("\\d+"));
        call(web, "showLoading", "");
        assertTrue(a.mLoadingDialog.isShowing());
        call(web, "hideLoading", "");
        assertTrue(!a.mLoadingDialog.isShowing());
        call(web, "buryLogMessage", "{\"moduleTopic\":\"h5_answer\",\"body\":\"{}\"}");
        // The log reaches the server in the background, so the test waits for it to appear.
        await(() -> server.logs().toString().contains("h5_answer"));
    }

    @Test
    public void hybridHandlersOpenRoutesAndClose() {
        loginAs("13800000001");
        HybridActivity a = openPage("/browser/hybrid", server.baseUrl() + "/page/answer.html", null);
        assertEquals("success", call(a.webView, "showDevicePerfect", ""));
        // showDevicePerfect opens the star screen.
        assertEquals("com.minobex.organ.commonlib.view.PerfectStarViewActivity", nextStarted().getComponent().getClassName());
        call(a.webView, "finishAnswer", "{\"homeworkId\":\"hw5001\"}");
        // finishAnswer passes the homework id on to the next screen and closes this one.
        assertEquals("hw5001", nextStarted().getStringExtra("homeworkId"));
        assertTrue(a.isFinishing());
        HybridActivity b = openPage("/browser/hybrid", server.baseUrl() + "/page/answer.html", null);
        assertEquals("success", call(b.webView, "dissmissWebView", ""));
        assertTrue(b.isFinishing());
        // dissmissWebView closes the screen without starting another.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
