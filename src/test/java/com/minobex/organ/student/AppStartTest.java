/*
 * Checks under Robolectric's own runner, without the shared test base, that the application object
 * is this package's App and that a freshly set-up splash activity shows its splash image.
 */
package com.minobex.organ.student;

import com.minobex.organ.mainmodule.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndSplashShowsItsScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(com.minobex.organ.mainmodule.R.id.iv_splash).isShown());
    }
}
