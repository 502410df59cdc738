// Stand-in for Walle's channel reader, which is not served. Walle reads the channel written into
// a signed APK's signing block; the app runs here from its classes with no such APK, so the
// channel is always the default that the caller gives.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
