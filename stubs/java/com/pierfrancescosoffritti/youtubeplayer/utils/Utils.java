package com.pierfrancescosoffritti.youtubeplayer.utils;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the YouTube player library's utility class (not the library itself): only the
 * status bar helper the app calls.
 */
public class Utils {

    /**
     * Paints the activity's status bar with the given colour resource.
     */
    public static void setSystemBarColor(Activity activity, @ColorRes int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
