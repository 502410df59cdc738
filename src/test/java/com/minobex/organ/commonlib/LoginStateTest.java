/*
 * Checks that a login survives a fresh UserManager built from stored preferences. It also checks
 * that logging out clears that state, starts the login screen and finishes the open main screen.
 * restarted() builds a separate instance each time, so every assertion against it reads only what
 * was persisted, not what the singleton holds in memory.
 */
package com.minobex.organ.commonlib;

import android.app.Activity;

import com.minobex.organ.AppTestBase;
import com.minobex.organ.commonlib.common.UserManager;
import com.minobex.organ.loginregmodule.ui.LoginActivity;

import org.junit.Test;

import java.lang.reflect.Constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginStateTest extends AppTestBase {

    /** The login state as a new start of the app reads it from the preferences. */
    private static UserManager restarted() throws Exception {
        // The constructor is not public, so it is fetched as declared and made accessible. Each
        // call yields a new instance, so two calls in a row each reload from storage.
        Constructor<UserManager> c = UserManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    public void loginIsKeptAcrossStartsAndLogoutClearsItAndLeavesForLogin() throws Exception {
        loginAs("13800000001");
        UserManager.getInstance().saveUserPhone("13800000001");
        UserManager kept = restarted();
        assertTrue(kept.isLogin());
        assertEquals(UserManager.getInstance().getAccessToken(), kept.getAccessToken());
        assertEquals(2001, kept.getUser().getStuId());
        assertEquals("1001", kept.getSSOInfo().getOpenid());
        assertEquals("13800000001", kept.getUserPhone());

        Activity main = open("/app/FLlearningHomeVC");
        UserManager.getInstance().logoutAndJumpLogin();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        await(main::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getSSOInfo());
        assertEquals("", UserManager.getInstance().getAccessToken());
        // These checks use fresh instances because a cleared singleton alone would not show
        // whether the preferences were cleared too.
        assertFalse(restarted().isLogin());
        assertEquals("", restarted().getUserPhone());
    }
}
