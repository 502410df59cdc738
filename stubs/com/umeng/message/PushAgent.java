// Stand-in for Umeng's push SDK (com.umeng.message), which is not served: there is no push
// service here. It keeps the registration, the alias and the click handler in memory.
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final String deviceToken = UUID.randomUUID().toString();
    private final Set<String> aliases = new HashSet<>();
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Succeeds at once, on the caller's thread, with a random token; Umeng's agent gets its token
     * from the push service.
     */
    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken);
    }

    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(aliases.add(type + ":" + alias), alias);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(aliases.remove(type + ":" + alias), alias);
    }
}
