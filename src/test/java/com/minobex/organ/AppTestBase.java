/*
 * Shared Robolectric base for the app's tests. Before each test a new BackendServer starts, its
 * base URL goes into GlobalConfig, and the manifest's content providers are created. After each
 * test the login, server, Rx timers and speech input property are cleared. The helpers drive the
 * main looper: await idles it in real time, while run also moves its clock forward. next and
 * nextStarted poll for the next started intent, and launch builds that screen through its whole
 * lifecycle. texts walks the view tree to gather what the screen shows, for assertions.
 */
package com.minobex.organ;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.bean.SSOBean;
import com.minobex.organ.commonlib.bean.UserCenterBean;
import com.minobex.organ.commonlib.common.UserInfo;
import com.minobex.organ.commonlib.common.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;
import speech.SpeechEngine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend replacement that the app's own setting points at, with
 * helpers to wait for answers, follow navigation and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Replaced by startServer in every test; subclasses read and seed its tables.
     */
    protected BackendServer server;

    @Before
    public void startServer() {
        // Restarting the Rx schedulers first drops timers that an earlier test left before any app
        // code runs.
        stopTimers();
        server = BackendServer.start();
        // This must run before the app builds any request, so that requests go to this test's
        // server.
        GlobalConfig.setBaseUrl(server.baseUrl());
    }

    /** The content providers that the manifest declares, created as Android creates them at the app's start. */
    @Before
    public void createProviders() throws PackageManager.NameNotFoundException, ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Each declared provider class is loaded by name and set up; a name that cannot be loaded
        // fails the test with ClassNotFoundException.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
        }
    }

    @After
    public void stopServer() {
        // Clears the login that loginAs saved, so the next test starts signed out.
        UserManager.getInstance().logout();
        server.stop();
        stopTimers();
        // Clears the recording path that microphone set.
        System.clearProperty(SpeechEngine.INPUT);
    }

    /**
     * The microphone: a sound of this many seconds that is a tone for its first voiced seconds,
     * then silence. Returns the recording's bytes.
     */
    protected static byte[] microphone(double voiced, double seconds) throws IOException {
        // 16000 samples a second at 16 bits: 2.5 seconds gives 40000 samples, an 80000-byte data
        // chunk after the 44-byte header.
        int samples = (int) (seconds * 16000);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        // Standard RIFF/WAVE header: chunk size is 36 plus the data bytes, PCM format 1, one
        // channel, 16000 Hz, byte rate 32000, block align 2, 16 bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
        // Samples before voiced*16000 are a sine wave of amplitude 8000 and the rest are zero;
        // voiced 1.0 over 2.0 seconds voices the first 16000 of 32000 samples.
        for (int i = 0; i < samples; i++) b.putShort((short) (i < voiced * 16000 ? 8000 * Math.sin(i / 5.0) : 0));
        File wav = File.createTempFile("voice", ".wav");
        Files.write(wav.toPath(), b.array());
        // Points SpeechEngine.INPUT at the temporary file; stopServer clears the property after
        // the test.
        System.setProperty(SpeechEngine.INPUT, wav.getPath());
        return b.array();
    }

    /** Timers that screens left running (RxTimerUtil's countdowns) end with their test. */
    private static void stopTimers() {
        // Stops the standard schedulers and starts them again, ending any timed work still queued
        // on them.
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** Logs the account with this mobile in as the app keeps a login, with a token the server issued. */
    protected UserInfo loginAs(String mobile) {
        JSONObject account = null;
        // Scans the whole table; if several accounts share the mobile, the last one wins.
        for (Object o : server.table("accounts")) {
            if (mobile.equals(((JSONObject) o).getString("mobile"))) account = (JSONObject) o;
        }
        SSOBean sso = new SSOBean();
        // The ticket and openid are built from the mobile and the account id; only the access
        // token comes from the server.
        sso.setGrantingTicket("TGT-" + mobile);
        sso.setOpenid(account.getString("id"));
        UserCenterBean center = new UserCenterBean();
        center.setId(account.getIntValue("id"));
        center.setAccessToken(server.issueToken(account));
        // The access token expires in one hour and the refresh token in two, both counted from
        // now, so the saved session is current.
        center.setAccessTokenExpireTime(System.currentTimeMillis() + 3_600_000L);
        center.setRefreshTokenExpireTime(System.currentTimeMillis() + 7_200_000L);
        UserInfo user = account.toJavaObject(UserInfo.class);
        // All three records are saved, as the app does when it keeps a login.
        UserManager.getInstance().saveSSOInfo(sso);
        UserManager.getInstance().saveUserCenter(center);
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs only the tasks that are due without moving the looper clock; the 20 ms
            // sleep gives background threads real time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails once 10 s of wall time have passed without the condition holding.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app, its clock included, until the condition holds, for at most 30 s. */
    protected static void run(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // Each pass moves the main looper's clock 100 ms, so delayed posts and countdowns run;
            // the 30 s limit is wall time, not looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
        }
    }

    /** The next screen that the app asked for, the app and its clock run until then. */
    protected static Intent next() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out once.
        run(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen that the app asked for, waited for. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // Unlike next, this leaves the looper clock where it is, so navigation posted with a delay
        // is not reached.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that an intent names, as the system would. */
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name an explicit component; T comes from the caller, so a wrong type
            // fails with ClassCastException where the result is assigned.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs the screen through create, start, post-create, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a route as the app's code does, and returns its screen. */
    protected static <T extends Activity> T open(String path) {
        ARouter.getInstance().build(path).navigation();
        // navigation only records the intent it starts; launch then builds the screen from it.
        return launch(nextStarted());
    }

    /** The texts that a person sees on the screen. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks ancestors, so hidden views and everything under them are skipped.
        if (!view.isShown()) return;
        // Empty texts are left out; order is depth-first, with each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
