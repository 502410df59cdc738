/*
 * Runs the app-wide setup in onCreate in a fixed order: routing first, then the image loader, then
 * the OSS client, and finally an activity counter. The counter rises in onActivityStarted and
 * falls in onActivityStopped. Reaching zero marks the app as being in the background, and the next
 * start from zero calls notifyForeground. Because wasInBackground begins false, the very first
 * activity start never triggers it.
 */
package com.minobex.organ.commonlib.base;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$student;
import com.minobex.aicenter.xframe.base.XApplication;
import com.minobex.aicenter.xframe.utils.image.ImageLoader2;
import com.minobex.organ.commonlib.oss.OssManager;
import com.minobex.organ.commonlib.utils.ImageLoaderGlobal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Application base: sets up routing, image loading and OSS uploads, and tells subclasses through
 * notifyForeground when the app comes back to the foreground.
 */
public class BaseApplication extends XApplication {
    /**
     * Number of activities started and not yet stopped.
     */
    private int startedActivities;
    /**
     * Set only when the count drops to zero; cleared when the return to the foreground is
     * announced.
     */
    private boolean wasInBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
        ImageLoader2.getInstance().init(new ImageLoaderGlobal());
        OssManager.getInstance().init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The first activity started after all had stopped means the app is back in front.
                if (startedActivities++ == 0 && wasInBackground) {
                    wasInBackground = false;
                    notifyForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement means that the activity taking the count from 1 to 0 is the
                // one that marks the background.
                if (--startedActivities == 0) {
                    wasInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void initRouter() {
        ARouter.init(this);
        // ARouter finds its generated route index by scanning the APK's dex files. Where there are
        // none (a run on the JVM) the index stays empty: the generated groups are added here, and
        // the interceptor service, which init could not find then, is looked up again. ARouter is
        // set up once and keeps the Application of its first init, while the JVM may make more
        // than one: screens are started from this one.
        if (ARouter.getInstance().navigation(InterceptorService.class) == null) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            // Both generated roots fill one map keyed by group name, so for a key present in both,
            // the class from the student root is the one kept.
            new ARouter$$Root$$arouterapi().loadInto(groups);
            new ARouter$$Root$$student().loadInto(groups);
            try {
                for (Class<? extends IRouteGroup> group : groups.values()) {
                    // Each group class is built through its public no-argument constructor, and
                    // its routes are added to the router.
                    ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
                }
                Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
                Method afterInit = router.getDeclaredMethod("afterInit");
                afterInit.setAccessible(true);
                // afterInit and mContext are static and private, hence the null target and the
                // setAccessible calls.
                afterInit.invoke(null);
                Field context = router.getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(null, this);
            } catch (Exception e) {
                // Any reflection or construction failure stops startup rather than leaving routing
                // half set up.
                throw new IllegalStateException("ARouter routes", e);
            }
        }
    }

    /**
     * Called each time the app comes back to the foreground (not at the first start).
     */
    public void notifyForeground() {
    }
}
