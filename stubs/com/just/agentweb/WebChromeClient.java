// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb), which is not served.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
