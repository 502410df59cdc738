// Stand-in for AgentWeb's global configuration (com.just.agentweb), which is not served.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebConfig {
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
