package com.project.gugu.music.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks the permission to draw over other apps, which the player windows need.
 */
public class PermissionsCheckerUtil {
    private final Context mContext;

    public PermissionsCheckerUtil(Context context) {
        // The application context is kept when there is one, so the util does not keep an activity
        // alive. Otherwise the given context is used.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * True when the overlay permission is granted. Below Android 6 it is granted at install.
     */
    public boolean getAppOps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(mContext);
        }
        return true;
    }
}
