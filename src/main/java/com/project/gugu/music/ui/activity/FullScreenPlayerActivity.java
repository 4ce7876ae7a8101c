package com.project.gugu.music.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Empty full-screen activity that the player service opens beneath its full-screen window, so the
 * screen turns to landscape (see the manifest) and the system bars are hidden. It finishes when
 * the service broadcasts "action.full_screen_window" with "full_screen_close".
 */
public class FullScreenPlayerActivity extends Activity {

    private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast on this action without the flag, or with it false, leaves the activity
            // open.
            if (intent.getBooleanExtra("full_screen_close", false)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered for the whole life of the activity, so a close arrives even while it is
        // stopped.
        registerReceiver(mCloseReceiver, new IntentFilter("action.full_screen_window"));
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }
}
