/*
 * Application class that, when created, registers the app with the WeChat open API and sets up
 * analytics and push for the install channel. Push registration and the notification click handler
 * are applied again each time the app returns to the foreground. The shared click handler routes a
 * tapped message's "url" at once if the main screen exists. Otherwise it launches the app normally
 * and leaves the url under "JumpToApp" for MainActivity to pick up.
 */
package com.minobex.organ.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;
import com.minobex.aicenter.xframe.manager.AppManager;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.base.BaseApplication;
import com.minobex.organ.commonlib.route.Router;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class App extends BaseApplication {
    /**
     * Both push setups attach this one handler, so a tap behaves the same whether push was set up
     * at creation or on return to the foreground.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void launchApp(Context context, UMessage msg) {
            String url = msg.extra.get("url");
            // No MainActivity in AppManager: the default launch runs first and the url waits in
            // SPUtils under "JumpToApp", which MainActivity.initView routes and then clears.
            if (AppManager.getInstance().getActivity(MainActivity.class) == null) {
                super.launchApp(context, msg);
                SPUtils.save("JumpToApp", url);
            } else {
                // The main screen already exists, so the message's url is routed straight away.
                Router.route(url);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initWechat();
        initThirdParty();
    }

    /**
     * 微信
     */
    private void initWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Re-registers the same app id whenever the WeChat refresh broadcast arrives, keeping the
        // registration current after that app refreshes.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }


    private void initThirdParty() {
        // "guanfang" is the fallback channel passed to the channel reader; the result is also saved so other
        // code can read "channel" from SPUtils.
        String channel = WalleChannelReader.getChannel(this, "guanfang");
        SPUtils.save("channel", channel);

        // The build type picks the key pair and log setting: non-release builds use the debug key
        // with logging on, and release builds use the release key with logging off.
        if (!GlobalConfig.isRelease()) {
            UMConfigure.init(this, "YOUR_UMENG_DEBUG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_DEBUG_PUSH_SECRET");
            UMConfigure.setLogEnabled(true);
        } else {
            UMConfigure.init(this, "YOUR_UMENG_RELEASE_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_RELEASE_PUSH_SECRET");
            UMConfigure.setLogEnabled(false);
        }

        // Page views are collected automatically rather than reported by hand per screen.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("1111111111111111", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                //注册失败会返回Failure
                Log.i("1111111111111111", s + "      " + s1);
            }
        });
        mPushAgent.setNotificationClickHandler(notificationClickHandler);


    }

    @Override
    public void notifyForeground() {
        // Repeats the push registration and click handler setup from initThirdParty each time the
        // app comes to the foreground.
        super.notifyForeground();
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("1111111111111111", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                //注册失败会返回Failure
                Log.i("1111111111111111", s + "      " + s1);
            }
        });
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

}
