/*
 * Sets the status bar style of one activity's window. Every method works on the decor view's
 * system UI flags or the window's status bar colour, and all the light and dark aliases lead to
 * setLightMode. Flags are read, changed and written back, so bits set elsewhere survive.
 */
package com.minobex.aicenter.xframe.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar style. "Light" means a light bar with dark icons and text.
 */
public class StatusBarUtils {

    public static void setLightMode(Activity activity, boolean light) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar background, so the colour set later
        // would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; all other visibility bits keep their
        // values.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        // darkIcons true means dark icons on a light bar, which is the same as light mode.
        setLightMode(activity, darkIcons);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    /** A white bar with dark icons, or a black bar with light icons. */
    public static void setStatusBar(Activity activity, boolean light) {
        setLightMode(activity, light);
        activity.getWindow().setStatusBarColor(light ? Color.WHITE : Color.BLACK);
    }

    /** Content drawn under a transparent status bar. */
    public static void setTransparent(Activity activity, boolean transparent) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the
        // reported insets steady while the bar changes.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(transparent ? flags | layout : flags & ~layout);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Turning transparency off clears the layout flags but leaves the current bar colour as it
        // is.
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looked up by name among the system's own resources and returned in pixels; 0 when the
        // resource is absent.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
