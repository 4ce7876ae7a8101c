/*
 * Each method fires one fixed event name; only the collect event carries a parameter, the playlist
 * title under the key "title". The first four methods take a FirebaseAnalytics instance from the
 * caller, while eventClickSaveData gets the shared instance from a Context itself.
 */
package com.project.gugu.music.service.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's named user actions as Firebase Analytics events.
 */
public class AnalyticsHelper {

    public static void eventCollectPlaylist(FirebaseAnalytics firebaseAnalytics, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        firebaseAnalytics.logEvent("collect_playlist", bundle);
    }

    public static void eventShowSearchPlaylist(FirebaseAnalytics firebaseAnalytics) {
        // A null bundle sends the event with no parameters.
        firebaseAnalytics.logEvent("show_search_playlist", null);
    }

    public static void eventClickDiscoveryBanner(FirebaseAnalytics firebaseAnalytics) {
        firebaseAnalytics.logEvent("click_discovery_banner", null);
    }

    public static void eventClickFmPlayOrPauseButton(FirebaseAnalytics firebaseAnalytics) {
        firebaseAnalytics.logEvent("click_fm_play_or_pause_button", null);
    }

    public static void eventClickSaveData(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("click_save_data", null);
    }
}
