/*
 * Adjusts an activity window's status bar according to the API level: on API 21+ it uses decor
 * system UI flags and the window's status bar colour, and on API 19–20 it uses the
 * translucent-status window flag. translucentStatusBar decides whether content draws under the
 * bar, while setStatusBarColor only paints the bar and only on API 21+. Calling setStatusBarColor
 * after translucentStatusBar(true) therefore keeps the content under the bar but colours the bar.
 */
package com.alvatix.homestay.widget.status;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar translucency and colour; the two calls are independent. No-op below API 19.
 */
public class StatusBarCompat {
    /**
     * LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps insets
     * steady when the system bars show or hide.
     */
    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /** Draws the content under a transparent status bar (true) or below it (false). */
    public static void translucentStatusBar(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (translucent) {
                decor.setSystemUiVisibility(flags | LAYOUT_FLAGS);
                // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
                // the window ignores setStatusBarColor.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Only the layout flags are removed, so any bar colour set earlier stays.
                decor.setSystemUiVisibility(flags & ~LAYOUT_FLAGS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (translucent) {
                // API 19–20 cannot set a bar colour, so this flag is the only way to draw content
                // under the bar there.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Does nothing below API 21.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
