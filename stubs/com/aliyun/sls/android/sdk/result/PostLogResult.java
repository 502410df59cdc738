// Stand-in for the Aliyun SLS log Android SDK (not served), called members only.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
