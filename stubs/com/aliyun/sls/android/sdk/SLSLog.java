// Stand-in for the Aliyun SLS log Android SDK (not served), called members only.
package com.aliyun.sls.android.sdk;

public class SLSLog {
    static boolean enabled;

    /**
     * In this stub the call only sets a flag, and no SDK debug output follows; in the SDK it turns
     * on the SDK's own log output.
     */
    public static void enableLog() {
        enabled = true;
    }
}
