// Stand-in for AgentWeb (com.just.agentweb), a web container library that is not served: puts the
// given WebView into the parent layout, applies the settings and clients, loads the URL, shows the
// main-frame error view when the page fails and forwards the activity's life cycle.
package com.just.agentweb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView webView;
    private final View errorView;
    private final AbsAgentWebSettings settings;

    private AgentWeb(Builder b) {
        webView = b.webView != null ? b.webView : new WebView(b.activity);
        errorView = b.errorView;
        settings = b.settings != null ? b.settings : AbsAgentWebSettings.getInstance();
        settings.toSetting(webView);
        // The WebView and the error view go straight into the caller's parent with the same layout
        // params, whereas the library first wraps them in a frame layout of its own.
        b.parent.addView(webView, b.params);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            b.parent.addView(errorView, b.params);
        }
        if (b.client != null) {
            b.client.agentWeb = this;
            webView.setWebViewClient(b.client);
        }
        if (b.chromeClient != null) webView.setWebChromeClient(b.chromeClient);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AbsAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    /** Goes back in the page's history; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    void showError() {
        if (errorView == null) return;
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public UrlLoader getUrlLoader() {
        return url -> {
            if (errorView != null) errorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public interface UrlLoader {
        void loadUrl(String url);
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private WebViewClient client;
        private WebChromeClient chromeClient;
        private AbsAgentWebSettings settings;
        private View errorView;
        private WebView webView;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /** The page carries no progress indicator. */
        public Builder closeIndicator() {
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /** Only the strict check is offered: pages get no extra JavaScript interfaces. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setMainFrameErrorView(View errorView) {
            this.errorView = errorView;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            AgentWeb agentWeb = new AgentWeb(this);
            if (url != null) agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }
}
