/*
 * Runs the app's start as a plain program: main hands this class to JUnit, prints the trace of
 * each failure and exits with 0 only when every test passed. The test opens the splash activity
 * with the same intent a launcher tap sends, prints its texts, then opens the activity the splash
 * started and prints its texts too.
 */
package com.minobex.organ.student;

import android.app.Activity;
import android.content.Intent;

import com.minobex.organ.AppTestBase;
import com.minobex.organ.mainmodule.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/**
 * The app's start under Robolectric: the backend replacement runs and the app's setting points at
 * it; the launcher screen opens, goes on to the next screen, and each screen's texts are printed.
 * Run with {@code mvn -q test-compile exec:exec@start}.
 */
public class AppStart extends AppTestBase {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home-screen tap delivers.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        print(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        print(launch(nextStarted()));
    }

    private static void print(Activity activity) {
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }
}
