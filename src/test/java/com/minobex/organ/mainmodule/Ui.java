/*
 * Finds shown text views by their exact text, climbs from one to its list row, and taps that row.
 * stubRoute adds an ARouter route with a plain Activity target for a path that has no route yet,
 * so that navigating there yields an intent a test can read. Every lookup searches the activity's
 * decor view depth first and skips hidden subtrees.
 */
package com.minobex.organ.mainmodule;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/** Finding and tapping what a screen shows, and routes of modules not in the build yet. */
public final class Ui {

    /** The shown text view with exactly this text. */
    public static View find(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        // Failing here names the missing text, rather than failing later with a null pointer.
        if (v == null) throw new AssertionError("not shown: " + text);
        return v;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        return view;
    }

    public static void tap(Activity activity, String text) {
        // Taps the whole row rather than the text view itself, so that the row's own click
        // handling is what runs.
        row(find(activity, text)).performClick();
    }

    /**
     * A route whose screen is not in the build yet leads to a placeholder screen, so that a test
     * sees what the app asks for there (a route in the build stays as it is).
     */
    public static void stubRoute(String path) {
        try {
            // completion throws NoRouteFoundException for an unknown path. A known route returns
            // normally and is left unchanged.
            LogisticsCenter.completion(ARouter.getInstance().build(path));
        } catch (NoRouteFoundException e) {
            // The group is the first segment of the path; for example, "/dub/excellent" gives
            // "dub".
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, path.split("/")[1], null, -1, Integer.MIN_VALUE)));
        }
    }
}
