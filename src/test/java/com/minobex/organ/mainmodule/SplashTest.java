/*
 * Checks the splash screen. A logged-in start shows the cached image setting and its countdown,
 * fetches the next image and show time into SPUtils, and opens main after the countdown. A start
 * with nobody logged in hides the skip button and opens login at once.
 */
package com.minobex.organ.mainmodule;

import android.os.Looper;
import android.widget.TextView;

import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.utils.SPUtils;
import com.minobex.organ.loginregmodule.ui.LoginActivity;
import com.minobex.organ.student.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    @Test
    public void showsTheCachedSplashCachesTheNextAndOpensMain() {
        loginAs("13800000001");
        SPUtils.save("splash_img_url", server.baseUrl() + "/media/banner.png");
        SPUtils.save("splash_show_time", 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The countdown text starts from the cached show time, 2, and not from the value just
        // fetched.
        assertEquals("跳过 2", ((TextView) splash.findViewById(R.id.tv_skip)).getText().toString());
        await(() -> SPUtils.get("splash_img_url", "").equals(server.baseUrl() + "/media/splash.png"));
        // The fetched show time, 3, is stored for the next start, as is the new image URL.
        assertEquals(3, SPUtils.get("splash_show_time", 0));

        // Advancing the main looper's clock by three seconds lets the two-second countdown run
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withNobodyLoggedInOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(false, splash.findViewById(R.id.tv_skip).isShown());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
