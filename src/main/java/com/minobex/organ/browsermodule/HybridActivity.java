/*
 * Hosts a full-page web app in a JsBridgeWebView wrapped by AgentWeb, with the native action bar
 * hidden at first and a custom view shown on main-frame load errors. initView starts loading url
 * and registers this activity's own handlers for the action bar, loading dialog, toasts and status
 * bar. It then hands the WebView and this activity to the WebBridgeManager singleton, which adds
 * the shared handlers. Page loading opens and closes the progress dialog. Pause and resume are
 * reported to the page as bridge calls instead of to AgentWeb. onDestroy tears down AgentWeb and
 * releases the singleton's reference to the WebView.
 */
package com.minobex.organ.browsermodule;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils;
import com.minobex.aicenter.xframe.widget.ToastUtils;
import com.minobex.organ.browsermodule.handler.BridgeWebViewClient;
import com.minobex.organ.browsermodule.handler.DataHandler;
import com.minobex.organ.browsermodule.handler.JsBridgeWebView;
import com.minobex.organ.browsermodule.handler.ResponseCallback;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.base.BaseActivity;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil;
import com.minobex.organ.commonlib.widget.XActionBar;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import me.jessyan.autosize.utils.LogUtils;

@Route(path = "/browser/hybrid")
public class HybridActivity extends BaseActivity {
    private static final String TAG = HybridActivity.class.getName();

    @Autowired(name = "urlStr")
    public String url;

    @Autowired
    public String fromRoute;
    public JsBridgeWebView webView;

    private AgentWeb agentWeb;
    private LinearLayout contentLayout;
    private XActionBar actionBar;
    /**
     * Inflated with no parent and handed to AgentWeb as the main-frame error view; its buttons
     * reload url or close the activity.
     */
    private View errorView;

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
        // Starts hidden, and appears only when the page calls showNativeNavBar.
        actionBar.setVisibility(View.GONE);

        errorView = LayoutInflater.from(this).inflate(R.layout.layout_error_broswer, null);
        errorView.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            // Retry reloads the original url from the extra, not the page that failed; agentWeb is
            // read at click time, after the builder below has assigned it.
            agentWeb.getUrlLoader().loadUrl(url);
        });
        errorView.findViewById(R.id.tv_back).setOnClickListener(v -> {
            finish();
        });

        // Must exist before createWebViewClient runs in the chain below, since the bridge client
        // captures this field.
        webView = new JsBridgeWebView(HybridActivity.this);

        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebViewClient(createWebViewClient())
                .setWebChromeClient(chromeClient)
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(errorView)
                .setWebView(webView)
                .createAgentWeb()
                .ready()
                .go(url);
        agentWeb.getAgentWebSettings().getWebSettings().setMediaPlaybackRequiresUserGesture(false);
        agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString() + "OrganStudent");
        if (GlobalConfig.isDebug) {
            AgentWebConfig.debug();
        }

        registerNativeHandlers();

        // setWebView must come first, because register attaches handlers to the singleton's
        // webView field and would fail while it is null.
        WebBridgeManager.getInstance().setWebView(webView);
        WebBridgeManager.getInstance().register(this);
    }

    private void registerNativeHandlers() {
        webView.registerHandler("hideNativeNavBar", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                actionBar.setVisibility(View.GONE);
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
                finish();
                function.onResponse("success");
            }
        });

        // showLoading, hideLoading and showMessage act without sending any reply through the
        // callback.
        webView.registerHandler("showLoading", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                showProgressDialog();
            }
        });
        webView.registerHandler("hideLoading", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                hideProgressDialog();
            }
        });
        webView.registerHandler("showMessage", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // data is shown as the toast text exactly as given, with no JSON parsing.
                ToastUtils.show(data);
            }
        });
        webView.registerHandler("hiddenStatusBar", new DataHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Switches to full screen, calls changeStatusColor with false, then replies with
                // the status bar height passed through px2dp and turned into a string.
                MainActivityStatusBarUtil.fullScreen(HybridActivity.this);
                MainActivityStatusBarUtil.changeStatusColor(HybridActivity.this, false);
                function.onResponse(DensityUtils.px2dp(StatusBarUtils.getStatusBarHeight(getContext())) + "");
            }
        });
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            BridgeWebViewClient bridgeClient = new BridgeWebViewClient(webView);

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return bridgeClient.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return bridgeClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Calls super as well as the bridge client, then opens the dialog. The dialog is
                // closed by onPageFinished or by the API 23 error callback.
                super.onPageStarted(view, url, favicon);
                bridgeClient.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bridgeClient.onPageFinished(view, url);
                hideProgressDialog();
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                hideProgressDialog();
            }
        };
    }

    /**
     * Titles are written to the action bar even while it is hidden, so it already shows the
     * current title when the page reveals it.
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
        // Pause and resume go to the page as didEnterBackground and didBecomeActive, each with an
        // empty payload and an ignored reply; AgentWeb receives only the destroy event.
        webView.callHandler("didEnterBackground", "", data -> {

        });
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.callHandler("didBecomeActive", "", data -> {

        });
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        // Drops the singleton's reference to this WebView and cancels RxTimerUtil's timer.
        WebBridgeManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same back handling as BrowserActivity: a splash launch first opens home or login, then
        // web history is stepped back before finishing.
        if (!Judge.isEmpty(fromRoute)) {
            if (fromRoute.equals("/main/splash")) {
                routeOnBack(UserManager.getInstance().isLogin());
            }
        }
        if (!agentWeb.back()) {
            finish();
        }
    }

    private void routeOnBack(boolean isLogin) {
        if (isLogin) {
            ARouter.getInstance().build("/app/FLlearningHomeVC").navigation();
        } else {
            ARouter.getInstance().build("/user/FLLoginVerVC").navigation();
        }
    }
}
