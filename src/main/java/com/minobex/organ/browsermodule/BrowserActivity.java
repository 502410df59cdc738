/*
 * Shows the page from the url extra inside an AgentWeb container under a native action bar, using
 * a JsBridgeWebView so page scripts can call named native handlers. initView creates the WebView,
 * wraps it in AgentWeb, starts loading url, adjusts settings and then registers the handlers. The
 * WebViewClient forwards loading callbacks to a BridgeWebViewClient bound to the same WebView.
 * Page titles go to the action bar and lifecycle events go to AgentWeb. Back goes through web
 * history before closing, and a launch from the splash route first opens another screen.
 */
package com.minobex.organ.browsermodule;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.organ.browsermodule.handler.BridgeWebViewClient;
import com.minobex.organ.browsermodule.handler.DataHandler;
import com.minobex.organ.browsermodule.handler.JsBridgeWebView;
import com.minobex.organ.browsermodule.handler.ResponseCallback;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import me.jessyan.autosize.utils.LogUtils;

@Route(path = "/browser/FLWebCommonVC")
public class BrowserActivity extends BaseActivity {
    private static final String TAG = BrowserActivity.class.getName();

    @Autowired(name = "urlStr")
    public String url;

    @Autowired
    public String fromRoute;
    /**
     * This field is read by createWebViewClient and by the handler registrations, so it has to be
     * set before either runs.
     */
    public JsBridgeWebView webView;

    private AgentWeb agentWeb;
    private LinearLayout contentLayout;
    private XActionBar actionBar;

    @Override
    protected void onPre() {
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        contentLayout = findViewById(R.id.content);
        actionBar = findViewById(R.id.xab);
        actionBar.setLeftImageClick(v -> {
            onBackPressed();
        });

        // Must be assigned before createWebViewClient runs inside the builder chain below, because
        // the bridge client's field initializer reads webView at that moment.
        webView = new JsBridgeWebView(BrowserActivity.this);

        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebViewClient(createWebViewClient())
                .setWebChromeClient(chromeClient)
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebView(webView)
                .createAgentWeb()
                .ready()
                .go(url);
        // Lets page media start playing without a user gesture.
        agentWeb.getAgentWebSettings().getWebSettings().setMediaPlaybackRequiresUserGesture(false);
        // "OrganStudent" is appended directly to the existing user agent string, with no
        // separator.
        agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString() + "OrganStudent");
        if (GlobalConfig.isDebug) {
            AgentWebConfig.debug();
        }

        // Gives the page three calls: hide the action bar, show it, or close this activity.
        registerNativeHandlers();
    }

    private void registerNativeHandlers() {
        webView.registerHandler("hideNativeNavBar", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                actionBar.setVisibility(View.GONE);
                // Each handler here acts first and then replies "success" through the callback.
                function.onResponse("success");
            }
        });
        webView.registerHandler("showNativeNavBar", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                actionBar.setVisibility(View.VISIBLE);
                function.onResponse("success");
            }
        });
        webView.registerHandler("dissmissWebView", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // finish() only schedules the end of the activity, so the reply below is still
                // sent.
                finish();
                function.onResponse("success");
            }
        });
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            // Built once, when createWebViewClient is called from the builder chain in initView,
            // from the webView field as it is at that time.
            BridgeWebViewClient bridgeClient = new BridgeWebViewClient(webView);

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both URL-loading overloads return the bridge client's answer, so it decides
                // whether a navigation is consumed or loaded by the WebView.
                return bridgeClient.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return bridgeClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page start and finish go only to the bridge client; super is not called for
                // either.
                bridgeClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                bridgeClient.onPageFinished(view, url);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the API 23 error callback is overridden, and it defers entirely to the base
                // class.
                super.onReceivedError(view, request, error);
            }
        };
    }

    /**
     * This initializer runs during construction, before initView, but it touches actionBar only
     * when a title arrives, and by then initView has assigned it.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.d(TAG + " onProgressChanged = " + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            actionBar.setTitle(title);
        }
    };

    @Override
    protected void onPause() {
        // agentWeb is null until initView has built it, hence the checks in each lifecycle method.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }

        super.onPause();

    }

    @Override
    protected void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        // Clears the singleton's WebView reference and cancels RxTimerUtil's timer, whether or not
        // this activity set that WebView.
        WebBridgeManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When launched from "/main/splash", first opens home if logged in or login otherwise.
        // Then, in every case, web history is stepped back if possible, and the activity finishes
        // only when there is nothing left to go back to.
        if (!Judge.isEmpty(fromRoute)) {
            if (fromRoute.equals("/main/splash")) {
                routeOnBack(UserManager.getInstance().isLogin());
            }
        }
        if (!agentWeb.back()) {
            finish();
        }
    }

    /**
     * e.g. isLogin true opens "/app/FLlearningHomeVC"; false opens "/user/FLLoginVerVC".
     */
    private void routeOnBack(boolean isLogin) {
        if (isLogin) {
            ARouter.getInstance().build("/app/FLlearningHomeVC").navigation();
        } else {
            ARouter.getInstance().build("/user/FLLoginVerVC").navigation();
        }
    }
}
