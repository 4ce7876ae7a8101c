/*
 * Reads the status bar height and the screen width, in pixels, from the platform resources.
 */
package com.project.gugu.music.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        // The platform dimen is looked up by name; the result is 0 when it is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
